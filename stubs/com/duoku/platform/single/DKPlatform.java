// Stand-in for Baidu's single-player SDK (billing and sign-in), which no registry serves.
// It answers each call at once, on the caller's thread, with the JSON that the adapter reads.
package com.duoku.platform.single;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import java.util.UUID;

public class DKPlatform {

    /** What the pay center answers: 3011, unpaid. Only a test sets it. */
    public static int payStatusCode = 3011;

    private static final String TAG = "DKPlatform";
    private static final DKPlatform instance = new DKPlatform();

    public static DKPlatform getInstance() {
        return instance;
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callBack) {
        callBack.onResponse("{\"function_code\":5001}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
        callBack.onResponse("{\"function_code\":5001,\"msg\":\"ads ready\"}");
    }

    public void invokeBDInit(Activity activity, IDKSDKCallBack callBack) {
    }

    public void invokeBDLogin(Activity activity, IDKSDKCallBack callBack) {
        SharedPreferences prefs = activity.getSharedPreferences("dkplatform", 0);
        String uid = prefs.getString("bd_uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("bd_uid", uid).apply();
        }
        Log.i(TAG, "login " + uid);
        callBack.onResponse("{\"function_code\":7000,\"bd_uid\":\"" + uid + "\"}");
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object arg2, Object arg3, IDKSDKCallBack callBack) {
        Log.i(TAG, "pay " + props.id + " " + props.price + " " + props.title + " " + props.userdata + " " + props.thirdPay);
        callBack.onResponse("{\"function_status_code\":" + payStatusCode + "}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
        Log.i(TAG, "exit confirmed");
        callBack.onResponse("{\"function_code\":5010,\"msg\":\"exit confirmed\"}");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "statistic resume");
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "statistic pause");
    }
}
