/*
 * Sends a Google Play purchase to the backend for order checking and turns the reply into a
 * GooglePayCallback outcome. The request parameters are built from the purchase token, product id
 * and profile id. The call runs through the IO scheduler transformer, and the JSON reply decides
 * the result. Any reply other than a true "success" flag, and any transport failure, reaches the
 * callback as failed(100).
 */
package com.ixritec.getdoll.common.utils;

import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;

import i.CF;

import java.util.Map;

import l.DQ;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayApi {

    /**
     * productId 商品id
     * */
    public static void googlePayResult(String productId, String purchaseToken, String profileId, final GooglePayCallback callback) {
        Map<String, String> params = DQ.getCheckGoogleOrderParams(CF.getInstance(), purchaseToken, productId, profileId);
        HttpFactory.getHttpApi().googleCheckOrder(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getBoolean throws when "success" is missing or not a boolean; the
                            // catch then falls through to the failure report below.
                            boolean isSuc = jsonObject.getBoolean("success");
                            if (isSuc) {
                                if (callback != null) {
                                    callback.success();
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached for a false flag or an unparsable body, so both report code 100.
                        if (callback != null) {
                            callback.failed(100);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // A request that never gets a reply also reports 100, so the callback
                        // cannot tell it apart from a server rejection.
                        super.onFailed(message);
                        if (callback != null) {
                            callback.failed(100);
                        }
                    }
                });
    }

}
