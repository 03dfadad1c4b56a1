/*
 * Hosts a product page in a WebView inside a swipe-back screen, hands payment links to other apps,
 * and opens the service screen when one particular page address is requested. onCreate binds the
 * views, wires the back bar, then calls initWebView, which configures settings, loads the start
 * page and installs the clients, and finally applies the status bar style. The hardware back key
 * and the back bar follow one rule: step back in the WebView history while there is one, otherwise
 * close the activity. Every link tap passes through shouldOverrideUrlLoading, which launches
 * another app, reloads with extra headers, switches screens, or loads the link in place.
 */
package com.belviro.zhongjiang.linghuilv.demo.Become;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;

import java.util.HashMap;
import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BecomeToActivity extends SwipeBackActivity {

    private LinearLayout linearLayout;
    /**
     * Compared with equals in shouldOverrideUrlLoading, so only a link identical to this string
     * opens GotoserviceActivity; a different parameter order or one extra parameter means no
     * match, and the page loads normally.
     */
    private String gptomai = "http://store.example/app/index.php?i=10&c=entry&m" +
            "=ewei_shopv2&do=mobile&goodsid=2";
    /**
     * Assigned in onCreate before initWebView runs; onKeyDown and the back bar's listener
     * dereference it, so both rely on onCreate having completed.
     */
    private WebView webView;
    /**
     * Never set to true in this class, so on 5.0 and above the status bar is always made
     * transparent unless a subclass changes the field.
     */
    protected boolean useThemestatusBarColor = false;
    private RelativeLayout webParentView;


    /**
     * On 6.0 and above the second setSystemUiVisibility call replaces the flags from the first
     * branch rather than adding to them, so the final set is light status bar plus layout
     * fullscreen, without LAYOUT_STABLE.
     */
    protected void setStatusBar() { //设置状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {          //5.0及以上：布局延伸到状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor) {//不使用主题颜色时状态栏透明
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4：半透明状态栏
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | params.flags);

        }
        // 6.0及以上：浅色状态栏，图标变为深色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back in history when possible, otherwise finishes.
        // Other keys return false without calling super, so the base class never sees them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  // 监听返回键
            if (webView.canGoBack()) {    // 是否有返回上一页
                webView.goBack(); // 返回上一页
            } else {
                finish();
            }
            return true;
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_to);
        webParentView = findViewById(R.id.reload_tvvv);
        linearLayout = findViewById(R.id.becomr_back);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack(); // 返回上一页面
                } else {
                    finish();
                }
            }
        });
        // The listener above reads webView only when clicked, so assigning the field after
        // attaching the listener still gives a non-null value by the time a click can arrive.
        webView = findViewById(R.id.become_web);

        // initWebView reads webView, so it must run after the lookup above.
        initWebView();
        setStatusBar();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);                  // 允许执行JS
        webSettings.setAllowContentAccess(true);

        webSettings.setAppCacheEnabled(false);
        webSettings.setBuiltInZoomControls(false); //不显示缩放控件

        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);    //适应内容大小
        // The start page differs from gptomai (r=goods.detail&id=2 instead of goodsid=2), so
        // loading it does not trigger the service-screen switch.
        webView.loadUrl("http://store.example/app/index.php?i=10&c=entry&m=ewei_shopv2&do" +
                "=mobile&r=goods.detail&id=2");

        // Replaces the SINGLE_COLUMN algorithm set a few lines above; the last setting wins, so
        // narrow columns are what the page uses.
        webView.getSettings()
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//改为窄列布局
        // 水平滚动条不覆盖在网页上
        webView.setHorizontalScrollbarOverlay(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String
                    failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // 监听所有链接的跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {

                // Payment-app scheme links go to the system as ACTION_VIEW. If no app handles
                // them, the exception is printed and the link is still consumed, so the WebView
                // never tries to load a scheme it cannot show.
                if (str.contains("alipays://platformapi")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(str));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (str.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(str));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (str.contains("wx.tenpay")) { //带Referer加载微信支付页面
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://store.example");
                    webView.loadUrl(str, extraHeaders);
                    return true;
                }
                // 命中该地址时跳转服务商页面
                if (str.equals(gptomai)) {
                    Intent intent = new Intent(getBaseContext(), GotoserviceActivity.class);
                    startActivity(intent);
                    Toast.makeText(getBaseContext().getApplicationContext(), "你已加入商态云", Toast
                            .LENGTH_LONG).show();
                } else {
                    // Every other URL is loaded in this same WebView and true is returned, so no
                    // link leaves the app unless one of the checks above matched.
                    webView.loadUrl(str);
                }
                return true;
            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError
                    error) {
                super.onReceivedError(webView, request, error);
            }


        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

            }


            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (title.contains("404")) {


                }

            }
        });

    }

}
