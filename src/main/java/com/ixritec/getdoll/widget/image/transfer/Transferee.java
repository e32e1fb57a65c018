/*
 * Shows a full-screen pager over the urls of a TransferConfig. getDefault makes a new instance on
 * each call, apply stores the config, and show builds a fresh pager and dialog from it, so apply
 * must come before show. Each page loads its url through the config's loader, or Glide for this
 * context. The page's placeholder is taken from the matching thumbnail in the bound list, and
 * tapping any page closes the dialog.
 */
package com.ixritec.getdoll.widget.image.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import a.GlideImageLoader;

/**
 * Full-screen image viewer: a dialog with one page per url of the applied {@link TransferConfig},
 * opened at its index. Each page shows the thumbnail (or the miss placeholder) until the full
 * image is loaded; a tap on a page closes the viewer.
 */
public class Transferee {

    private final Context mContext;
    private TransferConfig mConfig;
    private Dialog mDialog;

    private Transferee(Context context) {
        mContext = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        mConfig = config;
        return this;
    }

    public void show() {
        // Without a config, or while this instance's dialog is still open, show does nothing, so a
        // second call does not stack dialogs.
        if (mConfig == null || (mDialog != null && mDialog.isShowing())) {
            return;
        }
        // The adapter reads this local copy, so a later apply does not change the pages already
        // shown.
        final TransferConfig config = mConfig;
        ViewPager viewPager = new ViewPager(mContext);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.getSourceUrlList().size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own ImageView, as instantiateItem returns, so
                // identity is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dismiss());
                GlideImageLoader loader = config.getImageLoader() != null ? config.getImageLoader() : GlideImageLoader.with(mContext);
                loader.showImage(config.getSourceUrlList().get(position), imageView, getPlaceholder(config, position),
                        config.getErrorPlaceHolder());
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // This must follow setAdapter, because ViewPager ignores the index without an adapter; it
        // clamps the index to the page range, so index 5 with 3 urls opens page 2.
        viewPager.setCurrentItem(config.getNowThumbnailIndex(), false);
        mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(viewPager);
        mDialog.show();
    }

    private Drawable getPlaceholder(TransferConfig config, int position) {
        ImageView origin = config.getOriginImageView(position);
        if (origin != null && origin.getDrawable() != null) {
            // A new drawable from the constant state gives the page its own instance instead of
            // the one the thumbnail view holds.
            Drawable.ConstantState state = origin.getDrawable().getConstantState();
            return state != null ? state.newDrawable() : origin.getDrawable();
        }
        // A miss placeholder of 0 means none is set, so the page starts empty.
        return config.getMissPlaceHolder() != 0 ? ContextCompat.getDrawable(mContext, config.getMissPlaceHolder()) : null;
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
