package com.ixritec.getdoll.common.Api;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Lazily creates one shared HttpApi; the lock keeps concurrent callers to a single instance.
 */
public class HttpFactory {

  private static HttpApi mHttpApi;
  private static final Object WATCH = new Object();

  public static HttpApi getHttpApi() {

    synchronized (WATCH) {

      if (mHttpApi == null) {

        mHttpApi = new HttpClient().getHttpApi();
      }
    }
    return mHttpApi;
  }

  /**
   * Each download uses a new client and an async callback. An invalid URL is reported through
   * onFailure with a null call.
   */
  public static void downLoadFile(String url, Callback downloadFile) {

    try {
      Request build = new Request.Builder().url(url).build();

      OkHttpClient build1 = new OkHttpClient.Builder().build();
      Call call = build1.newCall(build);

      call.enqueue(downloadFile);
    } catch (IllegalArgumentException e) {
      // 非法的下载地址，回调失败
      downloadFile.onFailure(null, new IOException(e));
    }
  }


}
