/*
 * Bridges the game's scripts and the channel's SDK through static calls backed by one registered
 * instance. The static calls forward to its Pay, Share and ImagePicker, and answers come back
 * later into static fields through the notify methods. Each request first clears its own result,
 * so a getter never shows a stale answer from an earlier request. Share and image requests run on
 * the UI thread. A Helper must be constructed before any static call, and setShare and
 * setImagePicker before share, pickImage or any activity result.
 */
package com.cydatro.tool;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The game's scripts call the public static methods; each returns a String. Results arrive
 * later through the notify methods and are read back with the getters, "" until they come.
 */
public abstract class Helper {

    /**
     * The last Helper constructed; a newer one replaces it, so the statics act on the newest
     * activity.
     */
    private static Helper instance;

    public Activity activity;
    public String js_order = "";//游戏订单号
    public static String thirdName2 = "";//渠道用户ID

    private Pay payImpl;
    private Share share;
    private ImagePicker imagePicker;

    /**
     * Static so that SDK callbacks can write results through the notify methods without a
     * reference to the instance.
     */
    private static String payResult = "";
    private static String shareResult = "";
    private static String image = "";

    public Helper(Activity activity, Pay pay) {
        this.activity = activity;
        this.payImpl = pay;
        instance = this;
    }

    public static Helper getInstance() {
        return instance;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void setImagePicker(ImagePicker imagePicker) {
        this.imagePicker = imagePicker;
    }

    public abstract void resume();

    public abstract void pause();

    public abstract void finish();

    /**
     * Every activity result goes to the picker, which must filter by request code itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The channel's source id, the application meta-data source_id of the manifest.
     */
    public static String getSourceId() {
        // Only a failed package lookup gives ""; a manifest with meta-data but no source_id entry
        // makes Bundle.getString return null.
        try {
            Activity act = instance.activity;
            return act.getPackageManager().getApplicationInfo(act.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("source_id");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String pay(int pid, String order) {
        // The game's order number is kept on the instance, and the old pay result is cleared until
        // notifyPay runs.
        instance.js_order = order;
        payResult = "";
        // The game receives whatever the Pay implementation answers, unlike login and exit, which
        // always answer "0".
        return instance.payImpl.pay(pid);
    }

    public static String login() {
        instance.payImpl.login();
        return "0";
    }

    public static String exit() {
        instance.payImpl.exit();
        return "0";
    }

    public static String share(final String title, final String content) {
        shareResult = "";
        // Posted to the UI thread, so the "0" only means the request was queued and the real
        // answer comes through notifyShare.
        instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.share.setText(title, content);
                instance.share.toShare();
            }
        });
        return "0";
    }

    public static String pickImage() {
        image = "";
        instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.imagePicker.pick(instance.activity);
            }
        });
        return "0";
    }

    public static void notifyPay(int result, int pid, String msg) {
        // For example, result 1, pid 7 and msg "" give "1,7,", the form JobsTest expects.
        payResult = result + "," + pid + "," + msg;
    }

    public static void notifyShare(int result) {
        shareResult = String.valueOf(result);
    }

    public static void notifyImage(String image) {
        Helper.image = image;
    }

    public static String getPayResult() {
        return payResult;
    }

    public static String getShareResult() {
        return shareResult;
    }

    public static String getImage() {
        return image;
    }

    /**
     * Stays "" until something assigns thirdName2; JobsTest expects it to hold the login uid after
     * login.
     */
    public static String getThirdName2() {
        return thirdName2;
    }
}
