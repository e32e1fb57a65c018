package com.ixritec.getdoll.modular.grabdoll.bean;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Not Serializable. Every field except forceList stays 0, false or null until it is set.
 */
public class DialogSceneBean {

    public int time ; //警告语音的秒数
    public int fansNum;  //粉丝人数
    public int callAmount; // 召唤人数
    public int playAmount; // 游玩人数

    /**
     * Starts as an empty list rather than null, so callers can add to it directly unless it is
     * reassigned.
     */
    public List<RoomDetailEntity.DataBean.RechargeAmountModelsBean> forceList = new ArrayList<>();

    public boolean isGaming;  //是否在游戏状态
    public String grabId;
    public int sceneEnum;  //场景触发
    public int gameTotalAmount;  // 单次游戏未领取总收获
    public int yuanQiAmount; // 使用元气的数量
    public int convertType; // 配货类型 1: 仅回收 2: 仅换货
    public int convertAmount; // 配货数量
    public String catchedDollPicture; // 抓到的娃娃图片
    public String exchangeDollPicture; // 可以兑换的娃娃图片
    public String exchangeDollName; // 要配货的娃娃名称
    public String noticeTitle;  //弹窗标题
    public String noticeContent;  //弹窗内容
    public int noticeType; // 0: phone verification notice, 1: phone binding notice

    //借用一下协议中的字段
    public int rechargeAmount; // 一元娃娃在房间列表中的元气数量, 用于游戏一元娃娃游戏的不足引导弹框
    public int roomType; // 主机房间类型("抓娃娃一元"/"抓娃娃真钱")
    public String dollName; //娃娃名字
    public String nickName; // 用户昵称
    public String phoneNum;
    public int pushCoinYuanqi; // 推币机元气值消耗
    public int pushCoinAmount; // 推币机币值消耗
    public boolean firstRechargeTwenty;//是否是首充20元
    public String positiveText; //弹窗按钮1
    public String negativeText; //弹窗按钮2
    public int firstAmount;//首冲金额
    public boolean dialogBoolean;//dialog条件
    public int graspType; //抓取次数道具类型
    public int beforeRechargeLevel;//强制性充值档位金额(用于推荐)
}
