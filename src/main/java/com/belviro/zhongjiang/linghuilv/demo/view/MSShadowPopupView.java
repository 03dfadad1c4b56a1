/*
 * Shows a partial-shadow popup with five mutually exclusive choice buttons and saves the chosen
 * index. onCreate looks up the five buttons in the layout from getImplLayoutId. It gives each one
 * a listener that records its index, 0 to 4, in state, styles itself as pressed and the other four
 * as normal, then dismisses. onDismiss writes state as the machine_state int to the userinfo.txt
 * preferences. A close without a click therefore saves whatever index was last chosen, or 0 if
 * none has been.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class MSShadowPopupView extends PartShadowPopupView {


    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private Button fourthButton;
    private Button fifthButton;


    TextView text;
    /**
     * Index of the last button clicked, 0 to 4 in layout order. It starts at 0 and is the only
     * value onDismiss saves.
     */
    private int state;


    public MSShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The casts assume each of these ids names a Button in ms_part_shadow_popup. A missing id
        // makes findViewById return null, and the setOnClickListener calls below would then throw.
        firstButton = (Button) findViewById(R.id.mbutton_find0);
        secondButton = (Button) findViewById(R.id.mbutton_find1);
        thirdButton = (Button) findViewById(R.id.mbutton_find2);
        fourthButton = (Button) findViewById(R.id.mbutton_find3);
        fifthButton = (Button) findViewById(R.id.mbutton_find4);
        Log.e("tag", "CustomPartShadowPopupView onCreate");

        // All five listeners follow one pattern: set state, give the clicked button
        // list_button_press and white text, reset the other four to list_button with #333333 text,
        // then dismiss. Adding a sixth button means adding it to the reset list in every listener.
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // state is set before dismiss so onDismiss sees the new index; tapping the third
                // button, for example, stores 2.
                state = 0;
                firstButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                firstButton.setBackgroundResource(R.drawable.list_button_press);
                secondButton.setTextColor(Color.parseColor("#333333"));
                secondButton.setBackgroundResource(R.drawable.list_button);
                thirdButton.setTextColor(Color.parseColor("#333333"));
                thirdButton.setBackgroundResource(R.drawable.list_button);
                fourthButton.setTextColor(Color.parseColor("#333333"));
                fourthButton.setBackgroundResource(R.drawable.list_button);
                fifthButton.setTextColor(Color.parseColor("#333333"));
                fifthButton.setBackgroundResource(R.drawable.list_button);
                // Dismissing runs onDismiss, which is where the choice is saved; the button
                // styling itself is not saved.
                dismiss();
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state = 1;
                secondButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                secondButton.setBackgroundResource(R.drawable.list_button_press);
                firstButton.setTextColor(Color.parseColor("#333333"));
                firstButton.setBackgroundResource(R.drawable.list_button);
                thirdButton.setTextColor(Color.parseColor("#333333"));
                thirdButton.setBackgroundResource(R.drawable.list_button);
                fourthButton.setTextColor(Color.parseColor("#333333"));
                fourthButton.setBackgroundResource(R.drawable.list_button);
                fifthButton.setTextColor(Color.parseColor("#333333"));
                fifthButton.setBackgroundResource(R.drawable.list_button);
                dismiss();
            }
        });

        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state = 2;
                thirdButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                thirdButton.setBackgroundResource(R.drawable.list_button_press);
                firstButton.setTextColor(Color.parseColor("#333333"));
                firstButton.setBackgroundResource(R.drawable.list_button);
                secondButton.setTextColor(Color.parseColor("#333333"));
                secondButton.setBackgroundResource(R.drawable.list_button);
                fourthButton.setTextColor(Color.parseColor("#333333"));
                fourthButton.setBackgroundResource(R.drawable.list_button);
                fifthButton.setTextColor(Color.parseColor("#333333"));
                fifthButton.setBackgroundResource(R.drawable.list_button);
                dismiss();

            }
        });
        fourthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state = 3;
                fourthButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                fourthButton.setBackgroundResource(R.drawable.list_button_press);
                firstButton.setTextColor(Color.parseColor("#333333"));
                firstButton.setBackgroundResource(R.drawable.list_button);
                secondButton.setTextColor(Color.parseColor("#333333"));
                secondButton.setBackgroundResource(R.drawable.list_button);
                thirdButton.setTextColor(Color.parseColor("#333333"));
                thirdButton.setBackgroundResource(R.drawable.list_button);
                fifthButton.setTextColor(Color.parseColor("#333333"));
                fifthButton.setBackgroundResource(R.drawable.list_button);
                dismiss();


            }
        });
        fifthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state = 4;
                fifthButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                fifthButton.setBackgroundResource(R.drawable.list_button_press);
                firstButton.setTextColor(Color.parseColor("#333333"));
                firstButton.setBackgroundResource(R.drawable.list_button);
                secondButton.setTextColor(Color.parseColor("#333333"));
                secondButton.setBackgroundResource(R.drawable.list_button);
                thirdButton.setTextColor(Color.parseColor("#333333"));
                thirdButton.setBackgroundResource(R.drawable.list_button);
                fourthButton.setTextColor(Color.parseColor("#333333"));
                fourthButton.setBackgroundResource(R.drawable.list_button);
                dismiss();

            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "CustomPartShadowPopupView onShow");
        
    }

    @Override
    protected void onDismiss() {

        // The write uses commit, which is synchronous, and happens before super.onDismiss so the
        // value is stored before the base class finishes closing.
        SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Written on every dismiss, not only after a click, so a close by other means rewrites the
        // previous index.
        editor.putInt("machine_state", state);
        editor.commit();

        super.onDismiss();

    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain the buttons mbutton_find0 to mbutton_find4 that onCreate looks
        // up.
        return R.layout.ms_part_shadow_popup;
    }


}
