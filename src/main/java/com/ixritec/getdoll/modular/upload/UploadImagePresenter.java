/*
 * Compresses the local images, then uploads them and reports the result to the attached view. When
 * the first bean carries an avatar URL, the first compressed file goes alone to the avatar
 * endpoint. The remaining files then go together to the batch endpoint, with the returned data
 * passed on as the avatar URL. Otherwise every file goes to the batch endpoint with an empty
 * avatar URL. Every failure path hides the progress dialog opened at the start, and the success
 * paths hand the result to uploadImagesSuccess.
 */
package com.ixritec.getdoll.modular.upload;

import a.ToastUtils;

import android.text.TextUtils;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.moments.util.BitmapUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class UploadImagePresenter extends WrapMvpBasePresenter<UploadImageContract.UploadImageView> implements UploadImageContract.IUploadImage {

    @Override
    public void uploadImages(List<UploadImageBean> uploadImageBeanList) {
        // The dialog is shown before compression starts, so each branch below that ends the flow
        // without success must hide it again.
        ifViewAttached(view -> view.showProgressDialog());
        List<String> images = new ArrayList<>();
        for (UploadImageBean bean : uploadImageBeanList) {
            images.add(bean.localUrl);
        }
        new BitmapUtil().compressImage(images, new BitmapUtil.CompressCallBack() {
            @Override
            public void success(List<String> list) {
                // An empty result means compression produced no usable file, so nothing is
                // uploaded.
                if (list.isEmpty()) {
                    ToastUtils.toast(R.string.moments_image_compress_failed);
                    ifViewAttached(view -> view.hideProgressDialog());
                } else {
                    // Only the first bean's avatar URL chooses the branch, and list.get(0) is
                    // assumed to be the compressed copy of that first bean.
                    if (!TextUtils.isEmpty(uploadImageBeanList.get(0).avatarUrl)) {
                        uploadAvatar(list.get(0), uploadImageBeanList.get(0).avatarUrl, list);
                    } else {
                        uploadImage("", list);
                    }
                }
            }

            private void uploadAvatar(String path, String avatarUrl, List<String> waitUploadList) {
                File photo = new File(path);
                // The whole compressed file is sent as a single multipart part under the form
                // field "file".
                RequestBody avatar = RequestBody.create(MediaType.parse("multipart/form-data"), photo);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", photo.getName(), avatar);

                // LinkedHashMap keeps insertion order, so getAuth receives the entries in the
                // order they were put.
                Map<String, String> paras = new LinkedHashMap<>();
                paras.put("userId", UserUtils.getUserId(mApplication));
                // The timestamp is milliseconds since the epoch, as a decimal string.
                paras.put("t", System.currentTimeMillis() + "");
                paras.put("token", UserUtils.getUserToken(mApplication));
                paras.put("language", ApiConfig.fillLanguageParas());
                paras.put("portrait", avatarUrl);
                // The auth entry is computed from the map built so far, so it must be put after
                // every other parameter.
                paras.put("auth", ApiConfig.getAuth(mApplication, paras));
                // Each argument is read back from the same map that was signed, so the request
                // carries exactly the values getAuth saw.
                addSubscribe(mApi.avatarUploadImage(paras.get("auth"), paras.get("t"), paras.get("userId"), paras.get("portrait"), paras.get("language"),
                        body, paras.get("token"))
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(new BaseSubscriber<ResponseBody>() {
                            @Override
                            protected void onDone(String result) {
                                ifViewAttached(new ViewAction<UploadImageContract.UploadImageView>() {
                                    @Override
                                    public void run(UploadImageContract.UploadImageView view) {
                                        CommonResponse<String> map = CommonResponse.fromJson(result, String.class);
                                        // A response with non-empty data counts as an accepted
                                        // avatar. A null or empty response ends the flow with only
                                        // the dialog hidden.
                                        if (map != null && !TextUtils.isEmpty(map.getData())) {
                                            // This drops the avatar's path from the shared
                                            // compressed list. For example, [a, b, c] becomes [b,
                                            // c], which is then batch-uploaded with the returned
                                            // avatar data. If only the avatar was present, success
                                            // is reported with a null response body.
                                            waitUploadList.remove(0);
                                            if (waitUploadList.size() != 0) {
                                                uploadImage(map.getData(), waitUploadList);
                                            } else {
                                                view.uploadImagesSuccess(map.getData(), null);
                                            }
                                        } else {
                                            ifViewAttached(new ViewAction<UploadImageContract.UploadImageView>() {
                                                @Override
                                                public void run(UploadImageContract.UploadImageView view) {
                                                    view.hideProgressDialog();
                                                }
                                            });
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String msg) {
                                super.onFailed(msg);
                                ifViewAttached(new ViewAction<UploadImageContract.UploadImageView>() {
                                    @Override
                                    public void run(UploadImageContract.UploadImageView view) {
                                        view.hideProgressDialog();
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ifViewAttached(new ViewAction<UploadImageContract.UploadImageView>() {
                                    @Override
                                    public void run(UploadImageContract.UploadImageView view) {
                                        view.hideProgressDialog();
                                    }
                                });
                            }
                        }));
            }

            private void uploadImage(String avatarUrl, List<String> waitUploadList) {
                MultipartBody.Part[] files = new MultipartBody.Part[images.size()];
                for (int i = 0; i < waitUploadList.size(); i++) {
                    File photo = new File(waitUploadList.get(i));
                    RequestBody avatar = RequestBody.create(MediaType.parse("multipart/form-data"), photo);
                    // All parts share the form field name "files", one part per path.
                    files[i] = MultipartBody.Part.createFormData("files", photo.getName(), avatar);
                }

                Map<String, String> paras = new LinkedHashMap<>();
                paras.put("userId", UserUtils.getUserId(mApplication));
                // The "files" entry is never read back; it only affects the map that getAuth
                // signs.
                paras.put("files", "");
                paras.put("t", System.currentTimeMillis() + "");
                paras.put("token", UserUtils.getUserToken(mApplication));
                paras.put("language", ApiConfig.fillLanguageParas());
                paras.put("auth", ApiConfig.getAuth(mApplication, paras));
                addSubscribe(mApi.uploadAvatarsImages(
                        paras.get("auth"), paras.get("t"),
                        paras.get("userId"), paras.get("token"),
                        paras.get("language"), files)
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(new BaseSubscriber<ResponseBody>() {
                            @Override
                            protected void onDone(String result) {
                                // The avatar URL is either the empty string or the data returned
                                // by the avatar upload, and the raw response text is passed along
                                // unparsed.
                                ifViewAttached(view -> view.uploadImagesSuccess(avatarUrl, result));
                            }

                            @Override
                            public void onFailed(String msg) {
                                super.onFailed(msg);
                                ifViewAttached(view -> view.hideProgressDialog());
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ifViewAttached(view -> view.hideProgressDialog());
                            }
                        }));
            }
        });
    }
}
