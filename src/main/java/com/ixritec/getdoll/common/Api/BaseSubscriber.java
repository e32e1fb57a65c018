/*
 * Parses each response body as JSON and routes it by its boolean "success" field: true goes to
 * onDone, false goes to onFailed plus a toast, and unreadable bodies go to onError. onFinish runs
 * after onDone or onFailed, and after onError's toast, so subclasses can use it to end loading
 * state. Three login error codes lead to logout, unless the top activity is CJ, where only the
 * server message is shown.
 */
package com.ixritec.getdoll.common.Api;

import a.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.AppManager;
import com.ixritec.getdoll.common.utils.ConvertUtil;
import com.ixritec.getdoll.common.utils.NetUtils;
import com.ixritec.getdoll.modular.system.api.SystemAPI;

import i.CF;

import java.net.ConnectException;

import k.CJ;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 对Subscriber基类进行封装，子类实现 onDone 处理成功结果，
 * 可重写 onFailed、onFinish 等方法。
 * <p>
 * 出错时默认显示出错信息，可重写 {@link #showNormalFailedToast()} 关闭默认提示。
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {
private static final String TAG = BaseSubscriber.class.getSimpleName();

private Context mContext;

protected BaseSubscriber() {
  // Only the context from CF's getApplicationContext is kept, so toasts and the logout intent do
  // not depend on any screen.
  this.mContext = CF.getInstance().getApplicationContext();
}


/**
 * 请求成功、失败或出错后调用
 * <p>可重写，通知订阅者结束请求</p>
 */
public void onFinish() {}

@Override
public void onStart() {
  // Checked before the request runs; it only warns and calls onCompleted.
  if(!NetUtils.isConnected(mContext)) {
    ToastUtils.toast(mContext.getString(R.string.net_server_quality_bad_ao));
    onCompleted();
  }
}

/**
 * 解析返回结果，成功时调用 onDone，失败时调用 onFailed，
 * 之后调用{@link BaseSubscriber#onFinish()}
 *
 * @param t 响应体
 */
@Override
public void onNext(T t) {
  boolean parsed = false;
  try {
    ResponseBody w = (ResponseBody) t;
    String result = new String(w.bytes());
    JSONObject jsonObject = new JSONObject(result);
    // getBoolean throws when "success" is missing, so such a body goes to the catch. There onError
    // reports it and calls onFinish.
    boolean isSuccess = jsonObject.getBoolean("success");
    // Once set, later exceptions from onDone, onFailed or the toast code are only printed, so
    // onError and a second onFinish do not run.
    parsed = true;
    if(isSuccess) {
      onDone(result);
      onFinish();
    } else {
      onFailed(result);
      onFinish();
      // Returning false still gives onFailed and onFinish, but no toast and no logout.
      if(!showNormalFailedToast()) {
        return;
      }
      String errorCode = jsonObject.optString("errorCode");
      String msg = jsonObject.optString("errorInfo");
      // For example, errorCode "00009" outside CJ shows the need-login text with that code, then
      // logs out.
      if(TOKEN_EMPLETY.equals(errorCode) || USER_IS_EMPLETY.equals(errorCode) || TOKEN_OVERDUE
        .equals(errorCode)) {
        Activity top = AppManager.getTopActivity();
        if(top instanceof CJ) {
          ToastUtils.toast(msg);
        } else {
          ToastUtils.toast(mContext.getString(R.string.net_server_need_login,errorCode));
          logout();
        }
      } else {
        // optString yields an empty string, not an exception, when errorInfo is absent.
        ToastUtils.toast(ConvertUtil.NVL(msg,mContext.getString(R.string.net_server_busy,errorCode)));

      }
    }


  } catch(Exception e) {
    e.printStackTrace();
    if(!parsed) {
      onError(e);
    }
  }
}

/**
 * 登录失效，退出应用并跳转到登录页
 */
private void logout() {
  // The session is cleared and all activities closed before the login screen opens. NEW_TASK is
  // needed because the context is not an activity.
  SystemAPI.logoutApp(mContext);
  AppManager.getInstance().AppExit();
  Intent intent = new Intent(mContext,CJ.class);
  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  mContext.startActivity(intent);
}

@Override
public void onCompleted() {
}

@Override
public void onError(Throwable e) {
  // Each branch appends a code to the weak-network text: the HTTP status, 618 for parse errors or
  // 619 for refused connections. Other errors show no toast.
  if(e instanceof HttpException) {// 发生网络错误
    HttpException exception = (HttpException) e;
    ToastUtils.toast(mContext.getString(R.string.net_server_quality_bad_ao)+" :"+exception.code());// 发生网络错误
    e.printStackTrace();
  } else if(e instanceof JSONException || e instanceof ParseException) {
    ToastUtils.toast(mContext.getString(R.string.net_server_quality_bad_ao)+" :"+PARSE_ERROR);// 参数解析错误

  } else if(e instanceof ConnectException) {
    ToastUtils.toast(mContext.getString(R.string.net_server_quality_bad_ao)+" :"+CONNECT_ERROR);//连接
  }
  // Runs for every error, including parse failures passed in from onNext.
  onFinish();
}

protected abstract void onDone(String t);

public void onFailed(String errorMsg) {

}

/**
 * Override to return false to suppress failure toasts and the login redirect.
 */
public boolean showNormalFailedToast() {
  return true;
}


public static final String ERROR_CODE_ROOM_NOT_EXIT = "80010";//房间不存在

public static final String HAS_ACTIVE_RECOM_CARD = "50003";//有激活的推荐卡
private static final String SERVER_BUSY = "00001";//服务器繁忙
private static final String INTERFACE_VERFICATION_FAILED = "00002";//接口签名验证失败
private static final String INVALIED_PARAMS = "00003";//非法参数
private static final String INVALIED_DEVICE = "00004";

private static final String TOKEN_EMPLETY = "00008";//Token缺失，需要重新登陆
private static final String USER_IS_EMPLETY = "10006";//用户不能为空
private static final String TOKEN_OVERDUE = "00009";//token过期，需要重新登陆

//异常
private static final int UNAUTHORIZED = 401;
private static final int FORBIDDEN = 403;
private static final int NOT_FOUND = 404;
private static final int REQUEST_TIMEOUT = 408;
private static final int INTERNAL_SERVER_ERROR = 500;
private static final int BAD_GATEWAY = 502;
private static final int SERVICE_UNAVAILABLE = 503;
private static final int GATEWAY_TIMEOUT = 504;
private static final int PARSE_ERROR = 618;
private static final int CONNECT_ERROR = 619;


}
