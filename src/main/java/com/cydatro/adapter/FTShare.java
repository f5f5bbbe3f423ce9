/*
 * Shows a one-key share panel and reports the outcome to Manager.notifyShare. The panel's title
 * comes from setText, and its body is the stored text followed by a landing page URL carrying the
 * source id. toShare reads the two public fields when it runs, so setText has to come first; both
 * start as empty strings.
 */
package com.cydatro.adapter;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cydatro.tool.Share;

import java.util.HashMap;

public class FTShare implements Share {

    private Activity activity;

    public String shareTitle = "";
    public String shareText = "";

    public FTShare(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setText(String title, String content) {
        shareText = content;
        shareTitle = title;
    }

    @Override
    public void toShare() {
        try {
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            // The same URL serves as title link, page link and the tail of the body text.
            String url = "http://cdn.studio.example/share/lsccz/index.html?q=" + Manager.getSourceId();
            oks.setTitle(shareTitle);
            oks.setTitleUrl(url);
            oks.setText(shareText + url);
            oks.setUrl(url);
            oks.setImageUrl("http://cdn.studio.example/share/lsccz/icon.png");
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Outcome codes passed on: 0 completed, 1 error, 2 cancelled.
                    Manager.notifyShare(0);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Manager.notifyShare(1);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Manager.notifyShare(2);
                }
            });

// 启动分享GUI
            oks.show(activity);
        } catch (Exception ex) {

        }
    }

}
