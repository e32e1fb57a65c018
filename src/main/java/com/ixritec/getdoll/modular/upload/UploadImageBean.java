/*
 * Holds one image for upload: its local file path and an optional avatar URL. The presenter checks
 * the avatar URL of the first bean only.
 */
package com.ixritec.getdoll.modular.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 图片bean
 */
public class UploadImageBean {
    public String localUrl;
    public String avatarUrl;

    public UploadImageBean(String localUrl) {
        this.localUrl = localUrl;
    }

    public UploadImageBean(String localUrl, String avatarUrl) {
        this.localUrl = localUrl;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Wraps each path in a bean with no avatar URL and keeps the input order; an empty input gives
     * an empty list.
     */
    public static List<UploadImageBean> string2List(List<String> urlList) {
        List<UploadImageBean> uploadImageBeanList = new ArrayList<>();
        for (String url : urlList) {
            uploadImageBeanList.add(new UploadImageBean(url));
        }
        return uploadImageBeanList;
    }
}
