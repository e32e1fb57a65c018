package com.ixritec.getdoll.common.media.imagepicker.option;

/**
 * The picker's default settings: images only, multi-select of up to 9, no camera, no cropping.
 */
public class DefaultImagePickerOption extends ImagePickerOption {

    private DefaultImagePickerOption() {
    }

    /**
     * A new option with the defaults on every call, so the setters one screen applies do not
     * carry over to the next launch.
     */
    public static ImagePickerOption getInstance() {
        return new DefaultImagePickerOption();
    }
}
