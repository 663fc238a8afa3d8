/*
 * Mutable holder for one SMS record, with plain getters and setters and no validation. Strings
 * stay null and numbers stay 0 until set, so readers must handle fields that were never filled.
 */
package com.dradaria.powermanage.netmanage.autocheck;

/**
 * One SMS row that SmsObserver hands to AutoCheckCallback.
 */
public class MessageItem {
    private int id;
    private int type;
    private String phone;
    private String body;
    private int protocol;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}
