package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Device stand-in (not part of the app): the phone's photo gallery for the start command. The user has allowed
 * storage access, and MediaStore (authority "media") lists one photo, a JPEG in DCIM/Camera, so the app's image
 * picker has something to pick. No videos.
 */
public class DeviceGallery extends ContentProvider {

    /** Grants the storage permissions and registers the gallery under MediaStore's authority. */
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
    }

    private File mPhoto;

    @Override
    public boolean onCreate() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        mPhoto = new File(dir, "IMG_claw_catch.jpg");
        BufferedImage image = new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x8EC5FC));
        g.fillRect(0, 0, 480, 360);
        g.setColor(new Color(0xF7A1C4));
        g.fillOval(150, 90, 180, 180);
        g.dispose();
        try {
            ImageIO.write(image, "jpg", mPhoto);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The photo's row when images are asked for: the asked columns of _data, mime_type and duration. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        MatrixCursor cursor = new MatrixCursor(columns);
        boolean images = selectionArgs == null
                || Arrays.asList(selectionArgs).contains(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        if (images) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.MediaColumns.DATA:
                        row[i] = mPhoto.getAbsolutePath();
                        break;
                    case MediaStore.MediaColumns.MIME_TYPE:
                        row[i] = "image/jpeg";
                        break;
                    default:
                        row[i] = 0;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
