/*
 * Plain holder for one bid: who placed it (id, logo, name), when, and for how much. Fields start
 * at null or zero and are filled through setters after the no-argument constructor.
 */
package com.example.rom_pc.autopushups.entity;

public class Bid {
    private String userId;
    private String userLogo;
    private String userName;
    private long time; //время ставки (серверное)
    /**
     * A double, unlike Auction's long bid, so moving a value between the two needs rounding or
     * truncation.
     */
    private double sum;

    public Bid() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }
}
