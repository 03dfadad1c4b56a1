// Stand-in for JPush's JCommonService (JPush's Android SDK is not served; io.github.jpush:jiguang-sdk is
// its server API). Push delivery needs JPush's servers and native code, so this is a plain service that binds
// to nothing; the app's JPushService extends it.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
