/*
 * Reuses the parent payment screen and changes only its amount field.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.os.Bundle;

/**
 * Pays a merchant's receiving code that carries its amount (money= in "url_content"): the screen of
 * PaymentSetAmountAactivity1 with that amount filled in and fixed.
 */
public class PaymentSetAmountAactivity3 extends PaymentSetAmountAactivity1 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // money and edit_text come from the parent class; these lines run after super.onCreate, so
        // they replace whatever the parent put in the field.
        edit_text.setText(money);
        edit_text.setEnabled(false);
    }
}
