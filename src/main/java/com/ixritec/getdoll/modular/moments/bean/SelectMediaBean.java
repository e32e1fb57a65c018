package com.ixritec.getdoll.modular.moments.bean;

/**
 * Describes one picked media item. The constructor chosen sets type: the empty one leaves -1, the
 * thumbnail-only one sets 0 for an image, and the five-argument one sets 1 for a video with its
 * path, size and duration.
 */
public class SelectMediaBean {

    public int type = -1;//-1默认,0图片，1视频
    public String thumbPath;
    public String videoPath;
    public int width;
    public int height;
    public int duration;

    public SelectMediaBean() {
    }

    public SelectMediaBean(String thumbPath) {
        this.type = 0;
        this.thumbPath = thumbPath;
    }

    public SelectMediaBean(String thumbPath, String path, int width, int height, int duration) {
        this.type = 1;
        this.thumbPath = thumbPath; //视频的缩略图
        this.videoPath = path;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }
}
