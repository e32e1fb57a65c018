/*
 * Holds a magic ball room's settings in public fields: the rule page URL, room cost, the phase
 * timings, the chat switch, the machine id, and recharge tiers of the same type that
 * MagicBallDlgUtils.showRechargeDlg takes as its list.
 */
package com.ixritec.getdoll.modular.magicBall.bean;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomDetailEntity;

import java.io.Serializable;
import java.util.List;

public class MagicBallRoomBean implements Serializable {
    //房间ID
    public int roomId;

    //玩法说明H5链接
    public String ruleUrl;

    //房间费用
    public int roomAmount;

    //加币时间
    public int addPointTime;

    //下分时间
    public int exchangePointTime;

    //开始游戏时间
    public int startGameTime;

    //游戏时长
    public int gameLimitTime;

    //结束时间
    public int settleTime;

    //是否开启websocket聊天室
    public boolean gameCommentSwitch;

    //机器编号
    public String machineId;

    //电币充值档位
    public List<RoomDetailEntity.DataBean.RechargeAmountModelsBean> rechargeAmountModels;
}
