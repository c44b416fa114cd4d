/*
 * Shows a web page as a tab and keeps every link it opens inside the same WebView. A progress bar
 * tracks loading and hides once loading completes. setWebViewBack jumps straight back to the first
 * page in the history. The WebView is destroyed with the fragment's view.
 */
package com.calletro.card.lingqi.app.android.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;

import com.calletro.card.lingqi.android.lib.base.BaseFragment;
import com.calletro.card.lingqi.app.android.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 尊享特权: the privilege web page as a tab; its links open inside it.
 */
public class PrivilegeFragment extends BaseFragment {

    /**
     * Built once, when the class loads, from AccountSlidingMenuFragment.env placed before the host
     * name. A later change to env does not alter this value.
     */
    public static String PRIVILEGE_URL = "http://" + AccountSlidingMenuFragment.env + "m.sample-portal.example/privilege.html";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    public void initView() {
        mProgressBar = (ProgressBar) layoutView.findViewById(R.id.progress);
        mWebView = (WebView) layoutView.findViewById(R.id.wv_privilege);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to an
        // outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible while progress is below 100, for example at 40, and is
                // hidden at exactly 100.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        });
        mWebView.loadUrl(PRIVILEGE_URL);
    }

    @Override
    public void initListener() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_privilege;
    }

    /**
     * Goes back to the first page of the tab.
     */
    public void setWebViewBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            // Steps back by the current history index, landing on entry 0. For example, at index 3
            // it moves by -3; canGoBack above skips the call when there is nowhere to go.
            mWebView.goBackOrForward(-mWebView.copyBackForwardList().getCurrentIndex());
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Nulling the field after destroy makes a later setWebViewBack call a no-op instead of
            // touching a destroyed WebView.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
