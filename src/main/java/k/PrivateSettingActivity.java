/*
 * Shows a privacy settings screen whose rows send the user either to the system settings page or
 * to the verification screen. onCreate sets the layout and then calls initView. initView wires the
 * title bar, and it attaches one shared single-click listener to the four rule views and the
 * verified row. That listener then decides what to do by checking the clicked view's id.
 */
package k;

import a.CommonInfoLayout;
import a.CommonTitleView;

import android.os.Bundle;
import android.view.View;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.PermissionUtils;

import p.VerifyActivity;

public class PrivateSettingActivity extends BaseActivity {
    private CommonInfoLayout info_verified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_setting);
        initView();
    }

    private void initView() {
        ((CommonTitleView) findViewById(R.id.title)).setOnCommonTitleClick(this);
        // Kept as a field, but only read inside initView, where it receives the shared click
        // listener.
        info_verified = findViewById(R.id.info_verified);

        View info_camera_rule = findViewById(R.id.info_camera_rule);
        View tv_camera_rule = findViewById(R.id.tv_camera_rule);
        View info_phone_rule = findViewById(R.id.info_phone_rule);
        View tv_phone_rule = findViewById(R.id.tv_phone_rule);

        // The two rule text views also get the listener even though the listener ignores their
        // ids; attaching a click listener also makes an Android view clickable.
        tv_camera_rule.setOnClickListener(singleClickListener);
        info_phone_rule.setOnClickListener(singleClickListener);
        info_camera_rule.setOnClickListener(singleClickListener);
        tv_phone_rule.setOnClickListener(singleClickListener);

        info_verified.setOnClickListener(singleClickListener);
    }

    /**
     * Declared after initView, but field initializers run during construction, so this is already
     * non-null when onCreate calls initView.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_phone_rule || id == R.id.tv_camera_rule) {
                // rule texts: no action
            } else if (id == R.id.info_camera_rule) {
                // The camera and phone rows make the same call and pass only the context, so the
                // settings page opened does not depend on which row was tapped.
                PermissionUtils.goSystemSetting(mContext);
            } else if (id == R.id.info_phone_rule) {
                PermissionUtils.goSystemSetting(mContext);
            } else if (id == R.id.info_verified) {
                skipAct(VerifyActivity.class);
            }
        }
    };
}
