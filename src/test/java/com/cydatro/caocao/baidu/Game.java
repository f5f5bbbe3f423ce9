/*
 * Plays a scenario from the -Dcalls property, with calls separated by semicolons, against a fresh
 * MainActivity on a device where WeChat is installed. Each call is a Manager method name with
 * space-separated arguments, plus two extra words: press clicks a dialog button by its label, and
 * pick feeds a file to the image picker. After each call the main looper is drained, then any
 * showing dialog, any WeChat card and the pay, share, user and image state are printed. JobsTest
 * reuses installWeChat.
 */
package com.cydatro.caocao.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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

/** The README's start: MainActivity on a device with WeChat, then the game's calls in -Dcalls. */
@RunWith(RobolectricTestRunner.class)
public class Game {

    /** Installs WeChat, signed as the WeChat SDK checks, so that its cards reach it. */
    public static void installWeChat(Activity activity) throws Exception {
        // Reads by reflection the signature the WeChat SDK compares against, so the installed
        // package matches it; the SDK class must be on the test classpath.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(activity.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void play() throws Exception {
        // Log lines, including those of DKPlatform, go to standard output next to the printed
        // results.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        installWeChat(activity);
        ShadowActivity screen = shadowOf(activity);
        System.out.println("permissions asked: " + Arrays.toString(screen.getLastRequestedPermission().requestedPermissions));
        // -Dcalls must be set, or getProperty gives null and split throws.
        for (String call : System.getProperty("calls").split(";")) {
            String[] words = call.trim().split("\\s+");
            Object answer = "";
            if (words[0].equals("press")) {
                // Tries the button ids -3, -2 and -1 (neutral, negative and positive) and clicks
                // the one whose label equals the second word.
                for (int which = -3; which < 0; which++) {
                    Button button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
                    if (button != null && button.getText().toString().equals(words[1])) button.performClick();
                }
            } else if (words[0].equals("pick")) {
                answer = Manager.pickImage();
                shadowOf(Looper.getMainLooper()).idle();
                Intent picker = screen.getNextStartedActivityForResult().intent;
                // The file named by the second word comes back as a successful pick, so the
                // printed image length is its Base64 size.
                screen.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(words[1]))));
            }
            // Every call, press and pick included, is also matched against Manager's public
            // methods by name and argument count, and a match is invoked statically. A call that
            // matches nothing keeps the answer set above.
            for (Method method : Manager.class.getMethods()) {
                if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                    // Arguments stay strings, except that an int first parameter is parsed, so
                    // "pay 1 order42" calls pay(1, "order42"). The Object[] copy is what lets an
                    // Integer replace args[0].
                    Object[] args = Arrays.copyOfRange(words, 1, words.length, Object[].class);
                    if (words.length > 1 && method.getParameterTypes()[0] == int.class) args[0] = Integer.valueOf(words[1]);
                    answer = method.invoke(null, args);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Only a dialog that is still showing is printed, so one closed by press isn't
            // repeated.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                System.out.println("dialog: " + shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
            }
            // Only one started activity is taken per call, and it is printed only if it carries a
            // WeChat thumbnail.
            Intent card = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (card != null && card.hasExtra("_wxobject_thumbdata")) {
                System.out.println("WeChat card: " + card.getStringExtra("_wxobject_title") + " | " + card.getStringExtra("_wxminiprogram_path")
                        + " | thumb " + card.getByteArrayExtra("_wxobject_thumbdata").length + " bytes");
            }
            System.out.println("> " + call.trim() + " -> " + answer + " | pay " + Manager.getPayResult() + " | share " + Manager.getShareResult()
                    + " | user " + Manager.getThirdName2() + " | image " + Manager.getImage().length() + " chars"
                    + (activity.isFinishing() ? " | finishing" : ""));
        }
    }
}
