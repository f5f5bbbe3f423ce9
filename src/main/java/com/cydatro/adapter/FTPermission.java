/*
 * Requests Android runtime permissions picked by index from a fixed list. The caller passes
 * positions into that list, and the method drops those already granted and asks the system for the
 * rest in one dialog. Nothing happens below Android 6.0.
 */
package com.cydatro.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限
 */

public class FTPermission {

    /**
     * Callers refer to entries by position, so inserting or reordering entries changes which
     * permission each index requests.
     */
    public static String[] permission = new String[]{
            Manifest.permission.READ_PHONE_STATE, //手机识别
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 检查权限
     *
     * @param act
     * @param numbers 权限索引
     */
    public static void checkPermission(Activity act, int[] numbers) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        List<String> findPms = new ArrayList<>();
        boolean isSuccess = true;
        for (int i = 0; i < numbers.length; i++) {
            // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            String pm = permission[numbers[i]];
            if (ContextCompat.checkSelfPermission(act.getApplicationContext(), pm) == PackageManager.PERMISSION_GRANTED) {
                continue;
            } else {
                findPms.add(pm);
                isSuccess = false;
            }
        }
        if (!isSuccess && findPms.size() > 0) {
            String[] strings = new String[findPms.size()];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = findPms.get(i);
            }
            // All missing permissions go in a single request with code 1; for example, indices {0,
            // 1} with only storage already granted asks for READ_PHONE_STATE alone.
            ActivityCompat.requestPermissions(act, strings, 1);
        }
    }

}
