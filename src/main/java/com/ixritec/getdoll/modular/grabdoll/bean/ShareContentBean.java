package com.ixritec.getdoll.modular.grabdoll.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShareContentBean implements Serializable {

	public String shareBoardTitle; // 分享弹出的标题
	public String shareContent;   // 分享的内容
	public String shareTitle;     // 分享的标题
	public String shareUrl;       // 分享的网址
	public String shareUrlSource;
	public String sharePicture;   // 分享的图片
	public Object platform;     //三方对应的平台码
	/**
	 * Bitmap is not Serializable, so serializing this bean needs shareBitmap to be null. The same
	 * applies to the Object fields unless their runtime types are Serializable.
	 */
	public Bitmap shareBitmap;    //如果分享的是图片
	public boolean isShareQQ;       //是否通过旧接口分享QQ
	public boolean isBackgroungTranceparent; // 分享的页面背景， 只用于弹窗分享 true = 透明 false = 百分之七
												// 百分百黑色
	public boolean isOnlyPicture; // 是否只是分享图片
	public boolean hideBoardBottom; //隐藏分享弹窗尾部
	public boolean hideBoardTitle;  //隐藏分享弹窗标题

	public Object mCallbackManager;

}
