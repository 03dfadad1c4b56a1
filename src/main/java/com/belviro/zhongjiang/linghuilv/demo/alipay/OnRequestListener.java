/*
 * AliPayTools calls at most one of these per payment, on the UI thread.
 */
package com.belviro.zhongjiang.linghuilv.demo.alipay;

/**
 * The result of a payment: onSuccess when it is paid, onError when it is not.
 */
public interface OnRequestListener {
    void onSuccess(String info);

    void onError(String error);
}
