/*
 * Describes one logged API call: who made it (user, source, app type, device, version), which app
 * module it belongs to, and the request and response with their times. All fields are private
 * behind plain getter and setter pairs with no validation, so any int is accepted for the coded
 * fields. toString gives a one-line summary for debugging.
 */
package com.ixritec.getdoll.modular.grabdoll.bean;

public class LogBean {

    private String versionName;//版本名称

    /**
     * 请求来源标识
     * 1是手游  2是PC 3是WAP 4代表IOS 5代表安卓
     */
    private int sourceId;
    /**
     *      * app类型识别
     *      * 3,胖猫抓抓乐；
     *      * 4,化妆品抓娃娃；
     *      * 5,毕业生抓娃娃；
     *      * 6，化妆品抓娃娃；
     */
    private int appType;
    /**
     * 所属模块
     * 1  首页和 商城
     * 2  房间
     * 3  我
     * 4  人气房间列表
     * 5  房间列表
     * 6  K币公式计算
     * 7 个人资料
     * 8 334抓专属
     * 9 帮助中心
     * 13 公告
     * 12 充值
     * 15 交易
     * 17 游戏记录
     * 18 推荐
     * 19 活动
     * 20 设置明细
     * 21个人二维码
     * 22注册
     * 23 修改手机  注销  绑定手机
     * 24 忘记密码
     * 25 二维码分享
     * 26  VIP
     * 27  抽奖
     * 28  试玩
     * 29  游戏最新
     */
    private int module;

    /**
     * 进入的操作设备  1，手机 2，电脑，3，IPAD(ios也可能是手机，无需区分)
     */
    private int device;

    /**
     * 操作设备信息
     */
    private String deviceInformation;

    /**
     * userId is a String here, unlike the int userId in UserBlackBean, so a value taken from that
     * bean must be converted first.
     */
    private String userId;
    /**
     * 接口调用时间
     */
    private String callTime;
    /**
     * 接口调用参数
     */
    private String callParam;
    /**
     * 接口返回时间
     */
    private String backTime;
    /**
     * 接口返回参数
     */
    private String backContent;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDeviceInformation() {
        return deviceInformation;
    }

    public void setDeviceInformation(String deviceInformation) {
        this.deviceInformation = deviceInformation;
    }

    public int getSourceId() {
        return sourceId;
    }

    /**
     * Stores the source code as given; nothing rejects a value outside the documented 1 to 5.
     */
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getModule() {
        return module;
    }

    /**
     * Accepts any int; the documented module list skips some numbers, for example 10, 11, 14 and
     * 16 have no listed meaning.
     */
    public void setModule(int module) {
        this.module = module;
    }

    public int getDevice() {
        return device;
    }

    /**
     * Like the other coded setters, stores the device code unchecked, so a value such as 0 passes
     * through unchanged.
     */
    public void setDevice(int device) {
        this.device = device;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCallTime() {
        return callTime;
    }

    /**
     * Times are plain strings, so their format is whatever the caller writes; nothing here parses
     * or compares them.
     */
    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getCallParam() {
        return callParam;
    }

    public void setCallParam(String callParam) {
        this.callParam = callParam;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getBackContent() {
        return backContent;
    }

    public void setBackContent(String backContent) {
        this.backContent = backContent;
    }

    @Override
    public String toString() {
        // Prints source, app type, module, device, user and the call and return fields; the module
        // value appears under the label moudle, and versionName and deviceInformation are not
        // printed, so read those through their getters.
        return "LogBean{" +
                "sourceId=" + sourceId +
                ", appType=" + appType +
                ", moudle=" + module +
                ", device=" + device +
                ", userId='" + userId + '\'' +
                ", callTime='" + callTime + '\'' +
                ", callParam='" + callParam + '\'' +
                ", backTime='" + backTime + '\'' +
                ", backContent='" + backContent + '\'' +
                '}';
    }
}
