// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge); written for this project, no
// bridge work beyond what BridgeWebView describes.
package com.github.lzyzsd.jsbridge;

/**
 * Handler for page calls whose name has no registered handler: it answers with null, so the page's
 * callback still runs and can tell that nothing handled the call.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(null);
        }
    }
}
