package com.talvomex.beanclass;

/**
 * One stored chat message: the partner's id, its text, its direction ("in" or "out") and its time.
 */
public class TextMsg {
    public String id;
    public String textMsg;
    public String type;
    public String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTextMsg() {
        return textMsg;
    }

    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
