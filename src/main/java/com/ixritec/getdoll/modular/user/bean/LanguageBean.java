package com.ixritec.getdoll.modular.user.bean;

import java.io.Serializable;

/**
 * One row of the language list: the language code ("en-US", "zh-TW"), its display name, and
 * whether the row is the selected one.
 */
public class LanguageBean implements Serializable {
    private String code;
    private String name;
    public boolean selected;

    public LanguageBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
