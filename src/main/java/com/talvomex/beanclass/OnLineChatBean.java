/*
 * Describes one online user in seventeen string fields: chat id, name, profile details, status,
 * counts, and firstLine and secondLine. The fields are public and also have a getter and setter
 * each, and both routes read and write the same field, so a value assigned directly is what the
 * getter returns. Nothing here checks, converts or defaults a value; every field is null until
 * assigned.
 */
package com.talvomex.beanclass;

/**
 * One online user who can be chatted with, as listed by the online screen.
 */
public class OnLineChatBean {
    public String chatId;
    public String chaterName;
    public String age;
    public String appearance;
    public String city;
    /**
     * count is text, not a number; any arithmetic on it needs parsing first, and a null or
     * non-numeric value is left for the caller to handle.
     */
    public String count;
    public String currentStatus;
    /**
     * endChat and paymentStatus are plain strings as well; nothing here limits them to set values,
     * so a comparison must match the exact text stored.
     */
    public String endChat;
    public String filterMessage;
    public String firstLine;
    public String gender;
    public String height;
    /**
     * imagePath is stored as given; nothing here checks that it names a file or an address.
     */
    public String imagePath;
    public String paymentStatus;
    public String profession;
    public String religion;
    public String secondLine;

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getEndChat() {
        return endChat;
    }

    public void setEndChat(String endChat) {
        this.endChat = endChat;
    }

    public String getFilterMessage() {
        return filterMessage;
    }

    public void setFilterMessage(String filterMessage) {
        this.filterMessage = filterMessage;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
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

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
    }
}
