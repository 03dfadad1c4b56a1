/*
 * Shows a web page whose address is fetched from a remote endpoint, inside a screen that can be
 * dismissed by swiping. onCreate configures the WebView, wires the back area, adjusts the status
 * bar and then calls intView, which posts a request and loads the "url" field of the JSON reply.
 * The hardware back key and the on-screen back area both step back through the WebView history,
 * and close the activity only when no history is left.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.belviro.zhongjiang.linghuilv.demo.R;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewNoviceActivity extends SwipeBackActivity implements View.OnClickListener {
    private WebView webView;
    private LinearLayout linearLayout;
    /**
     * When false, setStatusBar makes the status bar transparent; when true, the theme's color is
     * kept.
     */
    protected boolean useThemestatusBarColor = false;

    protected void setStatusBar() {
        // On M and later the call at the end replaces the flags set here, so LAYOUT_STABLE is
        // dropped and dark status-bar icons are requested instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // ORs the translucency flag in so that the existing window flags are kept.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_novice);
        webView = findViewById(R.id.new_web);
        //启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true);// 是否可访问Content Provider的资源，默认值 true
        settings.setAppCacheEnabled(true);//是否使用缓存
        settings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        settings.setUseWideViewPort(true); // 支持viewport宽度
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        settings.setAllowFileAccess(true);  //设置可以访问文件
        settings.setDomStorageEnabled(true);    //启用DOM存储
        linearLayout= (LinearLayout) findViewById(R.id.np_back);
        linearLayout.setOnClickListener(this);
        // Runs after setContentView so the decor view exists when its flags are set.
        setStatusBar();
        // Must come after webView is assigned, because the request callback uses it.
        intView();
    }

    private void intView(){

        RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/strategy");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject =new JSONObject(s);
                    // If the key is absent, optString returns the fallback instead of throwing; a
                    // reply that is not JSON throws in the constructor, and that is only logged.
                    String url=jsonObject.optString("url","");
                    // A plain WebViewClient keeps link navigation inside this WebView instead of
                    // handing it to another app.
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors and cancellations are ignored, so the WebView stays empty.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
@Override
public boolean onKeyDown(int keyCode,KeyEvent event){
    // Consumes the back key by returning true. Other keys return false without calling super.
    if (keyCode == KeyEvent.KEYCODE_BACK){
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }
        return true;
    }
    return false;
}
    @Override
    public void onClick(View v) {

        // np_back is the only view that registers this listener.
        switch (v.getId()){
            case R.id.np_back:
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
                break;
        }
    }
}
