/*
 * Shows a remotely configured web page with a bar of action buttons, or falls back to
 * GameActivity. onCreate reads two intent extras and posts a GetWebInfo request; a network error
 * or any response code other than 100 starts GameActivity and finishes this activity. On success
 * the Base64 fields of the returned WebModel are decoded into a start URL, a button list and a
 * list of external URL prefixes, AgentWeb builds the WebView inside container, and setAllBtn fills
 * parentView. MyWebViewClient hands payment-app schemes and matching http URLs to other apps, and
 * rotation hides the button bar in landscape.
 */
package com.calvofen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calvofen.colorGame.GameActivity;
import com.calvofen.colorGame.R;
import com.calvofen.model.OutUrlModel;
import com.calvofen.model.RequestModel;
import com.calvofen.model.ResualtModel;
import com.calvofen.model.WebButtomModel;
import com.calvofen.model.WebModel;
import com.calvofen.util.DataCleanManager;
import com.calvofen.util.DensityUtil;
import com.calvofen.util.GsonUtil;
import com.calvofen.util.ResultCallback;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.ChromeClientCallbackManager;
import com.just.agentweb.DefaultWebClient;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class WebActivity extends Activity {

    String TAG = "WebActivity";

    @Bind(R.id.parent_view)
    LinearLayout parentView;


    /**
     * parentView's params, re-read before each height change; the cast requires parentView to sit
     * inside a RelativeLayout.
     */
    RelativeLayout.LayoutParams layoutParams;
    @Bind(R.id.container)
    RelativeLayout container;

    Activity context;

    /**
     * Both stay null until a successful response builds the WebView; the button handlers use
     * mwebView and are created only after it is set.
     */
    AgentWeb mAgentWeb;
    WebView mwebView;

    /**
     * Address prefixes that shouldOverrideUrlLoading opens outside the WebView, filled from the
     * decoded out field.
     */
    private ArrayList<OutUrlModel> outUrlModels;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        context = this;
        Intent intent = getIntent();
        // The extra keys must match the caller's spelling exactly, including "Aciton_Value".
        String actionValue = intent.getStringExtra("Aciton_Value");
        String baseUrl = intent.getStringExtra("baseUrl");
        GetWebInfo(actionValue, baseUrl);


    }

    /**
     * Posts the map from RequestModel, with api set to GetWebInfo and the id as params, to
     * baseUrl, and builds the page only when the server answers with code 100.
     */
    private void GetWebInfo(String id, String baseUrl) {
        RequestModel requestModel = new RequestModel();
        requestModel.setApi("GetWebInfo");
        requestModel.setParams(id);
        OkHttpUtils.post().
                url(baseUrl).
                params(requestModel.getMap()).
                build().
                execute(new ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // finish removes this activity, so back from the game does not return to
                        // an empty page.
                        startActivity(new Intent(context, GameActivity.class));
                        finish();
                    }

                    @Override
                    public void onResponse(ResualtModel response) {
                        // Any code other than 100 takes the same fallback as a network error.
                        if (response.getCode() != 100) {
                            startActivity(new Intent(context, GameActivity.class));
                            finish();
                            return;
                        }
                        WebModel webInfoModel = GsonUtil.GsonToBean(response.getParams(), WebModel.class);
                        // Each field is Base64 text; the decoded bytes become a String with the
                        // platform default charset, and bottom and out are expected to hold JSON
                        // arrays.
                        String urlAddress = new String(Base64.decode(webInfoModel.getUrl_address(), Base64.DEFAULT));
                        String bottom = new String(Base64.decode(webInfoModel.getBottom(), Base64.DEFAULT));
                        String out = new String(Base64.decode(webInfoModel.getOut(), Base64.DEFAULT));
                        // Captured here so onConfigurationChanged and the layout share the same
                        // params object.
                        layoutParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
                        // AgentWeb creates the WebView inside container at full size, wires the
                        // empty title and progress callbacks and MyWebViewClient, and go starts
                        // loading urlAddress at once.
                        mAgentWeb = AgentWeb.with(context).setAgentWebParent(container, new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                                .useDefaultIndicator()
                                .defaultProgressBarColor()
                                .setReceivedTitleCallback(mCallback)
                                .setWebChromeClient(mWebChromeClient)
                                .setWebViewClient(new MyWebViewClient())
                                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                                .setSecurityType(AgentWeb.SecurityType.strict)
                                .openParallelDownload()
                                .setNotifyIcon(R.drawable.add)
                                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                                .interceptUnkownScheme()
                                .createAgentWeb()
                                .ready()
                                .go(urlAddress);

                        // The settings below are applied after go has already started the first
                        // load.
                        mwebView = mAgentWeb.getWebCreator().get();
                        mAgentWeb.getWebCreator().get().setOverScrollMode(View.OVER_SCROLL_NEVER);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Lets HTTPS pages load HTTP resources; the constant and setter exist
                            // only from Lollipop on, hence the version check.
                            mAgentWeb.getWebCreator().get().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                        }
                        mAgentWeb.getWebCreator().get().getSettings().setUserAgentString("");

                        //解析底部按钮
                        List<WebButtomModel> buttonModels = GsonUtil.fromJsonList(bottom, WebButtomModel.class);
                        // Buttons are added to parentView in the order the JSON list gives them.
                        setAllBtn(buttonModels);
                        outUrlModels = GsonUtil.fromJsonList(out, OutUrlModel.class);


                    }
                });
    }

    /**
     * Landscape sets the fullscreen flag and collapses the button bar to height 0; portrait clears
     * the flag and restores a 30 dp bar, converted to pixels by DensityUtil.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("land", "onConfigurationChanged: ");
            switchFullScreen(true);
            layoutParams.height = 0;
            parentView.setLayoutParams(layoutParams);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("port", "onConfigurationChanged: ");
            switchFullScreen(false);
            layoutParams.height = DensityUtil.dip2px(this, 30f);
            parentView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Adds one TextView per model to parentView; each has weight 1, so buttons share the bar
     * equally along its orientation, e.g. three buttons get a third each, and an empty list adds
     * nothing.
     */
    private void setAllBtn(List<WebButtomModel> buttonModels) {
        // buttonModels 转成 txtView 显示
        for (int i = 0, len = buttonModels.size(); i < len; i++) {
            final WebButtomModel buttonModel = buttonModels.get(i);
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f
            );
            textView.setLayoutParams(buttonParams);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.parseColor("#D5A140"));
            textView.setPadding(0, DensityUtil.dip2px(this, 5f), 0, DensityUtil.dip2px(this, 6f));
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setText(buttonModel.getTitle());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // action_type must be non-null because equals is called on it; the checks are
                    // separate ifs, but the values differ, so at most one branch runs, and unknown
                    // types do nothing.
                    String action_type = buttonModel.getAction_type();
                    if (action_type.equals("Go_Url")) {
                        // Clears the back-forward list before loading the configured address.
                        mwebView.clearHistory();
                        mwebView.loadUrl(buttonModel.getAction_value());
                    }
                    if (action_type.equals("Go_Refresh")) {
                        mwebView.reload();
                    }
                    if (action_type.equals("Go_Back")) {

                        mwebView.canGoBack();
                        mwebView.goBack();
                    }
                    if (action_type.equals("Go_Clean")) {
                        // The thread only posts a message with a 2 second delay; the toast then
                        // shows regardless of progress, while both cache clears run right away on
                        // the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message m = new Message();
                                m.arg1 = 1;
                                mHandler.sendMessageDelayed(m, 2000);
                            }
                        }).start();
                        mwebView.clearCache(true);
                        DataCleanManager.clearAllCache(context);

                    }

                }
            });

            parentView.addView(textView);
        }
    }

    /**
     * Created in a field initializer on the main thread, so it is bound to the main looper and can
     * show a Toast; arg1 of 1 is the only message it acts on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                Toast.makeText(context, "清除缓存成功", Toast.LENGTH_SHORT).show();
            }
        }
    };


    private void switchFullScreen(boolean switchOn) {

        if (switchOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * AgentWeb gets the key first, for example to step back in web history; before a successful
     * response mAgentWeb is null and the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Empty callbacks: received titles and load progress are ignored.
     */
    private ChromeClientCallbackManager.ReceivedTitleCallback mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {

        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

    };


    /**
     * Sends payment and configured external links to other apps and leaves other loads to the
     * WebView.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * Returns true when the URL was handed to another app, otherwise false so the WebView
         * loads it itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "shouldOverrideUrlLoading: " + url);
            Intent intent;
            boolean isshouldOverride = false;
            try {

                if (url != null) {

                    // 支付类链接交给对应客户端处理
                    if (url.startsWith("weixin://wap/pay?")
                            || url.startsWith("alipays://") || url.startsWith("mqqapi://")) {
                        // ACTION_VIEW lets the app registered for the scheme handle it; the three
                        // goBack calls step the WebView back past the pages that led to the link.
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        view.goBack();
                        view.goBack();
                        view.goBack();
                        return true;
                    }
                    // 匹配配置的外部地址时交给系统打开
                    if (url.startsWith("http")) {
                        // An http or https URL matching any configured prefix by startsWith opens
                        // externally, e.g. prefix P matches P followed by any path; the first
                        // match wins.
                        for (OutUrlModel outUrlModel : outUrlModels) {
                            if (url.startsWith(outUrlModel.getUrl_address())) {
                                intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url));
                                startActivity(intent);
                                view.goBack();
                                view.goBack();
                                view.goBack();
                                return true;
                            }
                        }
                    }
                    // WebViewClient's default returns false, so the WebView loads the URL.
                    return super.shouldOverrideUrlLoading(view, url);


                }
            } catch (Exception e) {
                Toast.makeText(context, "请安装客户端", Toast.LENGTH_SHORT).show();
            }

            return isshouldOverride;

        }

        /**
         * Returning null means no substitute response, so the WebView fetches the URL normally.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * WebViewClient's default cancels the load on certificate errors.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);

        }
    }
}
