/*
 * Connects the game's Pay interface to the Duoku single-player SDK. The constructor starts SDK
 * init, and only when init reports code 5001 are the login listener and the ad module set up. pay,
 * exit and login just post a message to handlerPay, which makes the matching SDK call on that
 * handler's thread. The chosen product is kept in pid, which indexes the three product tables from
 * 1, and RechargeCallback later maps the SDK's status code to a result passed with pid to
 * Manager.notifyPay. A login requested before init finishes is remembered in loginWaiting and
 * started once initLogin runs.
 */
package com.cydatro.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.cydatro.tool.Pay;

import org.json.JSONObject;

public class FtPay implements Pay {

    public Activity activity;
    private String uid;//用户ID
    /**
     * ids, prices and descs are parallel tables read at pid - 1, so valid product ids are 1 to 7;
     * for example, pid 3 gives id 43092, price 108 and the matching description.
     */
    private static String[] ids = new String[]{"43090", "43091", "43092", "43093", "43094", "430905", "430905"};
    private static String[] prices = new String[]{"6", "30", "108", "388", "648", "0.01", "0.01"};// 道具价格
    private static String[] descs = new String[]{"60元宝", "300元宝", "1080元宝赠10元宝", "3880元宝赠88元宝", "6480元宝赠200元宝",
            "1元宝", "1元宝"};

    public FtPay(Activity act) {
        activity = act;

        // Init reports asynchronously; only function_code 5001 continues with login and ad setup,
        // while any other code or an unparsable response leaves loginlistener null.
        IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonRet = new JSONObject(response);
                    int resultCode = jsonRet.getInt("function_code");
                    switch (resultCode) {
                        case 5001:

                            initLogin();
                            initAds();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        DKPlatform.getInstance().init(act, true, DKPlatformSettings.SdkMode.SDK_PAY, initcompletelistener);
    }

    private void initAds(){
        DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {
            @Override
            public void onResponse(String s) {

            }
        });
    }

    /**
     * Holds the product chosen by pay, or 0 after login; the login callback uses 0 to tell that a
     * login, not a payment, is in progress.
     */
    private int pid;

    @Override
    public String pay(int pid) {
        this.pid = pid;
        handlerPay.sendEmptyMessage(0);
        // Returns at once; the real result arrives later through RechargeCallback and
        // Manager.notifyPay.
        return "0";
    }

    @Override
    public void exit() {
        handlerPay.sendEmptyMessage(1);
    }

    @Override
    public void login() {
        handlerPay.sendEmptyMessage(2);
    }

    private int result = 0;

    public String getPayDes() {
        return FtPay.descs[pid - 1];
    }

    public double getPayMoney() {
        return Double.parseDouble(FtPay.prices[pid - 1]);
    }

    public String getPayId() {
        return FtPay.ids[pid - 1];
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs FtPay; message
     * 0 pays, 1 exits, 2 logs in.
     */
    public Handler handlerPay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                toPay();
            } else if (msg.what == 1) {
                toExit();
            } else if (msg.what == 2) {
                toLogin();
            }
        }
    };

    private void toPay() {
        // The price goes through double and back to text, so "108" becomes "108.0" and "0.01"
        // stays "0.01"; the order number comes from Manager's js_order.
        GamePropsInfo propsThird = new GamePropsInfo(getPayId(), getPayMoney() + "",
                getPayDes(), Manager.getInstance().js_order);
        propsThird.setThirdPay("qpfangshua");
        DKPlatform.getInstance().invokePayCenterActivity(activity, propsThird, null,
                null, RechargeCallback);
    }

    private void toExit() {
        Log.d("toExit1","toExit");
        DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {
            @Override
            public void onResponse(String s) {
                // The activity is finished and the process killed only once the SDK's exit flow
                // answers.
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

    }

    private IDKSDKCallBack loginlistener;
    private boolean loginWaiting;//登录在初始化完成前请求

    private void initLogin() {
        loginlistener = new IDKSDKCallBack() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonRet = new JSONObject(response);
                    int resultCode = jsonRet.getInt("function_code");
                    switch (resultCode) {
                        case 7000:
                        case 7003:
                        case 7006:
                        case 7007:
                            // Codes 7000, 7003, 7006 and 7007 count as logged in and store the
                            // returned user id in Manager.thirdName2.
                            uid = jsonRet.getString("bd_uid");
                            Manager.thirdName2 = uid;

                            break;
                        default:
                            // On other codes or parse errors, "1" is written only if pid is still
                            // 0, so a login response arriving after a payment was chosen leaves
                            // thirdName2 unchanged.
                            if (pid == 0) Manager.thirdName2 = "1";
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pid == 0) Manager.thirdName2 = "1";
                }
            }
        };

        DKPlatform.getInstance().invokeBDInit(activity, loginlistener);
        // Starts a login that toLogin asked for before this listener existed.
        if (loginWaiting) DKPlatform.getInstance().invokeBDLogin(activity, loginlistener);
    }

    private void toLogin() {
        pid = 0;
        Log.d("toLogin",pid+"");
        // This reuses the listener built in initLogin, which stays null until init has reported
        // 5001; until then the login waits and initLogin starts it.
        loginWaiting = loginlistener == null;
        if (!loginWaiting) DKPlatform.getInstance().invokeBDLogin(activity, loginlistener);
    }

    IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {

        @Override
        public void onResponse(String response) {
            Log.d("GamePropsActivity", response);
            int mStatusCode = -1;
            try {
                JSONObject jsonRet = new JSONObject(response);
                mStatusCode = jsonRet.getInt("function_status_code");
                // 3010 maps to 1, 3012 and 3014 to 2, and every other code, including 3011, 3013
                // and 3015, to -1; each branch reports with the current pid.
                if (mStatusCode == 3010) {
                    FtPay.this.result = 1;
                    Manager.notifyPay(FtPay.this.result, FtPay.this.pid, "");
                } else if (mStatusCode == 3015) {
                    FtPay.this.result = -1;
                    Manager.notifyPay(FtPay.this.result, FtPay.this.pid, "");
                } else if (mStatusCode == 3014) {
                    FtPay.this.result = 2;
                    Manager.notifyPay(FtPay.this.result, FtPay.this.pid, "");
                } else if (mStatusCode == 3011) {
                    FtPay.this.result = -1;
                    Manager.notifyPay(FtPay.this.result, FtPay.this.pid, "");
                } else if (mStatusCode == 3013) {
                    FtPay.this.result = -1;
                    Manager.notifyPay(FtPay.this.result, FtPay.this.pid, "");
                } else if (mStatusCode == 3012) {
                    FtPay.this.result = 2;
                    Manager.notifyPay(FtPay.this.result, FtPay.this.pid, "");
                } else {
                    FtPay.this.result = -1;
                    Manager.notifyPay(FtPay.this.result, FtPay.this.pid, "");
                }
            } catch (Exception e) {
                Log.d("tester demo start ",
                        e.getMessage());
                e.printStackTrace();
                FtPay.this.result = -1;
                Manager.notifyPay(FtPay.this.result, FtPay.this.pid, "");
            }
        }
    };
}
