/*
 * Shows a device's own web page in a WebView, built from the ip, webport, username and password in
 * the fragment's arguments. The title shows the ip and the update button is hidden; back returns
 * to DevNameListFragment.
 */
package com.symetia.config.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.IxbeNor.client.R;
import com.symetia.config.DevNameListFragment;
import com.symetia.config.base.ConfigFragment;
import com.symetia.config.utils.FragmentUtils;

/**
 * The web configuration page of a device that does not speak the configuration protocol.
 */
public class WebViewFragment extends ConfigFragment {

    public WebView mWvContent;
    public ProgressBar mPbLoad;

    @Override
    protected void initConfigTitleView() {
        super.initConfigTitleView();
        // The arguments bundle with key ip must be set before the page is shown, since the title
        // is built from it.
        mTvTitle.setText(getArguments().getString("ip"));
        mBtnUpdate.setVisibility(View.GONE);
    }

    @Override
    protected View initView() {
        View view = mInflater.inflate(R.layout.webview_ui, null);
        mWvContent = (WebView) view.findViewById(R.id.config_wv_content);
        mPbLoad = (ProgressBar) view.findViewById(R.id.config_wv_pb_load);
        return view;
    }

    @Override
    protected void initData() {
        // Final so the client callbacks can read the credentials later, when the page asks for
        // them.
        final Bundle args = getArguments();
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is hidden after the first finished page and is not shown again on later
                // navigation.
                mPbLoad.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Any HTTP authentication challenge is answered with the device user and password
                // from the arguments.
                handler.proceed(args.getString("username"), args.getString("password"));
            }
        });
        mWvContent.loadUrl("http://" + args.getString("ip") + ":" + args.getInt("webport") + "/");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.config_title_btn_back:
            prePage();
            break;

        default:
            break;
        }
    }

    @Override
    protected void prePage() {
        FragmentUtils.fragmentReplace(this, new DevNameListFragment());
    }
}
