/*
 * Starts the image picker and preview screens from an activity or fragment. Each picker entry
 * point hands its ImagePickerOption to the ImagePicker singleton before starting
 * ImagePickerActivity for a result. The preset helpers build an option from
 * DefaultImagePickerOption.getInstance() and then call selectMedia or selectImage. Results return
 * to the caller's onActivityResult under the request code given.
 */
package com.ixritec.getdoll.common.media.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ixritec.getdoll.common.media.imagepicker.option.DefaultImagePickerOption;
import com.ixritec.getdoll.common.media.imagepicker.option.ImagePickerOption;
import com.ixritec.getdoll.common.media.model.GLImage;

import java.util.ArrayList;

import s.ImagePickerActivity;
import s.ImagePreviewActivity;

public class ImagePickerLauncher {
    private static final String TAG = ImagePickerLauncher.class.getName();

    public static void selectMedia(Activity activity, int requestCode, ImagePickerOption option) {
        // The option goes through ImagePicker, not the Intent extras.
        ImagePicker.getInstance().setOption(option);
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePicture(Activity activity, int requestCode, ImagePickerOption option) {

    }

    public static void takePicture(Fragment activity, int requestCode, ImagePickerOption option) {

    }

    /**
     * 从图库选择图片
     */
    public static void selectImage(Activity activity, int requestCode, ImagePickerOption option,int from_camera) {
        // A null activity returns without launching; any other activity goes to the three-argument
        // overload.
        if (activity == null) return;

        selectImage(activity, requestCode, option);

    }

    public static void pickImage(Activity activity, int requestCode, int from_camera) {
    }

    public static void openGallery(Activity activity) {
        // On API 23 and above this only requests camera and storage permissions with code 100 and
        // opens nothing; below 23 it opens the album with up to 9 picks.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        } else {
            //开始打开相册选择
            startSelectPhoto(activity,9);
        }
    }

    private static void takePhoto(Activity mActivity, int requestCode) {
    }

    /**
     * 启动相册选择
     *
     * @param mActivity
     * @param mPickSize
     */
    public static void startSelectPhoto(Activity mActivity, int mPickSize) {
        // Multi-select images with no camera and no mix mode, capped at mPickSize, launched with
        // fixed request code 100, the same number openGallery uses for its permission request.
        ImagePickerOption option = DefaultImagePickerOption.getInstance()
                .setShowCamera(false);
        option.setPickType(ImagePickerOption.PickType.Image);
        option.setMixMode(false)
                .setMultiMode(true)
                .setSelectMax(mPickSize);
        /**
         * 启动相册
         */
        ImagePickerLauncher.selectMedia(mActivity, 100, option);

    }

    protected static void selectImageFromAlbum(Activity mActivity, int requestCode) {
        // Single cropped image with no camera, launched with the caller's request code.
        ImagePickerOption option = DefaultImagePickerOption.getInstance()
                .setCrop(true);//设置为裁剪图片模式


        option.setPickType(ImagePickerOption.PickType.Image)
                .setMultiMode(false)
                .setSelectMax(1)
                .setShowCamera(false)
        ;
        /**
         * 启动相册
         */
        ImagePickerLauncher.selectImage(mActivity, requestCode, option);

    }

    public static void selectImage(Activity activity,
                                   int requestCode, ImagePickerOption option) {
        // Same steps as selectMedia: set the option, then start ImagePickerActivity.
        ImagePicker.getInstance().setOption(option);
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void selectImage(Fragment fragment, int requestCode, ImagePickerOption option) {
        ImagePicker.getInstance().setOption(option);
        // The fragment's host activity is the Intent context, but the result goes to the
        // fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), ImagePickerActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void previewImage(Activity activity, ArrayList<GLImage> mediaItems, int requestCode) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("extra_image_items", mediaItems);
        // The preview always opens at index 0.
        intent.putExtra("selected_image_position", 0);
        activity.startActivityForResult(intent, requestCode);
    }
}
