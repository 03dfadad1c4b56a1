/*
 * Sets the JPush alias using the application's Context, so callers need no Context of their own;
 * sequence and alias are passed through unchanged.
 */
package com.fendatix.jpushlib;

import com.belviro.zhongjiang.linghuilv.demo.MyApplication;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands the push alias (the user's phone number) to JPush, with the application's Context.
 */
public class JPushHelper {

    public static void setAlias(int sequence, String alias) {
        JPushInterface.setAlias(MyApplication.getContext(), sequence, alias);
    }
}
