/*
 * Builds a centered, dimmed dialog from the sing_dialog layout with two buttons: one dismisses the
 * dialog and starts NameActivity, the other only dismisses it. Call newInstance to get a fully
 * set-up dialog; the constructor on its own sets only the theme.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.home.NameActivity;

/**
 * The prompt NewmainActivity shows when query_real answers 201 (real name not verified): one
 * button opens the real-name screen, the other closes the dialog.
 */
public class SingDialog extends Dialog {

    public SingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static SingDialog newInstance(final Context context, boolean cancelable,
                                         DialogInterface.OnCancelListener cancelListener) {
        final SingDialog dialog = new SingDialog(context, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(R.layout.sing_dialog);
        dialog.findViewById(R.id.sing_dialog_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the next screen starts so it does not stay on
                // top. context must be able to start activities, as an Activity context can.
                dialog.dismiss();
                context.startActivity(new Intent(context, NameActivity.class));
            }
        });
        dialog.findViewById(R.id.sing_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(cancelable);
        // This listener runs when the dialog is cancelled with back or an outside touch, not when
        // a button dismisses it.
        dialog.setOnCancelListener(cancelListener);
        // getWindow can return null, in which case the window settings are skipped; a dimAmount of
        // 0.5 half-darkens the screen behind the dialog.
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.5f;
            dialog.getWindow().setAttributes(lp);
        }
        return dialog;
    }
}
