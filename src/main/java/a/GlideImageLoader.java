package a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loader of the full-screen image viewer
 * ({@link com.ixritec.getdoll.widget.image.transfer.Transferee}): loads a picture with Glide.
 */
public class GlideImageLoader {

    private final Context mContext;

    private GlideImageLoader(Context context) {
        mContext = context;
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    /**
     * Shows the image at url in imageView, with placeholder while it loads and errorRes when it
     * fails.
     */
    public void showImage(String url, ImageView imageView, Drawable placeholder, int errorRes) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(errorRes);
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }
}
