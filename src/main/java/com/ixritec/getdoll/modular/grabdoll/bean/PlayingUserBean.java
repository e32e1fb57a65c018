package com.ixritec.getdoll.modular.grabdoll.bean;

/**
 * All fields start at 0, false or null. Per the comments below, that means no countdown, nothing
 * caught and no grab.
 */
public class PlayingUserBean {

	public int roomId;

	public int timeLimit; // 时间限制

	public int currentCountTime; // 当前已经倒计时长,整型, 单位:秒, 为0时即为没倒计时(没有计时上限)

	public long exitTime; // 退出时间

	public boolean hasCatched; //是否已经抓中 为true时需发送 GAME_EXCHANGE_DOLL 结算指令, 结算完将此值置回false

	public int twoGrabState; //顺利抓中,顺利退出事件后值置1,收到 PlayDollEvent /TYPE_SUCCESS_EXIT广播后值置0

	public String grabId; //JUMP_ROOM之后将grabId置空

	public int sessionId; //JUMP_ROOM之后将sessionId置0

	@Override
	public String toString() {
		// twoGrabState and sessionId are not printed, so logs of this text do not show them.
		return "PlayingUserBean{" +
				"roomId=" + roomId +
				", timeLimit=" + timeLimit +
				", currentCountTime=" + currentCountTime +
				", exitTime=" + exitTime +
				", hasCatched=" + hasCatched +
				", grabId=" + grabId +
				'}';
	}
}
