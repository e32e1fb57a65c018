/*
 * Shows an about screen with four info rows; a tap on any row logs an analytics event, and the
 * feedback, problem and version rows then act on it. initViews makes this activity the click
 * listener for the rows and the title, and fills the version row with the installed version name.
 * Tapping the version row asks the server for an update. On success the response is copied into an
 * update bean and the update dialog is shown, and the dialog is kept in a field so onDestroy can
 * dismiss it. Back from the system key or the title bar logs the same event before the base class
 * handles it.
 */
package l;

import a.CommonInfoLayout;
import a.CommonTitleView;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.bean.UpdateBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.update.UpdateDialogUtils;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.update.UpdateEntity;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserAgentUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private CommonTitleView mTitle;
    private CommonInfoLayout mInfoFeedback;
    private CommonInfoLayout mInfoProblem;
    private CommonInfoLayout mInfoProtocol;
    private CommonInfoLayout mInfoVersion;
    /**
     * Holds the most recent update dialog so onDestroy can close it; each later successful check
     * overwrites the reference.
     */
    private Dialog mUpdateDialog;
    private BannerBean mBannerBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mBannerBean = new BannerBean();
        UMStatisticsHelper.onEvent(mContext, "aboutus");
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        mInfoFeedback = findViewById(R.id.info_feedback);
        mInfoProblem = findViewById(R.id.info_problem);
        mInfoProtocol = findViewById(R.id.info_protocol);
        mInfoVersion = findViewById(R.id.info_version);
        mInfoFeedback.setOnClickListener(this);
        mInfoProblem.setOnClickListener(this);
        mInfoProtocol.setOnClickListener(this);
        mInfoVersion.setOnClickListener(this);
        // Gray right-hand text showing the installed version name with a "v" prefix.
        mInfoVersion.setRightTextColor("#777777");
        mInfoVersion.setRightText("v" + UserAgentUtils.getAppVersionName(mContext));
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four rows and branches on the view id; each branch logs its own
        // event before acting.
        if (v.getId() == R.id.info_feedback) {
            UMStatisticsHelper.onEvent(mContext,"feedback_aboutus");
            skipAct(FeedbackActivity.class);
        } else if (v.getId() == R.id.info_problem) {
            UMStatisticsHelper.onEvent(mContext,"faq_aboutus");
            IntentUtil.starActByRule(mContext, "forward://CommonProblem");
        } else if (v.getId() == R.id.info_protocol) {
            UMStatisticsHelper.onEvent(mContext,"agreement_aboutus");

        } else if (v.getId() == R.id.info_version) {
            // Only onSuccess does anything, so a failed or erroring check leaves the screen
            // unchanged with no dialog.
            SystemAPI.checkUpdate(mContext, true, new SystemAPI.checkUpdateCallback() {
                @Override
                public void onSuccess(UpdateEntity updateEntity) {
                    // Copies the five fields the dialog helper reads from the response's data
                    // object; a null data object would throw a NullPointerException here.
                    UpdateBean bean = new UpdateBean();
                    bean.content = updateEntity.data.content;
                    bean.market = updateEntity.data.market;
                    bean.url = updateEntity.data.url;
                    bean.version = updateEntity.data.version;
                    bean.force = updateEntity.data.force;
                    mUpdateDialog = UpdateDialogUtils.showUpdateDialog(mContext, bean);
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still open so it does not outlive the activity's window; a
        // dialog the user already closed is left alone.
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }
    }

    /**
     * Passes the banner to IntentUtil.skipAction with the flag set to false.
     */
    private void skipAction(BannerBean bannerBean) {
        IntentUtil.skipAction(
                mContext,
                bannerBean,
                false);
    }

    @Override
    public void onBackPressed() {
        // The back key and the title-bar tap log the same "back_aboutus" event, so both ways of
        // leaving count together.
        UMStatisticsHelper.onEvent(mContext, "back_aboutus");
        super.onBackPressed();
    }

    @Override
    public void onCommonTitleClick(View view) {
        UMStatisticsHelper.onEvent(mContext, "back_aboutus");
        super.onCommonTitleClick(view);
    }
}
