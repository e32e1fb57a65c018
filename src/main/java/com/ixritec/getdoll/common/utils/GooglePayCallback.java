/*
 * Outcome contract for a payment: success, failure with a numeric code, or cancellation.
 */
package com.ixritec.getdoll.common.utils;

public interface GooglePayCallback {

    void success();

    void failed(int responseCode);

    void cancel();
}
