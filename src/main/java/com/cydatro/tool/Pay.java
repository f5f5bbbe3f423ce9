/*
 * Channel SDK calls behind Helper; the string that pay returns goes straight back to the game.
 */
package com.cydatro.tool;

/**
 * 渠道支付、登录与退出
 */
public interface Pay {

    String pay(int pid);

    void exit();

    void login();
}
