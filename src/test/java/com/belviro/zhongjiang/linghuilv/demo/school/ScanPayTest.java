/*
 * Tests scanning from the payment code screen. A merchant's receiving code with a fixed amount
 * leads to a pay screen with the amount locked. Another user's payment code leads to a collect
 * screen where the amount is typed. Balances in the backend's PayPart are checked after each
 * payment. scan(String) opens the scan screen from the screen held in code, which each test sets
 * first.
 */
package com.belviro.zhongjiang.linghuilv.demo.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.PaymentCodeActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.PaymentFailedActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.PaymentSetAmountAactivity1;
import com.belviro.zhongjiang.linghuilv.demo.activity.PaymentSetAmountAactivity3;
import com.belviro.zhongjiang.linghuilv.demo.activity.PaymentSuccessfulActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.backend.Backend;
import example.backend.PayPart;

public class ScanPayTest extends AppTest {
    /**
     * Set at the start of each test; scan(String) clicks on it and returns the result to it.
     */
    PaymentCodeActivity code;

    /** Scans from my payment code: the scan screen's camera sees a code holding text, and the scan screen hands it back. */
    void scan(String text) {
        code.findViewById(R.id.ll_saoyisao).performClick();
        // The inherited scan(Activity, String) finishes the scan with this text and delivers it
        // back to code.
        scan(code, text);
    }

    @Test
    public void scanAReceivingCodeWithItsAmountAndPay() throws Exception {
        code = PayCodeTest.myCode("13800000002");
        scan("http://paycode.example/pay?show=business&show_scan_id=1&money=25.00");
        PaymentSetAmountAactivity3 pay = next(code, PaymentSetAmountAactivity3.class);
        // money=25.00 in the code fixes the amount, so the field is filled in and disabled.
        assertEquals("25.00", text(pay, R.id.edit_text));
        assertFalse(pay.findViewById(R.id.edit_text).isEnabled());
        pay.findViewById(R.id.b_suceess).performClick();
        // The payment sheet shows only after the server answers. Waiting for its confirm button
        // ensures the latest dialog is that sheet.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("商态券", text(sheet.findViewById(R.id.ll_zhifufanshi), R.id.tv_pay_type)); // my default, accepted
        sheet.findViewById(R.id.tv_confirm).performClick();
        PaymentSuccessfulActivity done = next(pay, PaymentSuccessfulActivity.class);
        assertEquals("¥25.00", text(done, R.id.tv_total));
        assertEquals("付款给张伟，商态券支付", text(done, R.id.tv_text));
        PayPart pay2 = Backend.part(PayPart.class);
        // The payer had 50.00 of this type, as the code screen shows for user 2, so paying 25
        // leaves 25.
        assertEquals(25.0, pay2.balance("2", "2"), 0.001);
        assertEquals(825.0, pay2.balance("1", "1"), 0.001);
    }

    @Test
    public void collectByAPaymentCodeFailsPastTheBalance() throws Exception {
        code = PayCodeTest.myCode("13800000001");
        // A code without show_scan_id is refused with a toast and starts no screen.
        scan("http://paycode.example/pay?id=2");
        assertEquals("非法的二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(code).peekNextStartedActivity());

        // A payment code of user 2 with pay type 1 lets user 1 collect from that user's balance.
        scan("http://paycode.example/pay?show_scan_id=2&pay_type_id=1");
        PaymentSetAmountAactivity1 pay = next(code, PaymentSetAmountAactivity1.class);
        EditText money = pay.findViewById(R.id.edit_text);
        // 08 has a leading zero and is rejected as an invalid number.
        money.setText("08");
        pay.findViewById(R.id.b_suceess).performClick();
        assertEquals("非法数值", ShadowToast.getTextOfLatestToast());
        // 500 exceeds the payer's balance, so the failure screen opens with the reason.
        money.setText("500");
        pay.findViewById(R.id.b_suceess).performClick();
        PaymentFailedActivity failed = next(pay, PaymentFailedActivity.class);
        assertEquals("余额不足", text(failed, R.id.tv_reasons_for_failure));
        money.setText("100");
        pay.findViewById(R.id.b_suceess).performClick();
        // The repeated click must not charge again; 200 left below means only one charge of 100
        // was taken.
        pay.findViewById(R.id.b_suceess).performClick(); // pays nothing more
        PaymentSuccessfulActivity done = next(pay, PaymentSuccessfulActivity.class);
        assertEquals("收到李娜的付款，余额支付", text(done, R.id.tv_text));
        assertEquals(200.0, Backend.part(PayPart.class).balance("2", "1"), 0.001);
    }
}
