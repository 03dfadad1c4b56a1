/*
 * Keeps the code in a list of single characters that is the only source of truth. The hidden input
 * only supplies keystrokes and is emptied after each change, and showCode redraws the six boxes
 * from the list. Typing appends while fewer than six characters are held, the delete key removes
 * the last one, and getPhoneCode joins the list.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS code boxes: six boxes (tv_code1..tv_code6) over one transparent input (et_code). Each
 * typed character goes into the next box and the input is emptied again; the delete key empties the
 * last filled box. Pasting several characters at once fills nothing (CaptchaActivity asks for typing).
 */
public class PhoneCode extends FrameLayout {
    /**
     * Holds at most six entries of one character each; boxes past its size show empty.
     */
    private final List<String> codes = new ArrayList<>();
    private TextView[] boxes;
    private EditText input;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.phone_code, this);
        boxes = new TextView[]{findViewById(R.id.tv_code1), findViewById(R.id.tv_code2), findViewById(R.id.tv_code3),
                findViewById(R.id.tv_code4), findViewById(R.id.tv_code5), findViewById(R.id.tv_code6)};
        input = findViewById(R.id.et_code);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the input below fires this watcher again with empty text, and this
                // return ends that second pass.
                if (s.length() == 0) {
                    return;
                }
                String typed = s.toString();
                input.setText("");
                // A seventh character or a multi-character paste is dropped, because the input has
                // already been cleared.
                if (typed.length() == 1 && codes.size() < boxes.length) {
                    codes.add(typed);
                    showCode();
                }
            }
        });
        input.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The input is always empty, so delete makes no text change; it is caught here as
                // a key event, on the down press only, so one press removes one character.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && codes.size() > 0) {
                    codes.remove(codes.size() - 1);
                    showCode();
                    return true;
                }
                return false;
            }
        });
    }

    private void showCode() {
        for (int i = 0; i < boxes.length; i++) {
            String text = i < codes.size() ? codes.get(i) : "";
            // Only boxes whose text differs are set, so the unchanged boxes get no text update.
            if (!text.contentEquals(boxes[i].getText())) {
                boxes[i].setText(text);
            }
        }
    }

    /** The typed code, one character per filled box. */
    public String getPhoneCode() {
        StringBuilder sb = new StringBuilder();
        for (String code : codes) {
            sb.append(code);
        }
        return sb.toString();
    }
}
