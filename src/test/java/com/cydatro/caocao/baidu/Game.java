package com.cydatro.caocao.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import com.cydatro.adapter.Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The README's start command: starts MainActivity on a device that has WeChat, then plays the
 * game's part with the calls in -Dcalls, in order: a static method of Manager with its arguments
 * (pay 1 order42, login, isExit, openInvite s7, ...), pick FILE (answers the system picker with
 * that image file) or press LABEL (a button of the dialog on screen).
 */
@RunWith(RobolectricTestRunner.class)
public class Game {

    /** Installs WeChat on the device, signed as the WeChat SDK checks, so that its cards reach it. */
    public static void installWeChat(Activity activity) throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(activity.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        installWeChat(activity);
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        System.out.println("permissions asked: " + (asked == null ? "none" : Arrays.toString(asked.requestedPermissions)));
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            Object answer = "";
            if (words[0].equals("press")) {
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                for (int which = -3; which < 0; which++) {
                    Button button = dialog.getButton(which);
                    if (button != null && button.getText().toString().equals(words[1])) button.performClick();
                }
            } else if (words[0].equals("pick")) {
                answer = Manager.pickImage();
                shadowOf(Looper.getMainLooper()).idle();
                Intent picker = screen.getNextStartedActivityForResult().intent;
                System.out.println("picker: " + picker);
                screen.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(words[1]))));
            } else {
                for (Method method : Manager.class.getMethods()) {
                    if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                        Object[] args = Arrays.copyOfRange(words, 1, words.length, Object[].class);
                        if (words.length > 1 && method.getParameterTypes()[0] == int.class) args[0] = Integer.valueOf(words[1]);
                        answer = method.invoke(null, args);
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " | " + shadowOf((AlertDialog) dialog).getMessage());
            }
            Intent card = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (card != null && card.hasExtra("_wxobject_thumbdata")) {
                System.out.println("WeChat card: " + card.getStringExtra("_wxobject_title") + " | " + card.getStringExtra("_wxminiprogram_path")
                        + " | thumb " + card.getByteArrayExtra("_wxobject_thumbdata").length + " bytes");
            }
            String image = Manager.getImage();
            System.out.println("> " + call.trim() + " -> " + answer + " | pay " + Manager.getPayResult() + " | share "
                    + Manager.getShareResult() + " | user " + Manager.getThirdName2() + " | image "
                    + (image.isEmpty() ? "" : image.length() + " chars " + image.substring(0, 20) + "...")
                    + (activity.isFinishing() ? " | finishing" : ""));
        }
    }
}
