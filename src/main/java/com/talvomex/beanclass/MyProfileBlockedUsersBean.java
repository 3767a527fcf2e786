/*
 * Carries one blocked user's id, name, age, height, image, city, bid, gender and current status as
 * strings, each behind a getter and setter; values are stored and returned without checks or
 * conversion, and unset fields stay null.
 */
package com.talvomex.beanclass;

/** One row of the blocked users list. */
public class MyProfileBlockedUsersBean {
    /**
     * userId and bid are separate fields with separate accessors; setting one leaves the other
     * untouched.
     */
    private String userId;
    private String userName;
    /**
     * Age and height are strings, so comparing or sorting them needs parsing first; as text, "9"
     * sorts after "10".
     */
    private String userAge;
    private String userHeight;
    private String userImage;
    private String userCity;
    private String bid;
    private String userGender;
    private String userCurrStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserHeight() {
        return userHeight;
    }

    public void setUserHeight(String userHeight) {
        this.userHeight = userHeight;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserCurrStatus() {
        return userCurrStatus;
    }

    public void setUserCurrStatus(String userCurrStatus) {
        this.userCurrStatus = userCurrStatus;
    }
}
