/*
 * Holds app-wide settings as static fields: server base addresses and the URLs built from them,
 * upload directory names, app identifiers and version, local file paths and a timeout. Most fields
 * are mutable statics rather than constants. The derived URLs and OSS_ENDPOINT are computed once,
 * when the class is first initialized, so later assignments to a base field do not reach them.
 * ApiConfig reads VERSION_NAME and APP_TYPE when it builds request parameters.
 */
package com.ixritec.getdoll.config;

import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

/**
 * 管理用到的公共字段
 */

public class Constans {

	/**
	 * Sent as appType by both ApiConfig map builders; it is not final, so a reassignment changes
	 * every request built afterwards.
	 */
	public static int APP_TYPE = 17;

	public static boolean isDebug = false; //发布版本设为false

	// 关闭 Log
	public static void initDebug(){
		// Turns logging off unconditionally; isDebug is not consulted.
		Log.isLog = false;
	}

	/**
	 * BASE_URL ends with '/' and the paths appended to it start without one, while BASE_LOCAL_URL
	 * has no trailing slash and its appended paths start with '/'; keep each pairing when editing
	 * either side.
	 */
	public static String BASE_URL = "https://m.prizeapp.example/";
	public static String BASE_H5_URL = "https://h.prizeapp.example";
	public static String BASE_LOCAL_URL = "https://wechat.arcadeweb.example";
	public static String TCP_URL = "https://alloc.arcadeweb.example/"; //TCP分配预服务器

	/**
	 * Joined at class initialization, so assigning BASE_URL later does not update this or the
	 * other derived URLs.
	 */
	public static String OSS_STS = BASE_URL + "app/aliyun/sts/token/jsonp";
	public static String OSS_CALLBACK = BASE_URL + "api/grap/replay/upload/callback/jsonp";

    //分享抓娃娃房间

	public static String SHARE_ROOM_URL = BASE_LOCAL_URL + "/liveroom-share/index.html";

	//邀请码推广地址
	public static String INVITATION_URL = BASE_LOCAL_URL + "/links_en/invitationBase/index.html";
	//分享朋友邀请链接
	public static String INVITATION_SHARE_URL = "https://wechat.playshare.example/links_en/invitationShare/index.html";

	public static String OSS_CALLBACK_DEVIL_PIC = BASE_URL + "app/sports/arcade/img/settle/upload/callback/jsonp"; // 单号上传结算的图片的回调


	// 获取魔鬼游戏规则
	public static String URL_DEVIL_RULES = "https://wechat.playshare.example/links_en/devil_rules/index.html";


	public static String REPAIR_DIR = "online/repair/";
	public static String UPLOAD_DIR = "online/android/";
	public static String UPLOAD_LOG_DIR = "online/connlog/android/";
	public static String UPLOAD_MOMENTS_VIDEO_DIR = "online/group/";
	public static String UPLOAD_PIC_CHECK_DIR = "online/check/android/";
	/**
	 * Uses the endpoint UserUtils returns if it is non-empty, otherwise the fixed default. It is
	 * evaluated once at class initialization, so a stored endpoint that changes later is not seen
	 * here, and a null return would make initialization throw.
	 */
	public static String OSS_ENDPOINT = (!UserUtils.getOssEndPoint(CF.getInstance()).isEmpty() )? UserUtils.getOssEndPoint(CF.getInstance()) :"http://oss-cn-shanghai.aliyuncs.com";
	public static String BUCKET_NAME = "wawavideo";
	public static String WECHAT_PUBLIC_ID = "YOUR_WECHAT_APP_ID";// 微信公众号
	public static String WECHAT_REDIRECT_URI = BASE_LOCAL_URL;// 微信公众号

	public static String MPUSH_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCl0J6xAFwaSS5EHgxTpceWdcmBXUSWJd50BqSTY7htPs1Ae75FcHSVB4jb0zxWmask68cHaG8yUf0AFgJbKpKTbp9hzTfrpeJ7die5E/SRT6H/m+0wGqVMRuEYlNk2S5KhvmUlfkuanM4LUu28ghj3Hyc4FOuQWUXW7O1AgeHiwwIDAQAB";//推送公钥

	/**
	 * A static final String literal, so javac inlines it into ApiConfig as a compile-time
	 * constant; classes that read it must be recompiled when it changes.
	 */
	public static final String VERSION_NAME = "4.5.0";// 应用版本号

	public static String SERVER_PROTOCOL_URL = "cs.prizeapp.example:30000";	// 游戏服
	// 游戏服心跳 ping
	public static String SERVER_SHUT_DOWN_CHECK_URL = "http://c.prizeapp.example/system/stop/in";

	/**
	 * Templates with brace placeholders ({qq}, {wechatShareId}, {redirectUri}, {market}) that must
	 * be replaced before the strings work as URLs.
	 */
	public static String SCHEMA_QQ_START = "mqqwpa://im/chat?chat_type=wpa&uin={qq}&version=1";	/* =================公共配置================= */
	public static String SHARE_WECHAT_PUBLIC_URL = "https://open.weixin.qq.com/connect/oauth2/authorize?appid={wechatShareId}&redirect_uri={redirectUri}/api/user/weblogin/wechat/merchant/jsonp&response_type=code&scope=snsapi_userinfo&state={market}#wechat_redirect";
	/**
	 * 临时录制失败后，申请的ID
	 */
	public static String TEMP_RECORDID = "temp_id";

	//subpackage path
	public final static String URL_DISPATCH_PAY = "/links_en/Postage/index.html";
	/**
	 * Host-less paths that start with '/'.
	 */
	public final static String URL_DISPATCH_PAY_FREE = "/links_en/Postage_free/index.html";
	public final static String URL_DISPATCH_ONLY_PAY_FREE = "/links_en/Postage_free_backups/index.html";

	// 游戏服正式
	public static String SERVER_PROTOCOL_URL_PRODUCT = "cs.arcadeweb.example:30000";

	/* =================统一路径================= */
	/**
	 * 图片等文件存放路径
	 */
	public static String IMAGE_FILE_PATH = "/wawa";
	public static String LOG_FILE_PATH = "/catchdoll/log/";
	public static String CROP_IAMGE_FILE_PATH = "/catchdoll/cropimage/";// 裁剪的图片路径
	public static String BARRAGE_SPLITE_REGEX = "@#";// 弹幕消息分隔符
	public static String TIME_REGEX_ALL = "yyyy-MM-dd HH:mm:ss";
	public static String BAIDU_IP = "www.google.com";

	public static int HTTP_CONNECT_TIMEOUT = 60;// 网络超时时间 单位/秒

	/**
	 * debug地址 请在编译前修改此地址
	 */
	public static final String HTTP_URL_YAO_KAI_ZE = "http://192.168.105.126:8080/";
	public static final boolean FB_PERMISSION_CHECK = false;

	public static final String BUILD_TYPE_UAT = "debug_uat";

	public static final boolean HK_VERSION = true;

	public static final String PARAMETER_ROOM_ID = "roomId";
	/**
	 * Same key string as ApiConfig.PARAM_USERID.
	 */
	public static final String PARAMETER_USER_ID = "userId";

}
