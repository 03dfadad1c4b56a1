/*
 * Modal loading dialog built by newInstance from the progress_hud layout, with an optional message
 * line. newInstance hides the message view when the text is null or empty, sets cancelability from
 * its indeterminate flag, centres the window and sets a light dim. setMessage later shows the
 * message view and replaces its text; it ignores null or empty input, so an existing message
 * stays.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;

/**
 * Description: 圆形加载圈
 */
public class ProgressHUD extends Dialog {
    public ProgressHUD(Context context) {
        super(context);
    }

    public ProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ProgressBar iv = findViewById(R.id.spinnerImageView);
    }

    public void setMessage(CharSequence message) {
        // A null or empty message leaves the view as it was, including hidden if newInstance hid
        // it.
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    public static ProgressHUD newInstance(Context context, CharSequence message,
                                          boolean indeterminate, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_hud);
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        // The indeterminate argument sets cancelability, so passing false, as the popups do, keeps
        // the back key from closing the dialog.
        dialog.setCancelable(indeterminate);
        dialog.setOnCancelListener(cancelListener);
        // getWindow can return null, so gravity and dim are applied only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(lp);
        }
        return dialog;
    }
}
