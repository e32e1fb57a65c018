package com.ixritec.getdoll.modular.grabdoll.bean;

public class UserLevelBean
{
	/**
	 * Both resource ints default to 0, which is not a valid Android resource id.
	 */
	public String levelText; //等级替换文本
	public int levelResource; //等级图片资源
	public String subText; //小等级文本
	public int levelBackground; //等级背景
}
