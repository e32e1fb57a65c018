// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge); written for this project, no
// bridge work beyond what BridgeWebView describes.
package com.github.lzyzsd.jsbridge;

/** Carries one answer back across the bridge (to the page, or to a native caller). */
public interface CallBackFunction {
    void onCallBack(String data);
}
