/*
 * Pairs the presenter call that takes the beans to upload with the view callback that receives the
 * avatar URL and server response.
 */
package com.ixritec.getdoll.modular.upload;

import com.ixritec.getdoll.common.mvp.IBaseView;

import java.util.List;

public interface UploadImageContract {
    interface UploadImageView extends IBaseView {
        void uploadImagesSuccess(String avatarUrl,String responseBody);
    }

    interface IUploadImage {
        void uploadImages(List<UploadImageBean> imageList);
    }
}
