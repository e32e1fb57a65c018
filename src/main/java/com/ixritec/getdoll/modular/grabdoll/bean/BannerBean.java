/*
 * A mutable banner record with public fields, built either empty or from all six values at once.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {
	public int bannerId;
	/**
	 * -1 marks a position that was never set, which happens only with the no-argument constructor;
	 * the full constructor always overwrites it.
	 */
	public int bannerPosition = -1;
	public String bannerLinkUrl;
	public String bannerPic;
	public String bannerTitle;
	public String params;//参数 json串

	public BannerBean(int bannerId, int bannerPosition, String bannerLinkUrl, String bannerPic, String bannerTitle, String params) {
		this.bannerId = bannerId;
		this.bannerPosition = bannerPosition;
		this.bannerLinkUrl = bannerLinkUrl;
		this.bannerPic = bannerPic;
		this.bannerTitle = bannerTitle;
		this.params = params;
	}

	public BannerBean() {
	}
}
