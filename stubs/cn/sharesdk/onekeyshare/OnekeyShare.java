// Stand-in for ShareSDK's share sheet, which no registry serves: a plain dialog with the title,
// the text and the URL, whose buttons 分享 and 取消 complete or cancel the share.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

    private String title, text, url;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * This stub drops the image URL, whereas ShareSDK's OnekeyShare puts the image into the shared
     * content.
     */
    public void setImageUrl(String imageUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * This stub only ever calls onComplete or onCancel, never onError, which ShareSDK calls when a
     * share fails.
     */
    public void show(Context context) {
        final Platform platform = new Platform();
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text + "\n" + url)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onComplete(platform, 0, new HashMap<String, Object>());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel(platform, 0);
                    }
                })
                .show();
    }
}
