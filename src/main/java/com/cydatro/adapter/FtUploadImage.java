/*
 * Lets the player choose a picture from the system gallery and passes it to the game. pick starts
 * an ACTION_PICK activity for images. The host activity must then forward its activity results
 * here. The chosen content is decoded, re-encoded as PNG and stored as Base64 through
 * Helper.notifyImage, where Helper.getImage reads it.
 */
package com.cydatro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.cydatro.tool.Helper;
import com.cydatro.tool.ImagePicker;
import com.cydatro.tool.Util;

import java.io.InputStream;

/**
 * 从系统相册选择图片，以PNG的Base64交给游戏
 */
public class FtUploadImage implements ImagePicker {

    // FTPermission asks with request code 1.
    private static final int REQUEST_PICK = 2;

    private Activity activity;

    @Override
    public void pick(Activity activity) {
        this.activity = activity;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, another request code or a result without a URI leaves the stored image
        // untouched, so the game keeps reading the "" that pickImage set.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            // The true argument recycles the decoded bitmap once its PNG bytes are written.
            byte[] png = Util.bmpToByteArray(BitmapFactory.decodeStream(in), true);
            Helper.notifyImage(Base64.encodeToString(png, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
