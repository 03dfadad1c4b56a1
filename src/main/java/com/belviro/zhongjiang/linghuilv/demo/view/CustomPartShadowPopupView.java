/*
 * A dropdown popup holding three filter buttons that act as a single-choice group. Tapping one
 * gives it the pressed background and white text and resets the other two to the normal background
 * and dark grey text. Only the buttons' look changes; no selection is stored or passed out of the
 * popup. The lifecycle hooks log creation, showing and dismissal under the "tag" tag.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class CustomPartShadowPopupView extends PartShadowPopupView {
    private Button all,benlance,tuiguang;
    TextView text;

    public CustomPartShadowPopupView(Context context) {
        super(context);
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        // Views are found in onCreate because the layout from getImplLayoutId is inflated by then.
        text = (TextView)findViewById(R.id.text);
        all = (Button)findViewById(R.id.bd_all);
        benlance = (Button)findViewById(R.id.bd_benlance);
        tuiguang = (Button)findViewById(R.id.bd_tuiguang);
        Log.e("tag", "CustomPartShadowPopupView onCreate");
        // Each listener sets all three buttons, not just the tapped one, so the group looks right
        // whatever was selected before; adding a button means adding the same reset to every
        // listener.
        all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                all.setTextColor(Color.parseColor("#FFFFFFFF"));
                all.setBackgroundResource(R.drawable.list_button_press);
                benlance.setTextColor(Color.parseColor("#333333"));
                benlance.setBackgroundResource(R.drawable.list_button);
                tuiguang.setTextColor(Color.parseColor("#333333"));
                tuiguang.setBackgroundResource(R.drawable.list_button);
            }
        });
        benlance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                benlance.setTextColor(Color.parseColor("#FFFFFFFF"));
                benlance.setBackgroundResource(R.drawable.list_button_press);
                all.setTextColor(Color.parseColor("#333333"));
                all.setBackgroundResource(R.drawable.list_button);
                tuiguang.setTextColor(Color.parseColor("#333333"));
                tuiguang.setBackgroundResource(R.drawable.list_button);
            }
        });
        tuiguang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tuiguang.setTextColor(Color.parseColor("#FFFFFFFF"));
                tuiguang.setBackgroundResource(R.drawable.list_button_press);
                all.setTextColor(Color.parseColor("#333333"));
                all.setBackgroundResource(R.drawable.list_button);
                benlance.setTextColor(Color.parseColor("#333333"));
                benlance.setBackgroundResource(R.drawable.list_button);
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Logged after super.onShow, so the message appears once the library's own show handling
        // has run.
        Log.e("tag", "CustomPartShadowPopupView onShow");
    }
    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("tag", "CustomPartShadowPopupView onDismiss");
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_part_shadow_popup;
    }
}
