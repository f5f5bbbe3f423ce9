/*
 * Robolectric tests that start MainActivity afresh before each test and then drive each adapter
 * job through Manager's static calls, as the game's scripts would. Work posted with runOnUiThread
 * runs only when idle() drains the main looper. DKPlatform's log lines are searched by logged() to
 * prove what reached the SDK. The pay status code is a static shared by every test, so unpaid()
 * resets it to 3011 after each one.
 */
package com.cydatro.adapter;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.cydatro.caocao.baidu.Game;
import com.cydatro.caocao.baidu.MainActivity;
import com.cydatro.caocao.baidu.R;
import com.duoku.platform.single.DKPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** Each job of the adapter as the game's scripts run it, from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private ActivityController<MainActivity> controller;
    private Activity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the Manager exists and resume has already
        // reached the statistics log before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void unpaid() {
        DKPlatform.payStatusCode = 3011;
    }

    /**
     * Needs an exact match of the whole message, not a prefix.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) return true;
        }
        return false;
    }

    /**
     * Runs everything queued on the main looper, such as the UI-thread bodies of share and
     * pickImage.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAsksOnlyWhatIsNotGranted() {
        // The first start has neither permission and asks for both in this order. Each later start
        // asks only for what is still missing, and with both granted no request is made.
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(Robolectric.setupActivity(MainActivity.class)).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void lifecycleReachesStatistics() {
        // Only pause is driven here; the resume line comes from setup().
        controller.pause();
        assertTrue(logged("DKPlatform", "statistic resume"));
        assertTrue(logged("DKPlatform", "statistic pause"));
    }

    @Test
    public void payOpensPayCenterWithProductAndOrder() {
        // The code this test expects to reach the game as result 1.
        DKPlatform.payStatusCode = 3010;
        Manager.pay(1, "order42");
        idle();
        // The SDK logs product id, price, title, order and thirdPay in that order, so this checks
        // that pid 1 selects that product and the order number travels as userdata.
        assertTrue(logged("DKPlatform", "pay 43090 6.0 60元宝 order42 qpfangshua"));
        // The message part is empty, which gives "1,1,".
        assertEquals("1,1,", Manager.getPayResult());
    }

    @Test
    public void payStatusCodesReachGameAsTwoOrMinusOne() {
        // Pairs of status code and expected result: 3012 and 3014 give 2, and every other listed
        // code, including 4000, gives -1.
        int[][] answers = {{3012, 2}, {3014, 2}, {3011, -1}, {3013, -1}, {3015, -1}, {4000, -1}};
        for (int[] answer : answers) {
            DKPlatform.payStatusCode = answer[0];
            // Each pay clears the previous result, so a leftover answer from the last round can't
            // pass the check.
            Manager.pay(7, "order" + answer[0]);
            idle();
            assertEquals(answer[1] + ",7,", Manager.getPayResult());
        }
    }

    @Test
    public void loginGivesGameTheBaiduUid() {
        Manager.login();
        idle();
        // The SDK logs the uid it handed out, so this proves getThirdName2 holds that same uid.
        assertTrue(logged("DKPlatform", "login " + Manager.getThirdName2()));
    }

    @Test
    public void exitFinishesActivity() {
        Manager.exit();
        idle();
        // The SDK confirms exit at once, so after idling the activity must be finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareCarriesSourceIdAndReportsCompleteThenCancel() {
        // The dialog message must start with the share content directly followed by this link,
        // whose query carries the source id.
        String url = "http://cdn.studio.example/share/lsccz/index.html?q=baidu";
        Manager.share("title", "text");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("text" + url));
        // The positive button completes the share, which reaches the game as "0"; further down,
        // the negative button cancels it and gives "2".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", Manager.getShareResult());
        Manager.share("title", "text");
        idle();
        // A new share clears the earlier "0" before any button is pressed.
        assertEquals("", Manager.getShareResult());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("2", Manager.getShareResult());
    }

    @Test
    public void inviteSendsMiniProgramCard() throws Exception {
        // Without a package signed as the WeChat SDK checks, the card intent would not be sent.
        Game.installWeChat(activity);
        Manager.openInvite("s7");
        Intent sent;
        // Skips other started activities until the one addressed to WeChat's package; if none
        // comes, getNextStartedActivity gives null and the loop throws.
        do sent = shadowOf(activity.getApplication()).getNextStartedActivity(); while (!"com.tencent.mm".equals(sent.getComponent().getPackageName()));
        assertEquals("缺妹子吗？会卖萌，还能打。。。", sent.getStringExtra("_wxobject_title"));
        assertEquals("page/index/index?sidId=s7&TDChannelId=baidu", sent.getStringExtra("_wxminiprogram_path"));
        byte[] png = sent.getByteArrayExtra("_wxobject_thumbdata");
        Bitmap thumb = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The thumbnail must be 400 by 300, and its centre pixel must equal the share1 drawable's
        // corner pixel.
        assertEquals(400, thumb.getWidth());
        assertEquals(300, thumb.getHeight());
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.share1).getPixel(0, 0), thumb.getPixel(200, 150));
    }

    @Test
    public void channelFlagsAreOn() {
        // Each of the four flags must answer "1".
        assertEquals("1111", Manager.isExit() + Manager.isLogin() + Manager.openShare() + Manager.isOpenInvite());
    }

    @Test
    public void pickedImageReachesGameAndCancelHandsOnNothing() {
        Manager.pickImage();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        // The cancel is delivered first and must leave the image "".
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("", Manager.getImage());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/share2.png"))));
        byte[] png = Base64.decode(Manager.getImage(), Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        // After the PNG and Base64 round trip, the first pixel must still match the drawable.
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.share2).getPixel(0, 0), image.getPixel(0, 0));
    }
}
