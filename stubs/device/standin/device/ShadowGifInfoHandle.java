package standin.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import pl.droidsonroids.gif.GifError;
import pl.droidsonroids.gif.GifIOException;

/**
 * Device stand-in (not part of the app): the native GIF decoder of android-gif-drawable (its package-private
 * {@code pl.droidsonroids.gif.GifInfoHandle}), whose
 * {@code libpl_droidsonroids_gif.so} is built for Android devices and cannot load in the host JVM. Registered as a
 * Robolectric shadow in {@code src/test/resources/robolectric.properties}. It skips the library load and answers
 * every open as the decoder does for data that is not a GIF ({@link GifError#NOT_GIF_FILE}): the app's images are
 * all PNG, and {@code GifImageView} then shows them as a plain {@code ImageView} does. A real GIF would be refused
 * the same way (this stand-in decodes nothing).
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /** The class initializer only loads the native library. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginalDescriptor)
            throws GifIOException {
        throw notAGif();
    }

    @Implementation
    protected static long openNativeFileDescriptor(int fd, long offset) throws GifIOException {
        throw notAGif();
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws GifIOException {
        throw notAGif();
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer) throws GifIOException {
        throw notAGif();
    }

    @Implementation
    protected static long openStream(InputStream stream) throws GifIOException {
        throw notAGif();
    }

    @Implementation
    protected static long openFile(String filePath) throws GifIOException {
        throw notAGif();
    }

    /** The decoder's own error for input that is not a GIF (its constructor and the error code are package-private). */
    private static GifIOException notAGif() {
        try {
            Field code = GifError.class.getDeclaredField("errorCode");
            code.setAccessible(true);
            Constructor<GifIOException> c = GifIOException.class.getDeclaredConstructor(int.class, String.class);
            c.setAccessible(true);
            return c.newInstance(code.getInt(GifError.NOT_GIF_FILE), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
