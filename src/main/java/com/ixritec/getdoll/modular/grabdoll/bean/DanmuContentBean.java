/*
 * One chat overlay entry: a type code from the TYPE constants, plus sender level, id and nickname,
 * content, a read flag and an effect flag.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

public class DanmuContentBean {

    public static final int TYPE_NORMAL_MSG = 0; //普通消息
    public static final int TYPE_INROOM_MSG = 1; //进入房间消息
    public static final int TYPE_CALL_MSG = 2;  //呼叫消息
    public static final int TYPE_NIM_TEXT_MSG = 3;  //文本消息
    public static final int TYPE_NIM_PIC_MSG = 4;  //图片消息
    public static final int TYPE_NIM_WAWA_MSG = 5;  //娃娃机消息
    public static final int TYPE_NIM_AUDIO_MSG = 6;  //音频消息

    public int effectClosed;  //是否设置了自定义特效
    public int type;  // 消息类型
    public boolean isRead;
    public int level;  //等级
    public String userId;
    public String nickName; //昵称
    public String content;  //消息内容

    public DanmuContentBean() {

    }

    /**
     * Sets only type, level, nickname and content; userId stays null, isRead false and
     * effectClosed 0 until assigned separately.
     */
    public DanmuContentBean(int type, int level, String nickName, String content) {
        this.type = type;
        this.level = level;
        this.nickName = nickName;
        this.content = content;
    }
}
