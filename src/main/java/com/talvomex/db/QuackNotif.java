package com.talvomex.db;

/** A notification kept in the notifs table: its type and the user it is about. */
public class QuackNotif {
    private int userId;
    private String type;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
