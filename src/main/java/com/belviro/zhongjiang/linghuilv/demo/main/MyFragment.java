/*
 * Builds the user profile page: a grid of rows whose clicks go through one onClick switch that
 * starts the matching screen, with MyOrderActivity told which list to show by an int "flag" extra.
 * While the view is created it starts two xUtils POSTs, one loading the user's name and level for
 * the stored userID and one comparing the installed version name with the server's, then
 * initialises the ByteDesk UI and logs in as a visitor so the contact row can open a workgroup
 * chat. updateUserInfo retries itself every five seconds after a network error for as long as the
 * fragment stays added. The logout row opens CustomPopup, whose confirm button clears the saved
 * login state in "userinfo.txt" and Userinfo, starts FirstActivity and finishes the host activity.
 */
package com.belviro.zhongjiang.linghuilv.demo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bytedesk.core.api.BDCoreApi;
import com.bytedesk.core.callback.LoginCallback;
import com.bytedesk.ui.api.BDUiApi;
import com.belviro.zhongjiang.linghuilv.demo.FirstActivity;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.home.NameActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.AboutUsActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.BindingBankCardActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.ModificationmethodActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.NoCardPayActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.OfficialAccountActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.SettingActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.VersionActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.MyOrderActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.CircleImageView;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.belviro.zhongjiang.linghuilv.demo.view.ContantShadowPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * Passed with appkey to BDCoreApi.visitorLogin in anonymousLogin.
     */
    public static final String subdomain = "YOUR_BYTEDESK_SUBDOMAIN";
    public static final String appkey = "YOUR_BYTEDESK_APPKEY";
    /**
     * Workgroup id handed to BDUiApi.startWorkGroupChatActivity when the contact row is tapped.
     */
    public static final String wId = "YOUR_BYTEDESK_WORKGROUP_ID";

    private LinearLayout toAboutUs;
    private ImageView toSetting;
    private LinearLayout toVersion;
    private LinearLayout user_tobankcard;
    private TextView showName;
    private LinearLayout to_modfiyName;
    private LinearLayout to_modfiyMima;
    private LinearLayout to_userout;
    private LinearLayout to_order;
    private LinearLayout user_toName;
    private LinearLayout on_card_pay;
    private TextView show_version;
    private LinearLayout user_topay;
    private LinearLayout user_todel;
    private LinearLayout user_rece;
    private CircleImageView set_head_image;
    Activity activity;
    /**
     * Created lazily on the first showPartShadow call and reused after that.
     */
    ContantShadowPopupView popupView;
    private TextView shoe_user_level;
    /**
     * Installed version name, set before checkVersion runs; the reply's "msg" is compared with it.
     */
    private String version;
    private String myVersion;
    /**
     * Marker that checkVersion shows when the server's version differs from the installed one.
     */
    private ImageView imageView;
    private LinearLayout contact_us;
    private LinearLayout official_account;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        activity = getActivity();

        user_topay = (LinearLayout)view.findViewById(R.id.user_topay);
        user_topay.setOnClickListener(this);

        user_todel = (LinearLayout)view.findViewById(R.id.user_todel);
        user_todel.setOnClickListener(this);

        user_rece = (LinearLayout)view.findViewById(R.id.user_rece);
        user_rece.setOnClickListener(this);

        toVersion = (LinearLayout)view.findViewById(R.id.user_toVersion);
        toAboutUs = (LinearLayout)view.findViewById(R.id.to_aboutUs);
        toSetting = (ImageView) view.findViewById(R.id.to_setting);
        set_head_image = (CircleImageView) view.findViewById(R.id.user_touxiang);
        show_version = (TextView)view.findViewById(R.id.show_version);

        showName = (TextView)view.findViewById(R.id.shoe_user_name);
        showName.setOnClickListener(this);
        user_tobankcard = (LinearLayout)view.findViewById(R.id.user_tobankcard);
        user_toName = (LinearLayout)view.findViewById(R.id.user_toName);
        user_toName.setOnClickListener(this);

        toVersion.setOnClickListener(this);
        toAboutUs.setOnClickListener(this);
        toSetting.setOnClickListener(this);
        set_head_image.setOnClickListener(this);
        user_tobankcard.setOnClickListener(this);

        to_modfiyName = (LinearLayout)view.findViewById(R.id.to_modfiyName);
        to_modfiyName.setOnClickListener(this);

        to_modfiyMima = (LinearLayout)view.findViewById(R.id.to_modfiyMima);
        to_modfiyMima.setOnClickListener(this);

        to_userout = (LinearLayout)view.findViewById(R.id.to_userout);
        to_userout.setOnClickListener(this);

        on_card_pay = (LinearLayout) view.findViewById(R.id.on_card_pay);
        on_card_pay.setOnClickListener(this);

        contact_us = (LinearLayout) view.findViewById(R.id.contact_us);

        official_account = (LinearLayout) view.findViewById(R.id.official_account);
        official_account.setOnClickListener(this);

        to_order = (LinearLayout)view.findViewById(R.id.to_order);
        to_order.setOnClickListener(this);
        shoe_user_level = (TextView)view.findViewById(R.id.shoe_user_level);
        // Starts an asynchronous request; name and level fill in later, when the reply arrives.
        updateUserInfo();

        String appVersion = getVersionName(getContext());
        // version must hold the installed name before checkVersion sends its request, since
        // onSuccess compares against this field.
        version = appVersion;
        show_version.setText("version"+"   "+appVersion);
        imageView = (ImageView) view.findViewById(R.id.newversion_image);
        checkVersion();
        // Initialises the ByteDesk UI layer before the visitor login and before any chat screen
        // can be opened.
        BDUiApi.init(getContext());
        anonymousLogin();
        // This row gets its own listener here, which opens the ByteDesk chat for the wId
        // workgroup.
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BDUiApi.startWorkGroupChatActivity(getContext(), wId, "示例平台-智能客服");
            }
        });

        return view;
    }

    private void anonymousLogin(){
        BDCoreApi.visitorLogin(getContext(), appkey, subdomain, new LoginCallback(){
            @Override
            public void onSuccess(JSONObject visitor){

            }

            @Override
            public void onError(JSONObject json){
                try{
                    // getString throws JSONException when the key is absent, which the catch below
                    // only prints.
                    String error = json.getString("登录客服出错");
                    Toast.makeText(getContext(),error,Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Returns the versionName from PackageManager, or "" if the lookup throws; with "" the label
     * reads "version   " and the version check compares the reply against an empty string.
     */
    public static synchronized String getVersionName(Context context)  {
        try{
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;

        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    private void checkVersion(){
        // The server's "msg" field is taken as the latest version name.
        RequestParams params = new RequestParams("https://api.example/index.php?s=/api/Userlist/android");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    myVersion = jsonObject.optString("msg","");
                    // Plain string equality: an installed "1.2.0" against a reply of "1.2" counts
                    // as different and shows the marker.
                    if (myVersion.equals(version)){
                        imageView.setVisibility(View.GONE);
                    }else {
                        imageView.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Network errors are ignored here, so the marker keeps whatever visibility the layout
            // gave it.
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
    }



    public void updateUserInfo() {
        RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/home_info");
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        // With no stored userID the request still goes out, with an empty uid.
        String uid = sharedPreferences.getString("userID", "");
        params.addBodyParameter("uid", uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", 0);
                    if (code == 200) {
                        // The null fallback lets TextUtils.isEmpty catch a missing "data"; a
                        // present string is parsed again as its own object.
                        final String data = jsonObject.optString("data", null);
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject dataObj = new JSONObject(data);
                            String name = dataObj.optString("name", "");
                            // optString turns a JSON null into the text "null", so that literal is
                            // compared; a null name leaves the current text, while a null level
                            // shows the placeholder text instead.
                            if(!name.equals("null")) {
                                showName.setText(name);
                            }
                            String level = dataObj.optString("level", "");
                            if (level.equals("null")) {
                                shoe_user_level.setText("暂无");
                            } else {
                                shoe_user_level.setText(level);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // retry after 5 seconds, while the fragment is attached
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Going through the view and then isAdded stops the retry loop once the
                        // fragment is detached; while attached, each failure schedules one more
                        // attempt five seconds later.
                        shoe_user_level.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) updateUserInfo();
                            }
                        });
                    }
                }, 5000);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Each clickable row is identified by its id; the four order rows differ only in the
        // "flag" extra: to_order 0, user_topay 1, user_todel 2, user_rece 3.
        switch (v.getId()) {
            case R.id.user_topay:
                Intent intent1 = new Intent(getActivity(), MyOrderActivity.class);
                intent1.putExtra("flag",1);
                startActivity(intent1);
                break;
            case R.id.user_todel:
                Intent intent2 = new Intent(getActivity(), MyOrderActivity.class);
                intent2.putExtra("flag",2);
                startActivity(intent2);
                break;
            case R.id.user_rece:
                Intent intent3 = new Intent(getActivity(), MyOrderActivity.class);
                intent3.putExtra("flag",3);
                startActivity(intent3);
                break;
            case R.id.user_toVersion:
                startActivity(new Intent(getActivity(), VersionActivity.class));
                break;
            case R.id.to_aboutUs:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            // Both the name text and the to_modfiyName row open SettingActivity.
            case R.id.shoe_user_name:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.user_toName:
                startActivity(new Intent(getActivity(), NameActivity.class));
                break;
            case R.id.user_tobankcard:
                startActivity(new Intent(getActivity(), BindingBankCardActivity.class));
                break;
            case R.id.to_modfiyName:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.to_modfiyMima:
                startActivity(new Intent(getActivity(), ModificationmethodActivity.class));
                break;
            // Logout is not immediate; it waits for confirmation in CustomPopup.
            case R.id.to_userout:
                dialog_show();
                break;
            case R.id.to_order:
                Intent intent5 = new Intent(getActivity(), MyOrderActivity.class);
                intent5.putExtra("flag",0);
                startActivity(intent5);
                break;
            case R.id.on_card_pay:
                startActivity(new Intent(getActivity(), NoCardPayActivity.class));
                break;
            case R.id.contact_us:
                showPartShadow(v);
                break;
            case R.id.official_account:
                startActivity(new Intent(getActivity(), OfficialAccountActivity.class));
                break;
            default:
                break;
        }
    }
    private void showPartShadow(View v) {
        // The popup is built once with an empty show/dismiss callback; later calls just show the
        // same instance again.
        if (popupView == null) {
            popupView = ((ContantShadowPopupView) new XPopup.Builder(getContext())
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {

                        }
                        @Override
                        public void onDismiss() {

                        }
                    })
                    .asCustom(new ContantShadowPopupView(getContext())));
        }
        popupView.show();
    }


    private void dialog_show() {
        // A fresh popup is created each time, so its listeners are wired anew in onCreate.
        CustomPopup customPopup = new CustomPopup(getContext());
        new XPopup.Builder(getContext()).asCustom(customPopup).show();

    }

    /**
     * Inner, not static, so its confirm handler can reach MyFragment.this.activity and
     * startActivity.
     */
    public class CustomPopup extends CenterPopupView {

        private TextView mytextView;
        private  TextView banlance_resout;


        public CustomPopup(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            // The close icon and the cancel button both only dismiss, leaving stored login data as
            // it was.
            findViewById(R.id.outuser_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomPopup.this.dismiss();
                }
            });
            findViewById(R.id.outuser_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomPopup.this.dismiss();
                }
            });
            findViewById(R.id.outuser_dialog_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears expire, token and password, sets login to "notLogin" and exitUser to
                    // "true"; commit writes synchronously, so the values are on disk before
                    // FirstActivity starts.
                    SharedPreferences sharedPreferences = CustomPopup.this.getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("login","notLogin");
                    editor.putString("expire","");
                    editor.putString("token","");
                    // The in-memory Userinfo copies are cleared as well, so code reading those
                    // statics does not keep using the old token.
                    Userinfo.token = "";
                    Userinfo.expire = "";
                    editor.putString("exitUser","true");
                    editor.putString("password","");
                    editor.commit();
                    Intent intent1 = new Intent(MyFragment.this.activity, FirstActivity.class);
                    MyFragment.this.startActivity(intent1);
                    CustomPopup.this.dismiss();
                    // The host activity is finished after FirstActivity is started, so Back does
                    // not return to the logged-in screens.
                    MyFragment.this.activity.finish();
                }
            });
        }

        @Override
        protected void onShow() {
            super.onShow();
        }

        @Override
        protected int getImplLayoutId() {
            // Supplies the layout that holds the outuser_close, outuser_button and
            // outuser_dialog_button views looked up in onCreate.
            return R.layout.exituser_popup;
        }


    }
}
