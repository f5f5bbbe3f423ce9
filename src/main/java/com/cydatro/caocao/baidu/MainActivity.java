/*
 * Hosts the game on this channel. onCreate builds a Manager around an FtPay billing
 * implementation, and every later lifecycle callback and activity result is handed to that
 * manager. The manager therefore exists before the first onResume, pause or destroy reaches it.
 */
package com.cydatro.caocao.baidu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydatro.adapter.FtPay;
import com.cydatro.adapter.Manager;

public class MainActivity extends Activity {

    private Manager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new Manager(this, new FtPay(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result takes this path to the game, as JobsTest's image test drives it, and
        // it runs after the framework's own handling.
        manager.onActivityResult(requestCode, resultCode, data);
    }
}
