package com.ixritec.getdoll.widget.image.transfer;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import a.GlideImageLoader;

/**
 * What {@link Transferee} shows: the image urls, the index to open at, the placeholders and the
 * loader, and the list whose thumbnails (the image view with the bound id in each item) stand in
 * while the full images load. Built with {@link #build()}; bindRecyclerView ends the builder.
 */
public class TransferConfig {

    private GlideImageLoader imageLoader;
    private int nowThumbnailIndex;
    private int missPlaceHolder;
    private int errorPlaceHolder;
    private List<String> sourceUrlList = new ArrayList<>();
    private RecyclerView recyclerView;
    private int imageId;

    public static Builder build() {
        return new Builder();
    }

    public GlideImageLoader getImageLoader() {
        return imageLoader;
    }

    public int getNowThumbnailIndex() {
        return nowThumbnailIndex;
    }

    public int getMissPlaceHolder() {
        return missPlaceHolder;
    }

    public int getErrorPlaceHolder() {
        return errorPlaceHolder;
    }

    public List<String> getSourceUrlList() {
        return sourceUrlList;
    }

    /**
     * The thumbnail view of the item at position in the bound list, or null when that item is not
     * laid out.
     */
    public ImageView getOriginImageView(int position) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return null;
        }
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView == null) {
            return null;
        }
        View imageView = itemView.findViewById(imageId);
        return imageView instanceof ImageView ? (ImageView) imageView : null;
    }

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        public Builder setImageLoaderCP(GlideImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder setNowThumbnailIndex(int nowThumbnailIndex) {
            config.nowThumbnailIndex = nowThumbnailIndex;
            return this;
        }

        /**
         * Shown while a full image loads when its thumbnail is not on screen.
         */
        public Builder setMissPlaceHolder(int missPlaceHolder) {
            config.missPlaceHolder = missPlaceHolder;
            return this;
        }

        public Builder setErrorPlaceHolder(int errorPlaceHolder) {
            config.errorPlaceHolder = errorPlaceHolder;
            return this;
        }

        public Builder setSourceUrlList(List<String> sourceUrlList) {
            config.sourceUrlList = sourceUrlList == null ? new ArrayList<String>() : sourceUrlList;
            return this;
        }

        public TransferConfig bindRecyclerView(RecyclerView recyclerView, int imageId) {
            config.recyclerView = recyclerView;
            config.imageId = imageId;
            return config;
        }
    }
}
