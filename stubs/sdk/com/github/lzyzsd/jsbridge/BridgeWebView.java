// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge); written for this project. It is a
// plain bridge: a JavascriptInterface for page-to-native calls and evaluateJavascript for
// native-to-page calls, nothing more.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a named-handler bridge to its page.
 * <p>Page side (the script is injected when a page finishes loading; the page may listen for the
 * {@code WebViewJavascriptBridgeReady} event):
 * {@code WebViewJavascriptBridge.callHandler(name, data, function(response) {...})} calls a handler
 * registered with {@link #registerHandler} (or the default handler), and
 * {@code WebViewJavascriptBridge.registerHandler(name, function(data, responseCallback) {...})}
 * registers a page handler for {@link #callHandler}. Data travels as strings.
 */
public class BridgeWebView extends WebView {
    /** Name of the JavascriptInterface object in the page. */
    static final String JS_INTERFACE = "AndroidBridge";

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},hs={},n=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='js_'+(++n);cbs[id]=cb;}"
            + JS_INTERFACE + ".send(name,data==null?null:String(data),id);},"
            + "registerHandler:function(name,fn){hs[name]=fn;},"
            + "_response:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);},"
            + "_dispatch:function(name,data,id){var fn=hs[name];"
            + "if(!fn){if(id)" + JS_INTERFACE + ".respond(id,null);return;}"
            + "fn(data,function(r){if(id)" + JS_INTERFACE + ".respond(id,r==null?null:String(r));});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /** Page calls made before the page has the bridge; sent once it is injected. */
    private final List<String> startupCalls = new ArrayList<>();
    private BridgeHandler defaultHandler;
    private boolean bridgeReady;
    private long callId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Registers the native handler that the page reaches with callHandler(name, ...). */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Handler for page calls whose name is not registered. */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * Calls the page handler registered under handlerName. The page's answer comes back to
     * callBack (which may be null). Calls made before the page has the bridge wait for it.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            id = "java_" + (++callId);
            responseCallbacks.put(id, callBack);
        }
        String js = "WebViewJavascriptBridge._dispatch(" + quote(handlerName) + "," + quote(data) + "," + quote(id) + ")";
        if (bridgeReady) {
            evaluateJavascript(js, null);
        } else {
            startupCalls.add(js);
        }
    }

    /** A new page is loading: it has no bridge until it finishes. */
    void onBridgePageStarted() {
        bridgeReady = false;
    }

    /** Puts the bridge script into the loaded page and sends the calls that waited for it. */
    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
        bridgeReady = true;
        List<String> calls = new ArrayList<>(startupCalls);
        startupCalls.clear();
        for (String js : calls) {
            evaluateJavascript(js, null);
        }
    }

    private static String quote(String s) {
        return s == null ? "null" : JSONObject.quote(s);
    }

    /** Entry points for the page script; they run on a WebView thread and hop to the main thread. */
    private class PageInterface {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String id) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        handler = defaultHandler;
                    }
                    CallBackFunction answer = new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            if (id != null && !id.isEmpty()) {
                                evaluateJavascript("WebViewJavascriptBridge._response(" + quote(id) + "," + quote(response) + ")", null);
                            }
                        }
                    };
                    if (handler != null) {
                        handler.handler(data, answer);
                    } else {
                        answer.onCallBack(null);
                    }
                }
            });
        }

        @JavascriptInterface
        public void respond(final String id, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = responseCallbacks.remove(id);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
