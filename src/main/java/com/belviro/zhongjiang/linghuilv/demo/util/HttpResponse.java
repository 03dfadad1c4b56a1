/*
 * Carries no data, only which of the two outcomes happened.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

/** Completion callback of PaymentCodeActivity.getPaymentType: the pay types arrived, or the request failed. */
public interface HttpResponse {
    void onResponse();

    void onErrorResponse();
}
