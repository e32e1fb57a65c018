package com.ixritec.getdoll.common.media.imagepicker;

import com.ixritec.getdoll.common.media.imagepicker.option.DefaultImagePickerOption;
import com.ixritec.getdoll.common.media.imagepicker.option.ImagePickerOption;

/**
 * Holds the option of the current picker launch: ImagePickerLauncher stores it here before it
 * starts the picker screen, which reads it back.
 */
public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    private ImagePickerOption option = DefaultImagePickerOption.getInstance();

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePickerOption getOption() {
        return option;
    }

    public void setOption(ImagePickerOption option) {
        this.option = option;
    }
}
