// Stand-in for AgentWeb (not served): its builder chain puts a real WebView into the given parent, hands it the
// given WebChromeClient and loads the URL; getWebLifeCycle() ends the WebView.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return () -> {
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        };
    }

    /**
     * Only onDestroy exists in this stub, while AgentWeb's WebLifeCycle also has onPause and
     * onResume.
     */
    public interface WebLifeCycle {
        void onDestroy();
    }

    public static class Builder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private WebChromeClient mWebChromeClient;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /**
         * Colour and height are ignored in this stub, while AgentWeb draws a progress indicator of
         * that colour and height above the page.
         */
        public Builder useDefaultIndicator(int color, int heightDp) {
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        /**
         * Ignored in this stub, so a main-frame load error shows the WebView's own error page,
         * while AgentWeb shows this layout instead.
         */
        public Builder setMainFrameErrorView(int layoutRes, int clickId) {
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            WebView webView = new WebView(mActivity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            if (mWebChromeClient != null) {
                webView.setWebChromeClient(mWebChromeClient);
            }
            mParent.addView(webView, mLayoutParams);
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}
