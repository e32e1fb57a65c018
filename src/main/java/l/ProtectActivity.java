package l;

import android.os.Bundle;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;

/**
 * The protect page of a claw room: tells how the protect (guarantee) of a room works. Opened from the room's protect
 * notice.
 */
public class ProtectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.txt_protect_tip)).setText(R.string.doll_dlg_protect_tip);
    }
}
