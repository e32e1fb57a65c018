/*
 * Static helpers that send the app's system-level HTTP requests and apply their results. Most
 * methods build a parameter map, often passing it through ApiConfig, then call HttpFactory's API
 * with RxJava on IO schedulers and handle the reply in a BaseSubscriber or BaseReturnSubscriber.
 * Results are cached through SPUtil and UserUtils, returned through the small callback interfaces
 * at the end of the class, or shown as toasts and dialogs. Many calls ignore the reply.
 * getSystemInfo has the most steps: it stores config values, notifies its caller and the event
 * bus, and then copies update data into the shared system info bean held by CF.
 */
package com.ixritec.getdoll.modular.system.api;

import a.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.HttpSocketFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.InputUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NewUserFlowUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.comm.AppStartDownloadUtils;
import com.ixritec.getdoll.modular.grabdoll.bean.LogBean;
import com.ixritec.getdoll.modular.grabdoll.bean.StateBean;
import com.ixritec.getdoll.modular.grabdoll.bean.UpdateBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.rank.RankDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.DaShenNoticeEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.UserInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.utils.CountDownTimerUtils;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.system.bean.GlobalUrlBean;
import com.ixritec.getdoll.modular.system.bean.SystemInfoEntity;
import com.ixritec.getdoll.modular.update.UpdateEntity;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.event.UserLoginModelEvent;
import com.ixritec.getdoll.modular.user.utils.UserAgentUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.AFStatisticsHelper;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;

import i.CF;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import l.CM;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Holds no instance state; every member is static, and the only mutable data it touches lives in
 * CM, CF, SPUtil and UserUtils.
 */
public class SystemAPI {

  /**
   * Log tag for the protocol-address and log-upload traces.
   */
  private static final String TAG = "SystemAPI";

  /**
   * Local logout only: delegates with needLogout false, so no logout request reaches the server.
   */
  public static void logoutApp(Context context) {
    logoutApp(context, false);
  }

  public static void logoutApp(Context context, boolean needLogout) {
    // Reports the room-enter count for the departing user, then resets it to zero so the next user
    // starts counting from nothing.
    BuriedPointUtils.addUserEnterWawaRoomCount(String.valueOf(CM.sEnterWawaRoomCount));
    CM.sEnterWawaRoomCount = 0;

    NewUserFlowUtils.logout();
    // The server request is built before UserUtils.logout runs; logout reads UserUtils.getUserId
    // synchronously while building its map, so the id of the user who is leaving is the one sent.
    if (needLogout) {
      logout(context);
    }
    UserUtils.logout(context);

    CoreOptionUtil.getInstance(context).unbindUser();

    AFStatisticsHelper.onUserLogOut();
  }

  /**
   * Fire-and-forget server logout: the reply body is ignored and no result reaches the caller.
   */
  private static void logout(Context context) {
    Map<String, String> paramsMap = new LinkedHashMap<>();
    paramsMap.put("userId", UserUtils.getUserId(context));
    paramsMap = ApiConfig.getParamMap(context, paramsMap);
    HttpFactory.getHttpApi()
        .logout(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseSubscriber<ResponseBody>() {
          protected void onDone(String returnOriginal) {
          }
        });
  }


  /**
   * Both subscribeOn and observeOn use Schedulers.io, so onSuccess and onFailed run on a
   * background thread; a callback that touches views must switch to the main thread itself.
   */
  public static void getProtocolAddress(Context context, final socketAddressCallBack callBack) {
    HttpSocketFactory.getHttpApi().getSocketAddress()
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new Subscriber<ResponseBody>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable t) {
            // Network or HTTP errors end up here; the callback may be null, so every call is
            // guarded.
            if (callBack != null) {
              callBack.onFailed();
            }
          }

          @Override
          public void onNext(ResponseBody response) {
            try {
              // The body is decoded with the platform default charset.
              String returnSocket = new String(response.bytes());
              Log.v(TAG, "getProtocolAddress: " + returnSocket);
              // An empty body stores nothing and calls neither onSuccess nor onFailed. An
              // IOException while reading it calls onFailed.
              if (!StringUtil.isEmpty(returnSocket)) {
                // When Constans.isDebug is set, the fixed Constans.SERVER_PROTOCOL_URL is stored
                // and the fetched address is only logged.
                UserUtils.setServerProtocol(context,
                    (Constans.isDebug || TextUtils.equals("release", "debug_uat"))
                        ? Constans.SERVER_PROTOCOL_URL : returnSocket);
                if (callBack != null) {
                  callBack.onSuccess();
                }
              }
            } catch (IOException e) {
              e.printStackTrace();
              if (callBack != null) {
                callBack.onFailed();
              }
            }
          }
        });
  }

  /**
   * The auth parameters are computed over an empty data string, since the request carries no
   * fields of its own.
   */
  public static void homeBannerDialog(Context context, final BannerDataCallback callback) {

    String dataString = "";

    TreeMap<String, String> paramsMap = ApiConfig.getCommParamAuthMap(context, dataString);

    HttpFactory.getHttpApi()
        .homeBannerDialog(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseReturnSubscriber<ResponseBody>() {
          @Override
          protected void onDone(String returnOriginal) {
            // The raw JSON is handed on unparsed, so the caller owns its decoding.
            if (callback != null) {
              callback.onSuccess(returnOriginal);
            }
          }
        });
  }

  /**
   * sourceId is always sent as "0" and appType as Constans.APP_TYPE, on top of the common
   * parameters.
   */
  public static void getSystemInfo(Context context, final SystemInfoCallback callback) {
    TreeMap<String, String> paramsMap = ApiConfig.getCommParamMap(context);
    paramsMap.put("appType", Constans.APP_TYPE + "");
    paramsMap.put("sourceId", "0");

    HttpFactory.getHttpApi().getSystemInfo(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseSubscriber<ResponseBody>() {
          @Override
          protected void onDone(String returnOriginal) {

            // The handler reads entity.data directly, so the reply is expected to contain a data
            // object.
            final SystemInfoEntity entity = new Gson().fromJson(returnOriginal, SystemInfoEntity.class);

            SPUtil.setString(context, "SP_USER_LOGIN_MODEL", entity.data.loginConfig);

            // The switch is inverted: a cpShowSwitch of 1 stores false, and any other value, such
            // as 0 or 2, stores true.
            UserUtils.setRechargeShowInTab(context, entity.data.cpShowSwitch != 1);

            // The callback fires before the URL values below are cached, so code in the callback
            // that reads these URLs from UserUtils or SPUtil still gets the values stored by the
            // previous call.
            if (callback != null) {
              callback.systemInfo(entity.data);
            }

            GlobalUrlBean globalUrl = entity.data.cpSystemInfoUrlModel;
            // When cpSystemInfoUrlModel is absent, every cached URL keeps its earlier value and no
            // start-up download begins.
            if (globalUrl != null) {
              UserUtils.setCommonProblemUrl(context, globalUrl.globalUrlProductProblem);
              SPUtil.setString(context, "SP_USER_MEMBERSHIP_URL", globalUrl.globalUrlMemberIntroduction);
              SPUtil.setString(context, "SP_HTML_TWO_GRAB_PLAY_DES", globalUrl.globalUrlClawMachineRule);
              SPUtil.setString(context, "SP_HTML_HELP_CENTER", globalUrl.globalUrlHelpCenter);
              SPUtil.setString(context, "urlGashaponRule", globalUrl.globalUrlGashaponRule);

              SPUtil.setString(context, "SP_DEVIL_GAME_RULE", globalUrl.globalUrlDevilRule);

              UserUtils.setOssEndPoint(context, globalUrl.urlAliyunOssEndpoint);
              UserUtils.setNewUserAct(context, globalUrl.urlNewUserPrize);
              UserUtils.setDashenRuleUrl(context, globalUrl.globalUrlGodList);
              UserUtils.setRuleRankPushCoinUrl(context, globalUrl.globalUrlRankPushRules);
              UserUtils.setRuleRankLuckyUrl(context, globalUrl.globalUrlRankGashaponRules);
              UserUtils.setH5ShippingFee(context, globalUrl.globalUrlPostageIntroduction);
              UserUtils.setPushCoinRuleUrl(context, globalUrl.globalUrlPushRule);

              // The downloader gets urlAddress at construction but is only started after the
              // invitation URLs are saved.
              AppStartDownloadUtils appStartDownloadUtils = new AppStartDownloadUtils(context, globalUrl.urlAddress);

              // 保存邀请链接和邀请分享链接
              UserUtils.setInvitationUrl(context, globalUrl.globalUrlInvitationBase);
              UserUtils.setInvitationShareUrl(context, globalUrl.urlInvitationAddress);

              appStartDownloadUtils.start();
            }

            //未登录时通知更新登录模式
            if (!UserUtils.hasLogin(context)) {
              EventBus.getDefault().post(new UserLoginModelEvent());
            }

            // Runs last, after any callback and event, so the update info in CF is refreshed only
            // once the other values are stored.
            copyData(entity.data);
          }
        });
  }

  /**
   * Copies the version fields into a new UpdateBean and installs it in CF's shared system info
   * bean.
   */
  private static void copyData(SystemInfoEntity.DataBean data) {
    UpdateBean updateBeanCopy = new UpdateBean();

    // Without a versionModel an UpdateBean with default field values still replaces the previous
    // one, which clears any earlier update info.
    if (data.versionModel != null) {
      updateBeanCopy.content = data.versionModel.content;
      updateBeanCopy.market = data.versionModel.market;
      updateBeanCopy.url = data.versionModel.url;
      updateBeanCopy.version = data.versionModel.version;
      updateBeanCopy.force = data.versionModel.force;
      updateBeanCopy.update = data.versionModel.update;
    }

    CF.getSystemInfoBean().setUpdateBean(updateBeanCopy);
  }

  /**
   * 广告点击统计
   *
   * @param context Context
   */
  public static void advertClick(Context context, int advertId) {
    // Sends only userId and bannerId; the reply is ignored.
    Map<String, String> paramsMap = new LinkedHashMap<>();
    paramsMap.put("userId", UserUtils.getUserId(context));
    paramsMap.put("bannerId", advertId + "");
    HttpFactory.getHttpApi().advertClick(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseSubscriber<ResponseBody>() {
          protected void onDone(String returnOriginal) {
          }
        });
  }

  /**
   * isActive controls only whether a failure message is shown as a toast; the callback is notified
   * in every case.
   */
  public static void checkUpdate(Context context, final boolean isActive, final checkUpdateCallback callback) {
    TreeMap<String, String> paramsMap = ApiConfig.getCommParamAuthMap(context, "");
    HttpFactory.getHttpApi().checkUpdate(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseSubscriber<ResponseBody>() {
          @Override
          protected void onDone(String returnOriginal) {
            // A successful reply is parsed whole into UpdateEntity and passed to the callback as
            // is.
            UpdateEntity entity = new Gson().fromJson(returnOriginal, UpdateEntity.class);
            if (callback != null) {
              callback.onSuccess(entity);
            }
          }

          @Override
          public void onFailed(String returnOriginal) {
            // The base handling runs first, then the callback, then the optional toast.
            super.onFailed(returnOriginal);
            if (callback != null) {
              callback.onFailed();
            }
            if (isActive) {
              // The toast shows the errorInfo field of the failure body; a body that is not JSON
              // is caught and no toast appears.
              try {
                JSONObject object = new JSONObject(returnOriginal);
                ToastUtils.toast(object.optString("errorInfo"));
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }

          @Override
          public void onError(Throwable t) {
            // onError covers transport failures and calls the callback's separate onError, not
            // onFailed.
            super.onError(t);
            if (callback != null) {
              callback.onError();
            }
          }
        });
  }

  /**
   * Requests an SMS code and starts the button countdown at once, without waiting for the reply.
   */
  public static void getVerficode(Context context, String phoneNum, TextView tvGetVerCode) {
    Map<String, String> paramsMap = new LinkedHashMap<>();
    paramsMap.put("userId", UserUtils.getUserId(context));
    paramsMap.put("mobileNum", phoneNum);
    paramsMap = ApiConfig.getParamMap(context, paramsMap);

    HttpFactory.getHttpApi()
        .getVerficode(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseSubscriber<ResponseBody>() {
          protected void onDone(String returnOriginal) {

          }
        });

    // 60000 ms with a 1000 ms interval gives 60 one-second ticks on tvGetVerCode; the timer starts
    // even if the request later fails.
    CountDownTimerUtils timerUtils = new CountDownTimerUtils(60000, 1000, tvGetVerCode);
    timerUtils.start();
  }

  public static void bindPhoneNum(Context context, String phoneNum, String verficode,
      final BindPhoneCallback callback) {
    Map<String, String> paramsMap = new LinkedHashMap<>();
    paramsMap.put("userId", UserUtils.getUserId(context));
    paramsMap.put("mobileNum", phoneNum);
    paramsMap.put("code", verficode);
    paramsMap = ApiConfig.getParamMap(context, paramsMap);

    HttpFactory.getHttpApi()
        .certificationPhone(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseSubscriber<ResponseBody>() {
          // After a bind reply the user info is reloaded before the caller is told, so the caller
          // can rely on refreshed profile data on success.
          protected void onDone(final String returnOriginal) {

            final boolean bindSuccessButNotGiveCoin = checkBindSuccessButNotGiveCoin(returnOriginal);

            UserServerAPI.getUserInfo(context, new UserServerAPI.UserInfoCallBack() {
              @Override
              public void onSuccess(UserInfoEntity entity) {
                if (callback != null) {
                  // bindSuccess gets false only when the reply's data is 2, meaning the bind
                  // worked but no coins were given; for example a reply with data 1 gives true.
                  callback.bindSuccess(!bindSuccessButNotGiveCoin);
                }
              }

              @Override
              public void onFailed() {
                if (callback != null) {
                  // If the user info reload fails, the caller still gets true, even when the reply
                  // had data 2.
                  callback.bindSuccess(true);
                }
              }
            });
          }
        });
  }

  /**
   * Returns true only when the reply's integer data field equals 2, and shows the matching toast
   * as a side effect.
   */
  private static boolean checkBindSuccessButNotGiveCoin(String returnOriginal) {
    try {
      JSONObject jsonObject = new JSONObject(returnOriginal);
      // getInt throws JSONException if data is missing or not a number; that is caught and the
      // method returns false.
      int status = jsonObject.getInt("data");
      if (status == 2) {
        ToastUtils.toast(CF.getInstance().getString(R.string.bind_phone_success_not_give_coin));
        return true;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * showType is sent as rankType and compared against the reply; only 0 and 1 can open a dialog.
   */
  public static void getDaShenNotice(final Context context, final int showType) {
    Map<String, String> paramsMap = new LinkedHashMap<>();
    paramsMap.put("userId", UserUtils.getUserId(context));
    paramsMap.put("rankType", showType + "");
    paramsMap = ApiConfig.getParamMap(context, paramsMap);

    HttpFactory.getHttpApi()
        .dashenNotice(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseSubscriber<ResponseBody>() {
          protected void onDone(final String returnOriginal) {
            final DaShenNoticeEntity entity = new Gson().fromJson(returnOriginal, DaShenNoticeEntity.class);
            // The dialog opens only when the reply's ranktType equals the requested type; for
            // example a request with 1 and a reply with 0 shows nothing, as does any showType
            // other than 0 or 1.
            switch (showType) {
              case 0:
                if (entity.data.ranktType == showType) {
                  showDialog(context, entity.data);
                }
                break;
              case 1:
                if (entity.data.ranktType == showType) {
                  showDialog(context, entity.data);
                }
                break;
            }
          }
        });
  }

  /**
   * Returns the dialog built by RankDialogUtils; its two list actions report back with rank types
   * 0 and 1.
   */
  public static Dialog showDialog(final Context context, DaShenNoticeEntity.DataBean dataBean) {
    return RankDialogUtils.showDashenDialog(context, dataBean, new RankDialogUtils.DaShenCallback() {
      @Override
      public void incomeList() {
        // The income list is reported as rank type 0.
        updateDaShenNotice(context, 0);
      }

      @Override
      public void lastList() {
        // The last list is reported as rank type 1.
        updateDaShenNotice(context, 1);
      }
    });
  }

  /**
   * Sends the chosen rank type with the user id; the reply is ignored.
   */
  private static void updateDaShenNotice(Context context, int show) {
    Map<String, String> paramsMap = new LinkedHashMap<>();
    paramsMap.put("userId", UserUtils.getUserId(context));
    paramsMap.put("rankType", show + "");
    paramsMap = ApiConfig.getParamMap(context, paramsMap);

    HttpFactory.getHttpApi()
        .updateDashenNotice(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseSubscriber<ResponseBody>() {
          protected void onDone(String returnOriginal) {
          }
        });
  }

  /**
   * @param module 日志模块
   * @param callTime 发起请求时间
   * @param backTime 收到返回时间
   * @param callParam 入参（JSON）
   * @param backContent 回参（JSON）
   */
  public static void uploadLog(Context context, int module, String callTime, String backTime, String callParam,
      String backContent) {
    LogBean logBean = new LogBean();
    // sourceId 0 and device 1 are fixed values for every upload from this app.
    logBean.setSourceId(0);
    logBean.setDevice(1);
    logBean.setModule(module);
    logBean.setAppType(Constans.APP_TYPE);
    logBean.setUserId(UserUtils.getUserId(context));
    logBean.setCallParam(callParam);
    logBean.setCallTime(callTime);
    logBean.setBackContent(backContent);
    logBean.setBackTime(backTime);
    logBean.setDeviceInformation(UserAgentUtils.getDeviceInfo(context));
    // The version name is a fixed literal, not read from the package.
    logBean.setVersionName("4.5.0");

    // The whole LogBean is serialised and sent as the single json field in a plain HashMap,
    // without the ApiConfig parameters the other requests receive.
    String json = new Gson().toJson(logBean);
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("json", json);

    Log.v(TAG, "uploadLog: " + json);

    HttpFactory.getHttpApi()
        .uploadLog(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseSubscriber<ResponseBody>() {
          protected void onDone(String returnOriginal) {

          }
        });

  }

  /**
   * Does nothing unless the market channel contains the one substring checked below; os is always
   * sent as "2".
   */
  public static void userAlsOpen(Context context, String type) {
    String marketChannel = UMStatisticsHelper.getChannel(context);
    if (!marketChannel.contains("baidu")) {
      return;
    }

    Map<String, String> paramsMap = new LinkedHashMap<>();
    paramsMap.put("a_type", type);
    paramsMap.put("os", "2");
    // The IMEI lookup is given an empty string as its second argument.
    paramsMap.put("imei", UserAgentUtils.getIMEI(context, ""));

    paramsMap = ApiConfig.getParamMap(context, paramsMap);
    HttpFactory.getHttpApi()
        .userAlsOpen(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseReturnSubscriber<ResponseBody>() {
          protected void onDone(String returnOriginal) {

          }
        });
  }

  /**
   * Sends the request only for the two channels matched by substring; for any other channel the
   * method returns without a network call.
   */
  public static void userSystemOpen(Context context) {
    String marketChannel = UMStatisticsHelper.getChannel(context);
    if (marketChannel.contains("qutoutiao") || marketChannel.contains("bilibili")) {
      Map<String, String> paramsMap = new LinkedHashMap<>();
      paramsMap.put("os", "2");

      paramsMap = ApiConfig.getParamMap(context, paramsMap);
      HttpFactory.getHttpApi()
          .userSystemOpen(paramsMap)
          .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
          .subscribe(new BaseReturnSubscriber<ResponseBody>() {
            protected void onDone(String returnOriginal) {

            }
          });
    }
  }

  /**
   * The userId argument is the other player's id and is sent as param, while the current user's id
   * goes in userId; type is sent as status.
   */
  public static void userTeamAccept(Context context, String userId, final String type) {
    Map<String, String> paramsMap = new LinkedHashMap<>();
    paramsMap.put("userId", UserUtils.getUserId(context));
    paramsMap.put("param", userId);
    paramsMap.put("status", type);

    paramsMap = ApiConfig.getParamMap(context, paramsMap);
    HttpFactory.getHttpApi()
        .userTeamAccept(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseReturnSubscriber<ResponseBody>() {
          protected void onDone(String returnOriginal) {
            CommonResponse<StateBean> response = CommonResponse.fromJson(returnOriginal, StateBean.class);
            // A failed reply shows its errorInfo; a successful one toasts only when the returned
            // status is 1 and the request type was "1", so other combinations stay silent.
            if (response.success) {
              if (response.getData().status == 1 && "1".equals(type)) {
                ToastUtils.toast(R.string.activity_team_up_success_tip);
              }
            } else {
              ToastUtils.toast(response.errorInfo);
            }
          }
        });
  }

  public static void userAdMessageReport(Context context, String userId, String content) {
    // setCommParamAuth is called only after the report fields are put, so it receives the complete
    // map.
    TreeMap<String, String> paramsMap = ApiConfig.getCommParamMap(context);
    paramsMap.put("reportUserId", userId);
    paramsMap.put("content", content);

    paramsMap = ApiConfig.setCommParamAuth(paramsMap);
    HttpFactory.getHttpApi()
        .userAdMsgReport(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseReturnSubscriber<ResponseBody>() {
          protected void onDone(String returnOriginal) {

          }
        });
  }

  /**
   * checkSource takes one of the CHECK_SOURCE_ values declared at the end of this class.
   */
  public static void userCheckWordHit(Context context, int checkSource, String text, String refId,
      String wordHitRecordsJson) {
    TreeMap<String, String> paramsMap = ApiConfig.getCommParamMap(context);
    paramsMap.put("checkSource", String.valueOf(checkSource));
    paramsMap.put("checkText", text);
    paramsMap.put("refId", refId);
    paramsMap.put("hitRecordJson", wordHitRecordsJson);

    paramsMap = ApiConfig.setCommParamAuth(paramsMap);
    // The stored hit records are cleared before the request is even sent, so they are gone
    // whatever the server replies; callers must serialise them into wordHitRecordsJson first.
    InputUtils.clearRecordsBean();
    HttpFactory.getHttpApi()
        .userCheckWordHit(paramsMap)
        .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
        .subscribe(new BaseReturnSubscriber<ResponseBody>() {
          protected void onDone(String returnOriginal) {
          }
        });
  }

  /**
   * Receives the raw banner JSON from homeBannerDialog.
   */
  public interface BannerDataCallback {
    void onSuccess(String json);
  }

  /**
   * Reports whether a protocol address was fetched and stored; both methods are called on an IO
   * thread, and an empty body triggers neither.
   */
  public interface socketAddressCallBack {
    void onSuccess();

    void onFailed();
  }

  /**
   * Receives the parsed system info data before its URLs are cached.
   */
  public interface SystemInfoCallback {
    void systemInfo(SystemInfoEntity.DataBean dataBean);
  }

  /**
   * determineCompleteInfo is false only when the bind reply reported that no coins were given and
   * the user info reload then succeeded.
   */
  public interface BindPhoneCallback {
    void bindSuccess(boolean determineCompleteInfo);
  }

  /**
   * onFailed is for server-side failure replies and onError for transport errors; exactly one of
   * the three methods runs for each checkUpdate call.
   */
  public interface checkUpdateCallback {
    void onSuccess(UpdateEntity t);

    void onFailed();

    void onError();
  }

  // 敏感词检测来源类型
  public static final int CHECK_SOURCE_P2P_MSG = 5;
  /**
   * Each value identifies where the checked text came from and is sent as checkSource.
   */
  public static final int CHECK_SOURCE_USER_POST = 4;
  public static final int CHECK_SOURCE_USER_NICKNAME = 9;
  public static final int CHECK_SOURCE_USER_TAG = 10;

  /**
   * Source code for messages in a room.
   */
  public static final int CHECK_SOURCE_ROOM_MSG = 7;

  /***
   * 第三方平台广告行为日志
   */
  public static final int INDEX_CP_LOG_FACEBOOK = 10;
  /**
   * Each log index has its own distinct value.
   */
  public static final int INDEX_CP_LOG_GOOGLE = 14;
  public static final int INDEX_CP_LOG_EMAIL = 15;
  public static final int INDEX_CP_LOG_TWITTER = 17;
}
