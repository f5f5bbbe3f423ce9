/*
 * Game-side helper for this channel. The constructor plugs in the share and image-picker adapters
 * and asks for the phone-state and storage permissions, and the lifecycle hooks forward resume and
 * pause to the SDK's statistics. The static methods answer feature queries from the game.
 * openInvite sends a WeChat mini-program card to a chat, using the activity held by
 * Manager.getInstance() for the API, event logging and image resources.
 */
package com.cydatro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duoku.platform.single.DKPlatform;
import com.cydatro.caocao.baidu.R;
import com.cydatro.tool.Helper;
import com.cydatro.tool.Pay;
import com.cydatro.tool.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class Manager extends Helper {
    public Manager(Activity activity, Pay pay) {
        super(activity, pay);
        setShare(new FTShare(activity));
        setImagePicker(new FtUploadImage());
        // Indices 0 and 1 select READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE from FTPermission's
        // list.
        FTPermission.checkPermission(activity, new int[]{0, 1});
    }

    @Override
    public void resume() {
        DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
    }

    @Override
    public void pause() {
        DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
    }

    @Override
    public void finish() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private static String[] shareTitle = new String[]{
            "三分天下？分田、分地、分妹子……",
            "缺妹子吗？会卖萌，还能打。。。",
            "据说只有2%的男人才能挟天子以令诸侯。"
    };

    /**
     * These feature switches all return "1" unconditionally.
     */
    public static String isExit() {
        return "1";
    }

    public static String isLogin() {
        return "1";
    }

    public static String openShare() {
        return "1";
    }

    public static String isOpenInvite() {
        return "1";
    }

    public static String openInvite(String sid) {
        MobclickAgent.onEvent(Manager.getInstance().activity, Manager.getSourceId(), "邀请好友" + Manager.getSourceId());
        // 固定使用第二套分享标题和图片
        int index = 1;
        String APP_ID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(Manager.getInstance().activity, APP_ID);
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = "http://cdn.studio.example/share/lsccz/index.html"; // 兼容低版本的网页链接
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgram.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        // The page path carries the sid argument and the source id as query parameters.
        miniProgram.path = "page/index/index?sidId=" + sid + "&TDChannelId=" + Manager.getSourceId();            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = shareTitle[index];                    // 小程序消息title
        msg.description = "小霸王《乱世曹操传》复刻版，手机上也能玩了"; //小程序消息desc
        Bitmap thumb;
        // With index fixed at 1, only the share1 drawable is used; the other branches match
        // indices 0 and 2 of shareTitle.
        if (index == 0) {
            thumb = BitmapFactory.decodeResource(Manager.getInstance().activity.getResources(), R.drawable.share0);
        } else if (index == 1) {
            thumb = BitmapFactory.decodeResource(Manager.getInstance().activity.getResources(), R.drawable.share1);
        } else {
            thumb = BitmapFactory.decodeResource(Manager.getInstance().activity.getResources(), R.drawable.share2);
        }
        // The decoded image is scaled to 400 by 300 and the original is recycled right after,
        // since only the scaled copy is used from here on.
        Bitmap bmp = Bitmap.createScaledBitmap(thumb, 400, 300, true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(bmp, true);  //小程序消息封面图片
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.message = msg;
        // WXSceneSession sends to a chat conversation; the method returns "1" whatever sendReq
        // returns.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        return "1";
    }
}
