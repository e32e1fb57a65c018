/*
 * Serializable holder for one avatar URL, which the constructor sets.
 */
package com.ixritec.getdoll.modular.user.bean;

import java.io.Serializable;

/**
 * 修改头像
 */
public class EditAvatarBean implements Serializable {

    public EditAvatarBean(String url) {
        this.url = url;
    }

    public String url;
}
