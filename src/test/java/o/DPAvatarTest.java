/*
 * The test crosses three activities that Robolectric only records and never runs. For each
 * started-for-result intent it writes the file that screen would produce and answers with
 * receiveResult. The picker's answer is a PNG in the cache dir; the crop's is a JPEG written to
 * the output URI that the crop intent names. Success means DP finishes and the server holds a new
 * http avatar URL.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.media.model.GLImage;
import com.ixritec.getdoll.testing.AppTest;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import i.CH;
import s.ImagePickerActivity;

/** The avatar: the picked picture goes to the crop screen, the crop is uploaded and saved as the portrait. */
public class DPAvatarTest extends AppTest {

    @Test
    public void picksCropsAndUploadsTheAvatar() throws Exception {
        logIn();
        // Granted up front, since Robolectric treats ungranted permissions as denied and the
        // avatar click is expected to go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CH main = Robolectric.buildActivity(CH.class).setup().get();
        // The server's accounts carry a portrait; the new one goes through the avatar upload that replaces it.
        String old = server().state().account(DEMO_EMAIL).avatar;
        // DP.start only records the intent on main; building DP from that recorded intent gives it
        // whatever DP.start put in.
        DP.start(main, "Player One", old, 1);
        ActivityController<DP> controller = Robolectric.buildActivity(DP.class, shadowOf(main).getNextStartedActivity()).setup();
        DP screen = controller.get();

        screen.findViewById(R.id.img_avatar).performClick();
        // Polled, as the picker is not expected to start within the click.
        waitUntil("the picker", 5, () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());

        // The picker's answer: one picture of the gallery.
        File picture = new File(screen.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The answer uses the key extra_result_items with an ArrayList of GLImage, the form in
        // which DP is expected to read picked items.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(new GLImage(picture.getPath(), "image/png")))));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImmersionCropActivity.class.getName(), crop.getComponent().getClassName());

        // The crop screen's answer: the square it wrote where it was told to.
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // A 40 by 40 square, as a square crop would give; its pixels are not checked, only that
        // the upload replaces the URL.
        Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        screen.findViewById(R.id.tv_right_title).performClick();
        waitUntil("the save", 10, screen::isFinishing);
        String avatar = server().state().account(DEMO_EMAIL).avatar;
        // The URL doubles as the failure message; it must start with http and differ from the
        // portrait the account had.
        assertTrue(avatar, avatar.startsWith("http") && !avatar.equals(old));
    }
}
