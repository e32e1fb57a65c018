/*
 * Sends AppsFlyer in-app events, attaching the user id and any parameters collected in a static
 * map shared by all methods. Callers stage values with onValueEvent, then fire onEvent or
 * onChargeSucEvent, which send the whole map. Staged entries therefore ride along on every later
 * event until clearMapData or onUserLogOut empties the map. The user id is looked up from
 * UserUtils and cached in userId. Every method except onUserLogOut returns at once unless
 * CF.isRelease() is true, so in other builds nothing is staged or sent.
 */
package com.ixritec.getdoll.thirdPart;

import com.appsflyer.AppsFlyerLib;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

import java.util.HashMap;
import java.util.Map;

public class AFStatisticsHelper {

    public static final String AFKey_Event_Activation = "AFKey_Event_Activation";//激活（AFKey_Event_Activation）

    public static final String AFKey_Event_Register = "AFKey_Event_Register";//注册


    public static final String AFKey_Event_FirstRecharge = "AFKey_Event_FirstRecharge";//首次支付

    public static final String AFKey_Event_Login = "AFKey_Event_Login";//登录

    public static final String AFKey_Event_Pay_Success = "AFKey_Event_Pay_Success";//支付成功

    public static final String AFKey_Event_Cart = "_Add to cart_";// 点击充值金额

    public static final String AFKey_Value_UserUID = "AFKey_Value_UserUID";//用户ID
    public static final String AFKey_Value_PayMethod = "AFKey_Value_PayMethod";//充值方式
    public static final String AFKey_Value_PayMoney = "AFKey_Value_PayMoney";//充值金额
    public static final String AFKey_Value_PayTotalMoney = "AFKey_Value_RechargeTotalMoney";//累计充值金额
    public static final String AFKey_Value_PayType = "AFKey_Value_PayType";//1 金币充值 2 包邮充值 3 八机节充值 4 服饰蛋活动 5 首充活动
    public static final String AFKey_Value_LoginType = "AFKey_Value_LoginType";//登录方式
    public static final String AFKey_Value_UserLevel = "AFKey_Value_UserLevel";//用户等级

    public static final int PayConfirmType_PayGolds = 1;
    public static final int PayConfirmType_Postage = 2;
    public static final int PayConfirmType_BaJi = 3;
    public static final int PayConfirmType_WEgg = 4;
    public static final int PayConfirmType_First = 5;
    public static final int PayConfirmType_Web = 9;
    public static final int PayConfirmType_ApplePayCard = 99;
    public static final int PayConfirmType_NewUser = 10;


    /**
     * Not synchronized and never cleared by sending; entries persist across events until cleared
     * explicitly.
     */
    private static Map<String,Object> keyValueMap = new HashMap<>();

    public static void onEvent(String keyEvent){
        if(!CF.isRelease())return ;
        // The id is fetched only while the cache is null or empty, so an empty result is retried
        // on the next event.
        if(StringUtil.isEmpty(userId)){
            String uuid = UserUtils.getUserUid(CF.getInstance());
            userId = uuid;
        }

        keyValueMap.put(AFKey_Value_UserUID,userId);

        AppsFlyerLib.getInstance().logEvent(CF.getInstance() ,keyEvent , keyValueMap);
    }

    /**
     * Reset to null by onUserLogOut, so the next event looks up the id of whoever is signed in at
     * that point.
     */
    public static String userId;

    public static void onChargeSucEvent(String keyEvent){
        if(!CF.isRelease())return ;
        if(StringUtil.isEmpty(userId)){
            String uuid = UserUtils.getUserUid(CF.getInstance());
            userId = uuid;
        }
        keyValueMap.put(AFKey_Value_UserUID,userId);
        // Adds the user level under two keys and the cumulative recharge amount with USD currency;
        // these entries also stay in the map for later onEvent calls.
        int userLevel = UserUtils.getUserLevel(CF.getInstance());
        keyValueMap.put(AFKey_Value_UserLevel,userLevel);

        keyValueMap.put(AFKey_Value_PayTotalMoney,UserUtils.getUserRechargeAmount(CF.getInstance()));

        keyValueMap.put("af_currency","USD");

        keyValueMap.put("af_level",userLevel);

        AppsFlyerLib.getInstance().logEvent(CF.getInstance() ,keyEvent , keyValueMap);
    }

    /**
     * Purchase：充值金额、充值手段、游戏等级
     * @param keyName
     * @param value
     */
    public static void onValueEvent(String keyName,Object value){
        if(!CF.isRelease())return ;
        keyValueMap.put(keyName,value);
    }



    public static void clearMapData(){
        if(!CF.isRelease())return ;
        keyValueMap.clear();
    }

    public static double getRechargeMoney(){
        // Returns the amount staged under AFKey_Value_PayMoney by onValueEvent, or 0 when nothing
        // is staged or the build is not a release; UMStatisticsHelper.pay uses it as a fallback
        // value.
        if(!CF.isRelease())return 0;
        if(keyValueMap.containsKey(AFKey_Value_PayMoney)){
            return (Double) keyValueMap.get(AFKey_Value_PayMoney);
        }
        return 0;
    }

    public static void onUserLogOut() {
        // Runs even outside release builds, unlike the other methods.
        userId=null;
        keyValueMap.clear();
    }
}
