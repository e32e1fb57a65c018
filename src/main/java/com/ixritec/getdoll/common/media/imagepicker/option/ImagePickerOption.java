package com.ixritec.getdoll.common.media.imagepicker.option;

import java.io.Serializable;

/**
 * Settings of one image picker launch. The setters return this option so that calls chain.
 */
public class ImagePickerOption implements Serializable {

    /**
     * What the picker lists.
     */
    public enum PickType {
        Image,
        Video
    }

    private PickType pickType = PickType.Image;
    private boolean mixMode;
    private boolean multiMode = true;
    private int selectMax = 9;
    private boolean showCamera;
    private boolean crop;
    private int minVideoDuration;
    private int maxVideoDuration;

    public PickType getPickType() {
        return pickType;
    }

    public ImagePickerOption setPickType(PickType pickType) {
        this.pickType = pickType;
        return this;
    }

    /**
     * Whether images and videos can be picked together.
     */
    public boolean isMixMode() {
        return mixMode;
    }

    public ImagePickerOption setMixMode(boolean mixMode) {
        this.mixMode = mixMode;
        return this;
    }

    /**
     * Whether more than one item can be picked.
     */
    public boolean isMultiMode() {
        return multiMode;
    }

    public ImagePickerOption setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public ImagePickerOption setSelectMax(int selectMax) {
        this.selectMax = selectMax;
        return this;
    }

    /**
     * Whether the picker offers taking a new photo.
     */
    public boolean isShowCamera() {
        return showCamera;
    }

    public ImagePickerOption setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /**
     * Whether the picked image is cropped before it is returned.
     */
    public boolean isCrop() {
        return crop;
    }

    public ImagePickerOption setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    /**
     * Shortest video, in seconds, that can be picked.
     */
    public int getMinVideoDuration() {
        return minVideoDuration;
    }

    public ImagePickerOption setMinVideoDuration(int minVideoDuration) {
        this.minVideoDuration = minVideoDuration;
        return this;
    }

    /**
     * Longest video, in seconds, that can be picked.
     */
    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public ImagePickerOption setMaxVideoDuration(int maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
        return this;
    }
}
