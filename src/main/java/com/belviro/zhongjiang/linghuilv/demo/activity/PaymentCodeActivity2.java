/*
 * Shows the current user's payment QR code, fetched from the server, and lets the user attach an
 * amount on another screen, clear it again, or save the shown code to the gallery. onCreate calls
 * bindView to wire the views, then initView to post the request. On a 200 response, the QR image
 * is drawn from data.content on the UI thread, and a copy is kept in oldContent. Setting an amount
 * swaps content for the one returned by the amount screen, and clearing redraws oldContent. Saving
 * passes the image view's drawing cache to saveBitmap. On Android Q and later, saveBitmap writes
 * through MediaStore; on earlier versions it writes a file directly, then registers it and asks
 * the media scanner to index it.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.king.zxing.util.CodeUtils;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.HttpUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MathUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class PaymentCodeActivity2 extends AppCompatActivity {
    View mc_back,tv_save_image;
    ImageView iv_payment_eweima;
    TextView tv_text,tv_set_money,tv_money;
    Call call;
    /**
     * Payload of the QR code currently displayed; null until the first successful load, and
     * replaced by the amount screen's result.
     */
    String content;
    /**
     * Payload as issued by the server, kept so clearing the amount can restore the plain code.
     */
    String oldContent;
    /**
     * Value of the show_scan_id query parameter taken from content on each successful load.
     */
    String show_scan_id;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_code2);
        ActivityUtil.setStatusBar(this);
        // These layout flags let content extend behind the status bar without the layout shifting
        // when system bars change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // bindView must run first because the response callback started in initView writes into
        // iv_payment_eweima and tv_text.
        bindView();
        initView();
    }
    void initView(){
        String pathUrl="https://pay-service.example/lfl_api/MilicanApi/getQrcode";
        MediaType mediaType = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONObject postData = new JSONObject();
        // The body becomes {"uid": ..., "is_pay": 2}. It is built with net.sf JSONObject, while
        // the response is parsed with org.json.
        postData.accumulate("uid", Userinfo.uid);
        postData.accumulate("is_pay",2);
        RequestBody body= RequestBody.Companion.create(postData.toString(),mediaType);
        Request request =new Request.Builder().url(pathUrl).addHeader("token",Userinfo.token).post(body).build();
        // OkHttp's enqueue runs the callbacks on a background thread, which is why every view
        // update below goes through runOnUiThread.
        call= MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body string is read once, off the main thread, before parsing.
                    final String responseString= response.body().string();
                    System.out.println("responseString:"+responseString);
                    final org.json.JSONObject jsonObject=new org.json.JSONObject(responseString);
                    // optInt gives 0 when "code" is missing or not numeric, so such a response
                    // takes the else branch and toasts "msg", or an empty string.
                    final int code= jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(code==200){
                                try {
                                    org.json.JSONObject data=jsonObject.optJSONObject("data");
                                    // content and oldContent start equal, so an amount set later
                                    // can replace content while oldContent keeps the plain code.
                                    content=data.optString("content");
                                    oldContent=content;
                                    show_scan_id= HttpUtil.getGetParameter(content,"show_scan_id=");
                                    iv_payment_eweima.setImageBitmap(CodeUtils.createQRCode(content,645));
                                    tv_text.setText(data.optString("text",""));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else{
                                ActivityUtil.toast(jsonObject.optString("msg",""));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Inserts a MediaStore row named by path with a JPEG type, then streams the bitmap at quality
     * 90 into the returned URI. On Q and later the row goes under DCIM/; earlier versions set the
     * DATA column to the public Pictures directory. Exceptions are caught and ignored, so the
     * caller gets no failure signal.
     */
    public void saveSignImage(String path, Bitmap bitmap) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME,path);
            if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,"DCIM/");
            }else {
                String storePath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                contentValues.put(MediaStore.MediaColumns.DATA,storePath);
            }
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");
            // If no row can be created, the URI is null and nothing is written.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
            if (uri != null) {
                OutputStream os= getContentResolver().openOutputStream(uri);
                if (os != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.flush();
                    os.close();
                }
            }
        }catch (Exception e){

        }
    }
    public boolean saveBitmap(Bitmap bitmap, String fileName){
        boolean saved = true;
        String phoneBrand = Build.BRAND;
        String outFileName = "";
        // The first brand check is case-sensitive and the second ignores case. An upper-case
        // variant of the first string therefore falls through to the generic DCIM folder rather
        // than DCIM/Camera.
        if (phoneBrand.equals("xiaomi")) {
            outFileName= Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/"+fileName;
        } else if (phoneBrand.equalsIgnoreCase("Huawei")) {
            outFileName= Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/"+fileName;
        } else {
            //其他通用
            outFileName= Environment.getExternalStorageDirectory().getPath() + "/DCIM/"+fileName;
        }
        // On Q and later, the path built above is unused: saving goes through saveSignImage, and
        // the method returns saved, which is true.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            saveSignImage(fileName,bitmap);
            ActivityUtil.toast("保存图片成功");
            return saved;
        }
        File file = new File(outFileName);
        // Deleting first makes the new image replace any file with the same name. The save button
        // always passes "DP", so each save replaces the previous one.
        if (file.exists()){
            file.delete();
        }
        FileOutputStream outStream;
        try {
            outStream = new FileOutputStream(file);
            //指定格式，Bitmap质量,输出流对象
            boolean b = bitmap.compress(Bitmap.CompressFormat.JPEG,90, outStream);
            // The stream is flushed, closed and the image registered only when compress reports
            // success.
            if(b) {
                outStream.flush();
                outStream.close();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 设置保存路径
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    String path = file.getAbsolutePath();
                    // insertImage adds the written file to the media store with fileName as its
                    // title.
                    MediaStore.Images.Media.insertImage(getContentResolver(), path, fileName, null);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        // The scan broadcast asks the media scanner to index the file path so the image shows up
        // in gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + outFileName);
        intent.setData(uri);
        this.sendBroadcast(intent);
        ActivityUtil.toast("保存图片成功");
        return saved;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 200, so the amount screen has to set result 200 and supply the
        // "money" and "content" extras.
        if(requestCode==200&&resultCode==200){
            Bundle bundle=data.getExtras();
            // The amount is shown as "¥" followed by MathUtil.getTwoNumber's formatting of the
            // returned string.
            tv_money.setText("¥"+MathUtil.getTwoNumber(bundle.getString("money")));
            tv_money.setVisibility(View.VISIBLE);
            tv_set_money.setText("清除金额");
            content=bundle.getString("content");
            // Only content changes here; oldContent keeps the server's original for the clear
            // action.
            iv_payment_eweima.setImageBitmap(CodeUtils.createQRCode(content,645));
        }
    }
    void bindView(){
        mc_back=findViewById(R.id.mc_back);
        tv_text=(TextView)findViewById(R.id.tv_text);
        tv_set_money=(TextView)findViewById(R.id.tv_set_money);
        tv_save_image=findViewById(R.id.tv_save_image);
        tv_save_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Before the first successful load, content is null and tapping save does
                 // nothing.
                 if(content!=null){
                     saveBitmap(iv_payment_eweima.getDrawingCache(),"DP");
                 }
            }
        });
        iv_payment_eweima=(ImageView)findViewById(R.id.iv_payment_eweima);
        iv_payment_eweima.setDrawingCacheEnabled(true);
        tv_money=(TextView)findViewById(R.id.tv_money);
        mc_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 PaymentCodeActivity2.this.finish();
            }
        });
        tv_set_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // tv_money's visibility serves as the flag for whether an amount is currently
                 // set.
                 if(tv_money.getVisibility()==View.VISIBLE){
                     tv_money.setText("");
                     tv_money.setVisibility(View.GONE);
                     tv_set_money.setText("设置金额");
                     iv_payment_eweima.setImageBitmap(CodeUtils.createQRCode(oldContent,645));
                 }else{
                     Intent intent=new Intent(PaymentCodeActivity2.this,PaymentSetAmountAactivity2.class);
                     startActivityForResult(intent,200);
                 }
            }
        });
    }
}
