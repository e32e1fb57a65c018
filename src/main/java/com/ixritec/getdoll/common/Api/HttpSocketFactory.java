/*
 * Lazily builds one shared HttpApi aimed at Constans.TCP_URL. Locking on WATCH keeps concurrent
 * first calls from building two.
 */
package com.ixritec.getdoll.common.Api;

import com.ixritec.getdoll.config.Constans;

public class HttpSocketFactory {

  private static HttpApi mHttpApi;
  private static final Object WATCH = new Object();

  public static HttpApi getHttpApi() {

    synchronized (WATCH) {

      if (mHttpApi == null) {

        mHttpApi = new HttpClient(Constans.TCP_URL).getHttpApi();
      }
    }
    return mHttpApi;
  }
}
