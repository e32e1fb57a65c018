/*
 * Lets the user edit a remark passed in through the "remark" intent extra and returns it to the
 * caller. The status bar is tinted with the toolbar color before the layout is set. The edit box
 * is filled with the incoming text with the cursor at the end. Save rejects empty text with a
 * toast; otherwise it sets RESULT_OK with the text under the same "remark" key and finishes.
 */
package l;

import a.ToastUtils;
import a.CommonTitleView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;

public class RemarkActivity extends BaseActivity {
    private CommonTitleView mTitle;
    private EditText mEtRemark;
    private TextView mTvSave;
    private String mRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds,
        // so this flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.toolbar_bg_yiyuan));

        setContentView(R.layout.activity_remarks);
    }

    @Override
    protected void initViews() {
        super.initViews();
        try {
            mRemark = getIntent().getStringExtra("remark");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        mEtRemark = findViewById(R.id.et_remark);
        mTvSave = findViewById(R.id.tv_save);
        if (!TextUtils.isEmpty(mRemark)) {
            mEtRemark.setText(mRemark);
            // Puts the cursor after the prefilled text, so typing continues the existing remark
            // instead of starting at its front.
            mEtRemark.setSelection(mEtRemark.getText().length());
        }
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only checks for zero length, so a remark made only of spaces
                // passes and is returned.
                if (TextUtils.isEmpty(mEtRemark.getText().toString())) {
                    ToastUtils.toast(getString(R.string.user_input_remarks_tip));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("remark", mEtRemark.getText().toString());
                    RemarkActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
