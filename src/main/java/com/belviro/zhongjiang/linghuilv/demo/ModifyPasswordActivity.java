/*
 * Lets the user set a new password for a mobile number, using the number and verification code
 * that the launching Intent carries under "number" and "captch". onCreate gives both password
 * fields an eye icon at their right end. Releasing a touch over that icon switches the field
 * between masked and plain text. The finish button checks that both entries have at least six
 * characters and match. It then posts the mobile number, code and new password through xUtils. The
 * callback reads the integer "code" from the JSON reply: 200 removes the saved password from
 * "userinfo.txt" preferences and opens FirstActivity, while other known codes only show a toast.
 */
package com.belviro.zhongjiang.linghuilv.demo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ModifyPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG="ModifyPasswordActivity";

    private ImageView imageView;
    private EditText newPass;
    private EditText againpass;
    private Button modifOver;
    /**
     * Set in the request callback from the reply's "code" field and then compared against the
     * known result codes.
     */
    private int modifCode;

    /**
     * True means the password text is masked; each release on an eye icon flips it before the icon
     * and transformation are applied.
     */
    private boolean isHideFirst = true;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so the keyboard is closed whether finish comes from the back
        // image or anywhere else.
        ActivityUtil.hideSoftKeyboard(ModifyPasswordActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password);
        imageView=findViewById(R.id.modify_back);
        newPass=findViewById(R.id.new_pass);
        againpass=findViewById(R.id.new_again_pass);

        //设置密码输入框显示隐藏小眼睛
        final Drawable drawable1=getResources().getDrawable(R.drawable.xianshi);
        // setCompoundDrawables draws nothing without bounds, unlike the WithIntrinsicBounds
        // variant, so a fixed 60x40 box is set before the drawable is attached to both fields.
        drawable1.setBounds(0,0,60,40);
        newPass.setCompoundDrawables(null,null,drawable1,null);
        againpass.setCompoundDrawables(null,null,drawable1,null);
        // Taken from the bounds just set, so it is 60 and defines the width of the tappable icon
        // area.
        final int  eyeWidth=drawable1.getBounds().width();
        newPass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_UP){

                    // Hit area for the icon: with a view 600 wide and right padding 20, startX is
                    // 600 - 60 - 20 = 520, so a release with x between 520 and 600 and y inside
                    // the view toggles the field.
                    float startX = v.getWidth() - eyeWidth - newPass.getPaddingRight();
                    float endX = v.getWidth();
                    float startY = 0;
                    float endY = v.getHeight();
                    float eventX = event.getX();
                    float eventY = event.getY();
                    if (!(eventX < endX && eventX > startX && eventY > startY && eventY < endY)) {
                        // Returning false for touches outside the icon leaves them to the EditText
                        // for focus and cursor placement.
                        return false;
                    }

                    // After the flip, true restores masking with the xianshi icon and false shows
                    // plain text with the yincang icon. A new drawable is loaded each time, so its
                    // bounds must be set again.
                    isHideFirst = !isHideFirst;
                    if (isHideFirst){
                        Drawable drawable=getResources().getDrawable(R.drawable.xianshi);
                        drawable.setBounds(0,0,60,40);
                        newPass.setCompoundDrawables(null,null,drawable,null);
                        newPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }else {
                        Drawable drawable=getResources().getDrawable(R.drawable.yincang);
                        drawable.setBounds(0,0,60,40);
                        newPass.setCompoundDrawables(null,null,drawable,null);
                        newPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }

                }

                // False even after a toggle, so the EditText still processes the release itself.
                return false;
            }
        });
        againpass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_UP){

                    // Same hit test as the first field, using this field's own right padding.
                    float startX = v.getWidth() - eyeWidth - againpass.getPaddingRight();
                    float endX = v.getWidth();
                    float startY = 0;
                    float endY = v.getHeight();
                    float eventX = event.getX();
                    float eventY = event.getY();
                    if (!(eventX < endX && eventX > startX && eventY > startY && eventY < endY)) {
                        return false;
                    }
                    // Same toggling as the new-password field, applied to the confirmation field.
                    isHideFirst = !isHideFirst;
                    if (isHideFirst){
                        Drawable drawable=getResources().getDrawable(R.drawable.xianshi);
                        drawable.setBounds(0,0,60,40);
                        againpass.setCompoundDrawables(null,null,drawable,null);
                        againpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }else {
                        Drawable drawable=getResources().getDrawable(R.drawable.yincang);
                        drawable.setBounds(0,0,60,40);
                        againpass.setCompoundDrawables(null,null,drawable,null);
                        againpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }

                }

                return false;
            }
        });
        modifOver=findViewById(R.id.modify_over);
        imageView.setOnClickListener(this);
        modifOver.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.modify_back:
                finish();
                break;
            case R.id.modify_over:
                Intent intentget=getIntent();
                // Both values come from the Intent that started this screen and are sent unchanged
                // as the mobile and code parameters.
                String intetnums=intentget.getStringExtra("number");
                String intentcode=intentget.getStringExtra("captch");
                final String  password=newPass.getText().toString();
                final String againword=againpass.getText().toString();

                //密码长度不能少于6位
                if (password.length()<6||againword.length()<6){
                    // If either field is shorter than six characters, no request is sent; exactly
                    // six characters passes.
                    Toast.makeText(getBaseContext().getApplicationContext(),"请输入长度大于6位的密码",Toast.LENGTH_LONG).show();
                    return;
                }

                //判断两次密码是否一样
                if (!password.equals(againword)) {
                    // Reached only after both lengths pass; the comparison is exact and case
                    // sensitive.
                    Toast.makeText(ModifyPasswordActivity.this,"请两次输入一样密码",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The body carries mobile, code and new_password. Only the first field's text is
                // sent, because both fields are equal by this point.
                RequestParams paramsmodifi = new RequestParams("https://zljl.example/index.php?s=/api/Register/edit_mobile_password");
                paramsmodifi.addBodyParameter("mobile",intetnums);
                paramsmodifi.addBodyParameter("code",intentcode);
                paramsmodifi.addBodyParameter("new_password",password);
                // The post is asynchronous, and onSuccess receives the raw reply body as a string.
                x.http().post(paramsmodifi, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            // optInt yields 0 when "code" is absent; a body that is not valid JSON
                            // throws, and the exception is only printed.
                            modifCode=jsonObject.optInt("code",0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (modifCode==200){
                                SharedPreferences preferences=getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor=preferences.edit();
                                editor.remove("password");
                                // commit writes synchronously, so the password entry is gone
                                // before FirstActivity starts. This activity is not finished here.
                                editor.commit();
                                Intent intent=new Intent(ModifyPasswordActivity.this,FirstActivity.class);
                                startActivity(intent);
                            Toast.makeText(getBaseContext().getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        }
                        // Codes 201, 204, 501 and 202 map to messages for empty input, failed
                        // change, wrong verification code and the password rule; any other code
                        // shows nothing.
                        if (modifCode==201){
                            Toast.makeText(getBaseContext().getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
                        }
                        if (modifCode==204){
                            Toast.makeText(getBaseContext().getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                        }
                        if (modifCode==501){
                            Toast.makeText(getBaseContext().getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                        }
                        if (modifCode==202){
                            Toast.makeText(getBaseContext().getApplicationContext(), "密码长度至少 6 位，必须包含有大写字母、小写字母、数字", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The failure and cancellation handlers are empty, so only a received reply
                    // gives the user feedback.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;

        }

    }
}
