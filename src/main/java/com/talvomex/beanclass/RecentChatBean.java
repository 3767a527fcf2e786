/*
 * Describes one recent chat partner in fourteen string fields and a list of unread messages, each
 * message a map from field name to string. The fields are public and also have a getter and setter
 * each, so direct access and the accessors touch the same value. Nothing is checked, copied or
 * defaulted: the strings and the list stay null until assigned.
 */
package com.talvomex.beanclass;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One recent chat partner: profile details, read status and the unread messages (each a map of message, time, type and image).
 */
public class RecentChatBean {
    public String chatId;
    public String chaterName;
    public String age;
    public String appearance;
    public String city;
    public String currentStatus;
    public String firstLine;
    public String format;
    public String gender;
    public String height;
    public String imagePath;
    public String profession;
    /**
     * readStatus is text, so callers compare exact strings; no set of allowed values is enforced
     * here.
     */
    public String readStatus;
    public String religion;
    /**
     * Holds the list reference as given; each entry is a HashMap keyed by strings, and this class
     * never reads the keys.
     */
    public ArrayList<HashMap<String, String>> unreadMsgs;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChaterName() {
        return chaterName;
    }

    public void setChaterName(String chaterName) {
        this.chaterName = chaterName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAppearance() {
        return appearance;
    }

    public void setAppearance(String appearance) {
        this.appearance = appearance;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public ArrayList<HashMap<String, String>> getUnreadMsgs() {
        // Returns the stored list itself, so adding or removing messages through it changes this
        // bean's list; null comes back if nothing was set.
        return unreadMsgs;
    }

    public void setUnreadMsgs(ArrayList<HashMap<String, String>> unreadMsgs) {
        // Keeps the caller's list rather than a copy, so later changes the caller makes to it show
        // up here.
        this.unreadMsgs = unreadMsgs;
    }
}
