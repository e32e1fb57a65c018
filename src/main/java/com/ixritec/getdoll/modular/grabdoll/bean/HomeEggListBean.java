package com.ixritec.getdoll.modular.grabdoll.bean;

import java.io.Serializable;
import java.util.List;

public class HomeEggListBean implements Serializable {
	public String amount;//金额
	public List<String> images;//id从小到大--第一个为白蛋图片地址，第二个为黑蛋，第三个为金蛋
	public String blackVideo;//黑蛋视频链接
	public String goldVideo;//金蛋视频链接
	public String roomId;//房间id
	public String roomName;//房间名称
	public String whiteVideo;//白蛋视频链接
	/**
	 * Unlike ADBannerBean, the link type is a String here, so compare it with "1", "2" or "3".
	 */
	public String bannerLinkType;//跳转类型 1.原生 2.内置webview 3.外部webview
	public String bannerLinkUrl;
	public String bannerPic;
	public String params;//参数 json串
	public String portrait;
	public String status;//是否免费0 否，1是
	public String remark;//元素有：免费/首充/双旦 用 ，分割
	public String type;//房间类型 50人机房/蛋房
	public String roleUserLevel;//1--普通用户，2--新手用户，3--高级用户
	public String useType;//1-可用
	public String displaySort;//房间排序
	//这个专用于判断房间类型
	public int roomType;//房间类型 1--抓娃娃房/推币房 2--扭蛋房 3--高级房

}
