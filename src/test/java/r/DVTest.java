/*
 * The first test drives EB and DV by hand. It keeps EB's started-for-result intent, builds DV from
 * it, and answers DV's picker with a GLImage list naming a real JPEG. Once DV finishes, it hands
 * DV's result back to EB as Android would. It then checks the server's newest moment and its
 * stored upload, and polls EB's feed for the post. The second test checks only how
 * IntentUtil.skipAction routes a link to DV.
 */
package r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.media.model.GLImage;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import t.EB;

/**
 * Publishing from the feed's edit button: nothing written or picked is refused with the screen's message; a text and
 * one picked photo are posted, the photo uploaded to the server, and the post leads the feed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DVTest extends AppTest {

    @Test
    public void publishesTextAndPictureToTheTopOfTheFeed() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EB forum = Robolectric.buildActivity(EB.class).setup().get();
        RecyclerView feed = forum.findViewById(R.id.rcv);
        waitUntil("the posts", 10, () -> feed.getAdapter() != null && feed.getChildCount() > 0);
        forum.findViewById(R.id.iv_edit).performClick();
        // Kept so that DV's result can be delivered to EB at the end.
        ShadowActivity.IntentForResult toEdit = shadowOf(forum).getNextStartedActivityForResult();
        DV edit = Robolectric.buildActivity(DV.class, toEdit.intent).setup().get();

        edit.findViewById(R.id.tv_right_title).performClick();
        // Checked at once: the refusal of an empty post comes within the click.
        assertEquals("Please write something and add a picture", latestToastText());

        ((EditText) edit.findViewById(R.id.edittext)).setText("Got the blue whale at last!");
        RecyclerView pictures = edit.findViewById(R.id.recyclerview);
        // Tapping row 0 of the picture grid opens the picker, recorded as a plain start rather
        // than one for a result.
        pictures.getChildAt(0).performClick();
        Intent toPicker = shadowOf(edit).getNextStartedActivity();
        assertEquals("s.ImagePickerActivity", toPicker.getComponent().getClassName());
        // the picker's answer: the photo the user ticked
        ArrayList<GLImage> picked = new ArrayList<>();
        picked.add(new GLImage(photo().getPath(), "image/jpeg"));
        shadowOf(edit).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", picked));

        edit.findViewById(R.id.tv_right_title).performClick();
        // Up to 20 s, since DV is expected to finish only after both the upload and the post.
        waitUntil("the post", 20, edit::isFinishing);
        // Index 0 of the server's moments is the newest post.
        JSONObject post = server().state().moments.get(0);
        assertEquals("Got the blue whale at last!", post.getString("content"));
        String url = post.getJSONArray("imgList").getString(0);
        // The server stores the upload under the URL's last path segment; ImageIO.read returns
        // null for bytes it cannot decode, so the assertion proves a readable image arrived.
        byte[] uploaded = server().file(url.substring(url.lastIndexOf('/') + 1));
        assertNotNull(ImageIO.read(new ByteArrayInputStream(uploaded)));

        // Robolectric does not pass results between activities, so DV's result code and intent are
        // handed to EB with the intent that started DV.
        shadowOf(forum).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil("the post in the feed", 10, () -> "Got the blue whale at last!".equals(
                ((TextView) feed.getChildAt(0).findViewById(R.id.tv_content)).getText().toString()));
    }

    @Test
    public void groupActivityLinkOpensThePublishScreenOnItsTopic() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The last constructor argument is a JSON string whose actId, 3, is expected as an int
        // extra on the intent to DV.
        IntentUtil.skipAction(home, new BannerBean(1, 0, "forward://GroupActivity", "", "", "{\"actId\":3}"), false);
        Intent toEdit = shadowOf(home).getNextStartedActivity();
        assertEquals(DV.class.getName(), toEdit.getComponent().getClassName());
        assertEquals(3, toEdit.getIntExtra("actId", 0));
    }

    /** A small real JPEG in the app's cache, as a photo of the gallery. */
    private static File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(142, 197, 252));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "whale.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
