/*
 * Plain Serializable holder of one person-extend message: each field has a getter and setter that
 * store the value as given, with no checks, and toString prints all four fields.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.io.Serializable;

/**
 * A user-addressed extend message from the push connection (PERSON_EXTEND): option says what
 * happened, content carries its text, result its outcome.
 */
public class PersonExtendResultEntity implements Serializable {

    private String userId;
    /**
     * option and result are single bytes, so they hold only -128 to 127.
     */
    private byte option;
    private String content;
    private byte result;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public byte getOption() {
        return option;
    }

    public void setOption(byte option) {
        this.option = option;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes; a null shows as null inside them.
        return "PersonExtendResultEntity{" +
                "userId='" + userId + '\'' +
                ", option=" + option +
                ", content='" + content + '\'' +
                ", result=" + result +
                '}';
    }
}
