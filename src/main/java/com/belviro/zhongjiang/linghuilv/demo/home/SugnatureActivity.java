/*
 * Captures a handwritten signature and uploads it. When the SignatureView reports a finished
 * signature, the callback saves it as a fixed-name PNG and records the file in path and in the
 * uploadFiles list. The confirm button calls onFinish on the view and, if path is set at that
 * moment, toSiging posts the user id and the file as multipart. A reply code of 200 stores the
 * image path, a signing flag and the date in the "userinfo.txt" preferences and opens
 * ElectroniContractActivity; codes 201, 203 and 500 show toasts instead. path is the state shared
 * between the signature callback, onClick and showFiles.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.view.SignatureView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SugnatureActivity extends SwipeBackActivity implements View.OnClickListener {
    private SignatureView mSignView;
    private EditText mContainer;
    private Button button;
    private TextView tv;
    private Button mybutton;
    private LinearLayout back;
    /**
     * Every completed signature bitmap is appended here, and in this code the list is only ever
     * added to.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Absolute path of the last successfully saved PNG; it is null before any save and is reset to
     * null when a save fails.
     */
    private String path;
    private List<File> uploadFiles = new ArrayList<File>();
    private String TAG="SugnatureActivity";
    /**
     * Holds the code from the most recent reply that parsed; if a later reply fails to parse, the
     * earlier value is kept.
     */
    private int ecCode;
    /**
     * Computed once when the class loads from the external storage root, for example root +
     * "/pictures/".
     */
    public static final String PICTURE_DIR = Environment.getExternalStorageDirectory()
            + "/pictures/";
    public static final String APP_NAME = "linghuilv";
    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    /**
     * Set to the current day in yyyy-MM-dd form only when the server returns code 200.
     */
    public String DATE="";//签约日期

    /**
     * The caller must pass a non-empty userId; the method creates PICTURE_DIR with any missing
     * parents and returns, for example, PICTURE_DIR + "42.jpeg" for id "42".
     */
    public static String createImagePath(String userId) {
        String path = PICTURE_DIR;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = null;
        file = !TextUtils.isEmpty(userId) ? new File(path, userId + ".jpeg") : null;
        return file.getAbsolutePath();
    }


    /**
     * Same API-level handling as in the invoice screen: the API 23 block rewrites the whole
     * visibility flag set, which drops LAYOUT_STABLE.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugnature);
        // Runs right after the layout is set so the window flags apply before the views are shown.
        setStatusBar();

        mSignView = (SignatureView) findViewById(R.id.id_sign);
        disableShowSoftInput(mContainer);


        //点击确认按钮
        button = (Button) findViewById(R.id.sign_doup);
        button.setOnClickListener(SugnatureActivity.this);
        //点击取消按钮
        mybutton = (Button) findViewById(R.id.button_sing_back);
        mybutton.setOnClickListener(SugnatureActivity.this);
        //点击返回
        back = (LinearLayout) findViewById(R.id.sing_back);
        back.setOnClickListener(SugnatureActivity.this);

        // Every completed signature is written to the same file name, so each new one overwrites
        // the previous PNG while the lists keep growing.
        mSignView.setSignatureCallBack(new SignatureView.ISignatureCallBack() {
            @Override
            public void onSignCompeleted(View signPad, Bitmap sign) {
                String fileDir = Environment.getExternalStorageDirectory()
                        + "/pictures/";
                String fileName = "linghuilvsign";
                // The path is the storage root plus "/pictures/linghuilvsign.png".
                String strFilePath = fileDir + fileName + ".png";
                path = strFilePath;
                File file = new File(fileDir);
                if (!file.exists()) {
                    // mkdir creates only the last directory level, unlike mkdirs in
                    // createImagePath.
                    file.mkdir();
                }

                // The bitmap is added before saving, so it stays in the list even if the save
                // below fails.
                bitmaps.add(sign);
                try {
                    mSignView.save(strFilePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A null path makes onClick skip the upload until a later save succeeds.
                    path = null;
                    return;
                }
                uploadFiles.add(new File(path));
                drawBitmaps(sign);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_sing_back:
                finish();
                break;
            case R.id.sign_doup:
                // onFinish is called before path is checked, so the upload starts only if a save
                // has set path by the time this check runs.
                mSignView.onFinish();
                // uploadFiles is set when the field is declared, so in practice only path decides
                // whether the upload runs.
                if (uploadFiles != null && path != null) {
                    toSiging(path);
                }
                break;
            case R.id.sing_back:
                // This is the last case, so it needs no break.
                finish();
        }
    }

    /**
     * Stores the saved image path under "sign_image"; commit writes synchronously, and only the
     * code-200 branch calls this.
     */
    private void showFiles() {
        SharedPreferences preferences = getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sign_image",path);
        editor.commit();

    }

    /**
     * 绘制多个签名图片
     *
     * @param bitmap
     */
    private void drawBitmaps(Bitmap bitmap) {
        ImageSpan span = new ImageSpan(this, bitmap);//构建SRC为图片的ImageSpan
        SpannableString spanString = new SpannableString("i");//用图片替换0-1位置的字符
        // "i".length() is 1, so the image covers index 0 up to but not including 1, and the
        // exclusive flags stop text typed at either edge from joining the span.
        spanString.setSpan(span, 0, "i".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    private int getEditTextCursorIndex(EditText mEditText){

        // This is the cursor position, or the start of the selection if one exists.
        return mEditText.getSelectionStart();

    }
    /**
     * Removes one placeholder-length run just before the cursor; for example, with the cursor at 3
     * it deletes the range 2 to 3.
     */
    private void deleteText(EditText mEditText) {
        Log.e("TAG",mEditText.getText().toString());


        if( !TextUtils.isEmpty( mEditText.getText() .toString())) {
            mEditText.getText().delete( getEditTextCursorIndex(mEditText)-"i".length(), getEditTextCursorIndex(mEditText));

        }


    }
    /**
     * On API 10 and lower it removes the input type. Otherwise it tries two method names by
     * reflection, each in its own try, so failing to find one does not stop the attempt with the
     * other, and all errors are swallowed.
     */
    public static void disableShowSoftInput(EditText editText) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }

            try {
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }

        }
    }


    /**
     * Reads the stored user id, or "" if there is none, and sends it with the PNG as the "sign"
     * part, passing ".png" as the third argument.
     */
    private void toSiging(String path) {
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        final String uid = preferences.getString("userID", "");
        RequestParams request = new RequestParams("https://api.example/index.php?s=/hjs_api/Real/sign");

        request.setMultipart(true);//表示用表单形式提交数据
        request.addBodyParameter("uid", uid);
        File file = new File(path);
        request.addBodyParameter("sign",file,".png");


        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try{
                    JSONObject jsonObject = new JSONObject(s);
                   // optInt returns 0 when "code" is missing, which matches none of the branches
                   // below, so no toast appears.
                   ecCode = jsonObject.optInt("code",0);
                }catch(Exception e){
                    e.printStackTrace();
                }
                Log.e(TAG,"回调成功"+ecCode);
                // On 200 it saves the image path, stamps the date, writes "Signing" as the string
                // "false" and "Sig_date", shows a toast and opens the contract screen without
                // finishing this one.
                if(ecCode==200){
                    showFiles();
                    Log.e(TAG,"签约成功");

                // The date uses the device's default locale and time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                DATE = simpleDateFormat.format(new Date());
                SharedPreferences preferences = getSharedPreferences("userinfo.txt",MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Signing","false");
                editor.putString("Sig_date",DATE);
                editor.commit();

                Toast.makeText(getBaseContext().getApplicationContext(),"签约成功",Toast.LENGTH_SHORT).show();

                final Intent intent = new Intent(getBaseContext().getApplicationContext(), ElectroniContractActivity.class);
                startActivity(intent);
            }
                // These are separate ifs, but a single code can match only one of them.
                if(ecCode==201){
                    Toast.makeText(getBaseContext().getApplicationContext(),"签约失败，请先实名认证",Toast.LENGTH_SHORT).show();
                }
                if(ecCode==203){
                    Toast.makeText(getBaseContext().getApplicationContext(),"上传图片",Toast.LENGTH_SHORT).show();
                }
                if(ecCode == 500){
                    Toast.makeText(getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                    Log.e(TAG,"系统异常");
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure only logs a fixed message; the user sees no toast.
                Log.e(TAG,"查看实名认证失败");


            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
