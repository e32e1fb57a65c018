/*
 * Gives Glide a 256 MB disk cache in a folder named glide under the app's external cache
 * directory, registers no extra components, and offers a helper that empties Glide's memory cache.
 */
package a;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class CacheGlideModule implements GlideModule {

    private static final String TAG = CacheGlideModule.class.getSimpleName();
    /**
     * 1024 × 1024 bytes; the disk cache cap is 256 times that, 268,435,456 bytes.
     */
    private static final int ONE_MB = 1048576;
    private static final int MAX_DISK_CACHE_SIZE = ONE_MB * 256;

    /**
     * Glide calls this before it builds its instance, so the disk cache setting holds from the
     * first load.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //自定义图片缓存磁盘大小 256M
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "glide", MAX_DISK_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }

    /**
     * Glide requires clearMemory on the main thread.
     */
    static void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }
}
