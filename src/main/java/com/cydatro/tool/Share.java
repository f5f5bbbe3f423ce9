/*
 * Helper calls setText and then toShare, both on the UI thread.
 */
package com.cydatro.tool;

/**
 * 渠道分享
 */
public interface Share {

    void setText(String title, String content);

    void toShare();
}
