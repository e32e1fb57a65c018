package com.ixritec.getdoll.common.utils;

import android.media.MediaMetadataRetriever;

/**
 * Reads a local video's display size and duration.
 */
public class MediaUtils {

    private static final String TAG = "MediaUtils";

    /**
     * Width and height as the video is shown (swapped for a rotation of 90 or 270 degrees) and
     * the duration in ms. All are 0 when the file cannot be read.
     */
    public static MediaSize getVideoSize(String path) {
        MediaSize size = new MediaSize();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                size.width = height;
                size.height = width;
            } else {
                size.width = width;
                size.height = height;
            }
            size.duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            Log.e(TAG, "getVideoSize", e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e(TAG, "getVideoSize release", e);
            }
        }
        return size;
    }

    private static int parseInt(String value) {
        return NumberUtils.getIntValue(value);
    }

    /**
     * A video's display size in px and its duration in ms.
     */
    public static class MediaSize {
        public int width;
        public int height;
        public int duration;
    }
}
