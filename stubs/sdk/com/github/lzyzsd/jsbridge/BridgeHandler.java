// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge); written for this project, no
// bridge work beyond what BridgeWebView describes.
package com.github.lzyzsd.jsbridge;

/** Native handler that the page calls by name; it answers through the given function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
