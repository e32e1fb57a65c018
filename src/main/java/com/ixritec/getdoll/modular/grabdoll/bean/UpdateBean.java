/*
 * Version update check result: whether an update exists and is forced, plus version, notes,
 * download URL and channel.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {
	/**
	 * 是否更新
	 */
	public boolean update;
	/**
	 * 是否强制更新
	 */
	public boolean force;

	/**
	 * 新版本版本号
	 */
	public String version;
	/**
	 * 新版本内容
	 */
	public String content;
	/**
	 * 新版本更新路径
	 */
	public String url;

	/**
	 * 渠道号
	 */
	public String market;

}
