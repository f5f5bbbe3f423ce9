// Stand-in for Baidu's single-player SDK product order, which no registry serves.
package com.duoku.platform.single.item;

public class GamePropsInfo {
    public final String id, price, title, userdata;
    public String thirdPay;

    public GamePropsInfo(String id, String price, String title, String userdata) {
        this.id = id;
        this.price = price;
        this.title = title;
        this.userdata = userdata;
    }

    public void setThirdPay(String thirdPay) {
        this.thirdPay = thirdPay;
    }
}
