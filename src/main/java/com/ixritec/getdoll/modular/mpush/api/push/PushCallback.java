/*
 * Callback contract with one method for success and one for timeout.
 */
package com.ixritec.getdoll.modular.mpush.api.push;

public interface PushCallback {
    void onSuccess();

    void onTimeout();
}
