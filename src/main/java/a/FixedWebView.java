/*
 * Adapts the bridge web view in two ways. Each constructor passes the context through
 * getFixedContext, and every single-argument loadUrl call has its URL rewritten by
 * WebUtils.getAppendWebUrl before it reaches the bridge.
 */
package a;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;

import com.ixritec.getdoll.common.utils.WebUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class FixedWebView extends BridgeWebView {
    public FixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public FixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    @Override
    public void loadUrl(String url) {
        // Only this one-argument overload is intercepted. Other load methods reach the parent with
        // their URL unchanged.
        super.loadUrl(WebUtils.getAppendWebUrl(url));
    }

    private static Context getFixedContext(Context context) {
        // On API 23 and later the caller's context is used as is. Below that, the view is built on
        // a context derived from it with an empty Configuration.
        return Build.VERSION.SDK_INT >= 23 ? context : context.createConfigurationContext(new Configuration());
    }
}
