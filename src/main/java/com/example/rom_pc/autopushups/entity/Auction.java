/*
 * Serializable data holder for one auction: the lot, its current bid and end time, whether it is
 * open and shown, the current leader or winner, and the winner's delivery details. Being
 * Serializable lets the whole object travel as an intent extra, as AuctionListActivity and
 * AuctionActivity do under EXTRA_AUCTION. It has no logic of its own. Every field is read and
 * written only through its getter and setter.
 */
package com.example.rom_pc.autopushups.entity;

import java.io.Serializable;

public class Auction implements Serializable {
    private String auctionId; //id документа, в БД не хранится отдельно
    private String title;
    private String img;
    /**
     * A long, so the bid is a whole number. AuctionActivity formats it with
     * NumberFormat.getIntegerInstance.
     */
    private long bid; //текущая ставка
    private long dateOfCompletion; //время окончания аукциона
    private boolean status; //true - аукцион открыт
    private boolean visible;

    //Лидер / победитель аукциона
    private String userId;
    private String userLogo;
    private String userName;

    //Форма доставки победителя
    private String name;
    /**
     * The delivery fields start null. AuctionActivity.showFormUser hands the whole object to
     * FormUserActivity, so these fields travel with it.
     */
    private String address;
    private String city;
    private String country;
    private String telegram;
    private String smLink;

    /**
     * Fields start at null, 0 or false until a setter runs. An open auction therefore needs
     * setStatus(true) after construction.
     */
    public Auction() {
    }

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public long getDateOfCompletion() {
        return dateOfCompletion;
    }

    public void setDateOfCompletion(long dateOfCompletion) {
        this.dateOfCompletion = dateOfCompletion;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTelegram() {
        return telegram;
    }

    public void setTelegram(String telegram) {
        this.telegram = telegram;
    }

    public String getSmLink() {
        return smLink;
    }

    public void setSmLink(String smLink) {
        this.smLink = smLink;
    }
}
