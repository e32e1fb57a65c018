/*
 * Builds AboutUsActivity and calls UpdateDialogUtils.showUpdateDialog directly with an UpdateBean
 * that carries only release notes. It then checks that the dialog's content view shows those notes
 * unchanged. No login happens in this test.
 */
package l;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.grabdoll.bean.UpdateBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.update.UpdateDialogUtils;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The update prompt of the about screen's version row. */
public class AboutUsActivityTest extends AppTest {

    @Test
    public void updatePromptShowsItsReleaseNotes() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        UpdateBean update = new UpdateBean();
        update.content = "Faster rooms and a new claw";
        Dialog prompt = UpdateDialogUtils.showUpdateDialog(about, update);
        assertEquals("Faster rooms and a new claw", text(prompt.findViewById(R.id.tv_content)));
    }
}
