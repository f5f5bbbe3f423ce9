/*
 * Implementations open a picker in pick and receive every forwarded activity result, keeping only
 * their own.
 */
package com.cydatro.tool;

import android.app.Activity;
import android.content.Intent;

/**
 * 选择图片
 */
public interface ImagePicker {

    void pick(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
