/*
 * A jackpot event for a room and user; rewardType uses TYPE_REWARD_JP1 to JP3 for a single pool,
 * or TYPE_REWARD_ALL (4).
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

public class PushCoinLinkInfo {

	public static final int TYPE_REWARD_JP1 = 1;
	public static final int TYPE_REWARD_JP2 = 2;
	public static final int TYPE_REWARD_JP3 = 3;
	public static final int TYPE_REWARD_ALL = 4;

	public int roomId; // 连中3院娃娃机房间
	public String userId; // 直播用户UserId
	public String portrait; // 实际为小头像
	public int rewardType; // 奖池种类
}
