/*
 * Shows a promotional page whose image, button colours and title come from a server request, and
 * whose button opens the goods detail screen. onCreateView finds the views, wires the button and
 * then calls init, which enqueues an OkHttp GET through the shared MySingle client. The response
 * is parsed on OkHttp's worker thread and handed to the UI thread through button.post. On code 200
 * the image URL and styling fields are applied; any other code shows the server's "msg" as a
 * toast.
 */
package com.belviro.zhongjiang.linghuilv.demo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.GoodsDetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BecomeFragment extends Fragment {

    /**
     * Set in onCreateView and used as the Context that starts GoodsDetailsActivity.
     */
    Activity activity;
    /**
     * Holds the request enqueued by init; each init call replaces it.
     */
    Call call;
    private CardView button;
    ScrollView sv_scrollView;
    TextView tv_title;
    ImageView become_image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_become, container, false);
        activity = getActivity();
        button = (CardView) view.findViewById(R.id.becomeagent_button);
        sv_scrollView = (ScrollView) view.findViewById(R.id.sv_scrollView);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        become_image = (ImageView) view.findViewById(R.id.become_image);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored "onNetWork" value equal to the string "onNetWork" blocks navigation
                // with a toast; a missing key reads as "" and falls through to the launch branch.
                SharedPreferences sharedPreferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
                String string = sharedPreferences.getString("onNetWork", "");
                if (string.equals("onNetWork")) {
                    Toast.makeText(getContext().getApplicationContext(), "当前网络无法连接，数据显示异常", Toast.LENGTH_LONG).show();
                } else {

                    Intent intent = new Intent(activity, GoodsDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
        // Called only after every view field is assigned, because the response callback writes to
        // button, tv_title, become_image and sv_scrollView.
        init();
        return view;
    }

    void init(){
        Request request = MySingle.createGetRequest("https://api.example/index.php?s=/lfl_api/Commonlfl/agent_image", null);
        call = MySingle.client.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp background thread, not the main
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // The body is read and parsed here on the worker thread; only the finished
                    // JSONObject is passed to the UI runnable.
                    String stringBody = response.body().string();
                    final JSONObject jsonObject = new JSONObject(stringBody);
                    // optInt yields 0 when "code" is absent, so such a reply takes the toast
                    // branch below.
                    final int code = jsonObject.optInt("code");
                    // Posting through a view moves the Glide load and the view setters onto the
                    // main thread, where Android requires them.
                    button.post(new Runnable() {
                        @Override
                        public void run() {
                            if(code == 200) {
                                Glide.with(BecomeFragment.this).load(jsonObject.optString("url","")).into(become_image);
                                // Color.parseColor throws on an empty or malformed string and
                                // optJSONObject gives null when "data" is absent; either way the
                                // catch skips the remaining setters, so a bad
                                // button_background_color leaves the title and both colours
                                // unchanged.
                                try {
                                    JSONObject object = jsonObject.optJSONObject("data");
                                    button.setCardBackgroundColor(Color.parseColor(object.optString("button_background_color","")));
                                    tv_title.setText(object.optString("button_title",""));
                                    tv_title.setTextColor(Color.parseColor(object.optString("button_title_color","")));
                                    sv_scrollView.setBackgroundColor(Color.parseColor(object.optString("view_color","")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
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
}
