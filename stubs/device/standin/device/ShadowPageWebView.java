package standin.device;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Device stand-in (not part of the app): the page loading of a WebView, which Robolectric's own WebView shadow
 * only records. Registered as a Robolectric shadow in {@code src/test/resources/robolectric.properties}. An http(s)
 * page is fetched on a background thread, as the browser engine would, and its arrival is reported to the app on
 * the main thread the way a WebView does: {@code onPageStarted}, progress 100, the page title, then
 * {@code onPageFinished} (or {@code onReceivedError} then {@code onPageFinished} when it cannot be fetched).
 * The start command prints the page's title and text. Nothing is rendered and no script runs (there is no
 * JavaScript engine here): {@code evaluateJavascript} and the JavascriptInterface objects are kept as Robolectric
 * keeps them, so a test can play the page's side of a bridge through them.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    @RealObject
    private WebView mWebView;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** Counts loads, so that a page fetched after a newer load began is dropped. */
    private int mLoads;
    private volatile String mHtml;
    private volatile String mTitle;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        fetch(url);
    }

    @Implementation
    @Override
    protected void reload() {
        super.reload();
        if (getUrl() != null) {
            fetch(getUrl());
        }
    }

    @Implementation
    @Override
    protected String getTitle() {
        return mTitle != null ? mTitle : super.getTitle();
    }

    /** The HTML of the page last loaded, or null while none has arrived. */
    public String getPageHtml() {
        return mHtml;
    }

    private void fetch(final String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        final int load = ++mLoads;
        Thread t = new Thread(() -> {
            String html = null;
            String error = null;
            try {
                html = get(url);
            } catch (IOException e) {
                error = e.toString();
            }
            final String page = html;
            final String failure = error;
            mMain.post(() -> {
                if (load == mLoads) {
                    arrived(url, page, failure);
                }
            });
        }, "stand-in-webview");
        t.setDaemon(true);
        t.start();
    }

    private void arrived(String url, String html, String error) {
        WebViewClient client = getWebViewClient();
        WebChromeClient chrome = getWebChromeClient();
        if (client != null) {
            client.onPageStarted(mWebView, url, null);
        }
        if (html == null) {
            System.out.println("   web view: could not load " + url + ": " + error);
            if (client != null) {
                client.onReceivedError(mWebView, new LoadError(url), new PageError(error));
            }
        } else {
            mHtml = html;
            Matcher title = TITLE.matcher(html);
            mTitle = title.find() ? title.group(1).trim() : null;
            System.out.println("   web view: " + url + " \"" + mTitle + "\": " + text(html));
            if (chrome != null) {
                chrome.onProgressChanged(mWebView, 100);
                if (mTitle != null) {
                    chrome.onReceivedTitle(mWebView, mTitle);
                }
            }
        }
        if (client != null) {
            client.onPageFinished(mWebView, url);
        }
    }

    /** The visible text of a page: its body without scripts and tags. */
    private static String text(String html) {
        Matcher body = BODY.matcher(html);
        String s = body.find() ? body.group(1) : html;
        s = s.replaceAll("(?is)<script.*?</script>", " ").replaceAll("(?s)<[^>]*>", " ");
        return s.replaceAll("\\s+", " ").trim();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        try {
            if (c.getResponseCode() >= 400) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            c.disconnect();
        }
    }

    /** The request of a main-frame load that failed. */
    private static final class LoadError implements WebResourceRequest {
        private final String url;

        LoadError(String url) {
            this.url = url;
        }

        @Override
        public android.net.Uri getUrl() {
            return android.net.Uri.parse(url);
        }

        @Override
        public boolean isForMainFrame() {
            return true;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return false;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return java.util.Collections.emptyMap();
        }
    }

    /** The error of a load that failed (the host lookup or connection failed). */
    private static final class PageError extends WebResourceError {
        private final String description;

        PageError(String description) {
            this.description = description;
        }

        @Override
        public int getErrorCode() {
            return WebViewClient.ERROR_CONNECT;
        }

        @Override
        public CharSequence getDescription() {
            return description;
        }
    }
}
