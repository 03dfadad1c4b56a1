/*
 * Drives the payment-code screens under Robolectric: the user's own payment code, reached from the
 * home tab, and a merchant's receiving code with an optional amount. Each test decodes the QR
 * image back into text. The encoded address, with its pay type or money field, is checked instead
 * of the picture. The static helpers myCode and qr can be used by other tests in the package.
 * myCode returns the screen only after its tv_text has been filled, the sign that the code data
 * has arrived.
 */
package com.belviro.zhongjiang.linghuilv.demo.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.PaymentCodeActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.PaymentCodeActivity2;
import com.belviro.zhongjiang.linghuilv.demo.activity.PaymentSetAmountAactivity2;
import com.belviro.zhongjiang.linghuilv.demo.activity.PaymentSuccessfulActivity;
import com.king.zxing.util.CodeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayCodeTest extends AppTest {
    /** My payment code, from the home tab, for the user with this mobile. */
    static PaymentCodeActivity myCode(String mobile) {
        PaymentCodeActivity code = fromHome(mobile, R.id.home_payment_code, PaymentCodeActivity.class);
        // The wait gives the screen's request time to fill its text, so callers never assert on
        // the empty view.
        await(() -> text(code, R.id.tv_text).length() > 0);
        return code;
    }

    /** The text of the QR code an image shows. */
    static String qr(ImageView image) {
        // The ImageView must hold a BitmapDrawable; any other drawable makes this cast throw
        // ClassCastException.
        return CodeUtils.parseCode(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void myPaymentCodeWithTheChosenPayType() {
        PaymentCodeActivity code = myCode("13800000002");
        assertEquals("商态券", text(code, R.id.tv_pay_type)); // the user's default
        ImageView image = code.findViewById(R.id.iv_payment_eweima);
        // show_scan_id 2 goes with user 2 and pay_type_id 2 with the default type shown above.
        // Choosing the first row later changes only pay_type_id, to 1.
        assertEquals("http://paycode.example/pay?show_scan_id=2&pay_type_id=2", qr(image));
        assertEquals("向商家出示付款码，商态券可用 50.00", text(code, R.id.tv_text));
        assertEquals(View.GONE, code.findViewById(R.id.ll_pay_code).getVisibility()); // no merchant

        // The picker dialog lists pay types. Clicking row 0 picks the first one, and the code is
        // redrawn in the same ImageView, so the image held above reads the new QR.
        code.findViewById(R.id.cl_payType).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        row((RecyclerView) types.findViewById(R.id.recyclerView), 0).performClick();
        assertEquals("余额", text(code, R.id.tv_pay_type));
        assertEquals("http://paycode.example/pay?show_scan_id=2&pay_type_id=1", qr(image));
        // The switch must have reached the milicanapi/getqrcode route, as calledSecurely checks.
        assertTrue(calledSecurely("milicanapi/getqrcode"));

        // the payment push: its page (socket.io from an outside host, which can't run here) goes to this address
        WebView push = code.findViewById(R.id.webview);
        // Calling the client's shouldOverrideUrlLoading directly hands it the address the push
        // page would load. Its semicolon-separated fields drive the success screen: money-9.90
        // becomes ¥9.90, and the text field becomes tv_text.
        shadowOf(push).getWebViewClient().shouldOverrideUrlLoading(push,
                "https://www.baidu.com/?code-200;msg-%E6%94%AF%E4%BB%98%E6%88%90%E5%8A%9F;text-%E5%BC%A0%E4%BC%9F%E6%94%B6%E6%AC%BE;money-9.90");
        PaymentSuccessfulActivity paid = next(code, PaymentSuccessfulActivity.class);
        assertEquals("¥9.90", text(paid, R.id.tv_total));
        assertEquals("张伟收款", text(paid, R.id.tv_text));
    }

    @Test
    public void merchantReceivingCodeWithAndWithoutAmountSaved() {
        // User 1 has the merchant entry ll_pay_code, which stays hidden for user 2.
        PaymentCodeActivity code = myCode("13800000001");
        code.findViewById(R.id.ll_pay_code).performClick();
        PaymentCodeActivity2 receive = next(code, PaymentCodeActivity2.class);
        await(() -> text(receive, R.id.tv_text).length() > 0);
        assertEquals("张伟的收款码", text(receive, R.id.tv_text));
        ImageView image = receive.findViewById(R.id.iv_payment_eweima);
        // money=0 is the code without an amount; the same string must come back once the amount is
        // cleared.
        String plain = "http://paycode.example/pay?show=business&show_scan_id=1&money=0";
        assertEquals(plain, qr(image));

        receive.findViewById(R.id.tv_set_money).performClick();
        PaymentSetAmountAactivity2 amount = next(receive, PaymentSetAmountAactivity2.class);
        EditText money = amount.findViewById(R.id.edit_text);
        // 60000 is over the limit the toast names, so the amount screen only toasts and stays
        // open.
        money.setText("60000");
        amount.findViewById(R.id.b_suceess).performClick();
        assertEquals("金额不能大于5万", ShadowToast.getTextOfLatestToast());
        // 12.5 is accepted and shown with two decimals, both as ¥12.50 and as money=12.50 in the
        // code.
        money.setText("12.5");
        amount.findViewById(R.id.b_suceess).performClick();
        await(amount::isFinishing);
        // The amount appears on receive only after the finished amount screen is returned to it.
        returnTo(receive, amount);
        assertEquals("¥12.50", text(receive, R.id.tv_money));
        assertEquals("http://paycode.example/pay?show=business&show_scan_id=1&money=12.50", qr(image));

        receive.findViewById(R.id.tv_save_image).performClick();
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        // Saving inserts a MediaStore row; the first recorded insert's DISPLAY_NAME is checked.
        assertEquals("DP", shadowOf(receive.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

        receive.findViewById(R.id.tv_set_money).performClick(); // now "清除金额"
        // The second click on the same view clears the amount: tv_money is hidden and the QR is
        // back to the money=0 address.
        assertEquals(View.GONE, receive.findViewById(R.id.tv_money).getVisibility());
        assertEquals(plain, qr(image));
    }
}
