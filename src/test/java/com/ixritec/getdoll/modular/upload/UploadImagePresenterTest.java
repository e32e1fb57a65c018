/*
 * Checks the avatar upload presenter end to end against a local test server. picture() writes a
 * small red PNG to the cache directory, and upload() gives its path to a new presenter with a
 * recording view attached. Each test then polls with waitUntil until the view records the outcome.
 * A logged-in upload must hand back the avatar address the server stored. An upload without log-in
 * must leave no address and show the progress once.
 */
package com.ixritec.getdoll.modular.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * The avatar upload: a request through HttpFactory's HttpApi, signed the way ApiConfig signs, to the stand-in server
 * on loopback, whose answer comes back through CommonResponse.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadImagePresenterTest extends AppTest {

    /** Records what the presenter tells its screen. */
    static class View implements UploadImageContract.UploadImageView {
        /**
         * Set only by uploadImagesSuccess, so it stays null when the upload fails.
         */
        String avatarUrl;
        int progressShown;
        /**
         * Counts hideProgressDialog calls; the failing test waits on this, since a failure sets no
         * address.
         */
        int progressHidden;

        @Override
        public void uploadImagesSuccess(String avatarUrl, String responseBody) {
            this.avatarUrl = avatarUrl;
        }

        @Override
        public void showProgressDialog() {
            progressShown++;
        }

        @Override
        public void hideProgressDialog() {
            progressHidden++;
        }

        @Override
        public void showToast(String msg) {
        }
    }

    /**
     * Writes a 40×30 bitmap filled with red as a PNG named avatar.png; each call overwrites the
     * same file, and try-with-resources closes the stream before the path is used.
     */
    private static File picture(Context context) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static View upload(Context context) throws Exception {
        UploadImagePresenter presenter = new UploadImagePresenter();
        View view = new View();
        // The view is attached before uploadImages so the presenter has somewhere to report.
        presenter.attachView(view);
        presenter.uploadImages(Collections.singletonList(new UploadImageBean(picture(context).getPath(), "old-avatar")));
        return view;
    }

    @Test
    public void avatarGoesToTheServerAndItsAddressComesBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only this test logs in first; the other one leaves it out and so must get no address.
        logIn();

        View view = upload(context);
        // Waits up to 15 s, pumping the main looper every 50 ms, until the success callback fires.
        waitUntil("the upload's answer", 15, () -> view.avatarUrl != null);

        assertEquals(server().state().account(DEMO_EMAIL).avatar, view.avatarUrl);
        // Takes the text after the last '/', so "…/files/a1.jpg" gives "a1.jpg"; with no '/',
        // lastIndexOf returns -1 and the whole address is used.
        String name = view.avatarUrl.substring(view.avatarUrl.lastIndexOf('/') + 1);
        // Reads the bytes the server kept under that name; the checks below need at least two of
        // them.
        byte[] stored = server().file(name);
        assertTrue(stored.length > 0);
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);
    }

    @Test
    public void uploadWithoutLogInFailsAndClosesTheProgress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        View view = upload(context);
        // A failed upload only closes the progress, so the wait is on that counter.
        waitUntil("the upload's answer", 15, () -> view.progressHidden > 0);

        assertNull(view.avatarUrl);
        // The progress was shown exactly once for the single upload.
        assertEquals(1, view.progressShown);
    }
}
