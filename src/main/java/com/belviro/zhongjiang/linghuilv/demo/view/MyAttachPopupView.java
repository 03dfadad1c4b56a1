/*
 * Attach-style popup that only supplies its layout. onCreate is overridden with an empty body, so
 * super.onCreate is not called and no views are wired.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.content.Context;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.lxj.xpopup.core.AttachPopupView;

public class MyAttachPopupView extends AttachPopupView {
    public MyAttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_shop_more_operations_new;
    }

    @Override
    protected void onCreate() {

    }
}
