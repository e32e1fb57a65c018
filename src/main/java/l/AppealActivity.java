/*
 * Shows one game or catch record passed in the intent and, for catch records, lets the user pick
 * an appeal reason, add a remark and submit an appeal. initViews reads the record, binds the views
 * and picks one of two layouts: a read-only game-record layout for room types 3 and 8, or the
 * appeal form. Only the appeal form calls initData, which fills mList with the reasons that the
 * picker dialog offers. The picker stores the chosen code in reasonType and its label in
 * mTvAppealReson. submitAppeal checks that label and the remark before submit sends them; on
 * success, submit locks the form and posts a UserAppealStateEvent.
 */
package l;

import a.A;
import a.ToastUtils;
import a.CommonTitleView;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.KeyboardUtil;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.dialog.feedback.FeedbackDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.AppealListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.GameRecordListEntity;
import com.ixritec.getdoll.modular.user.event.UserAppealStateEvent;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class AppealActivity extends BaseActivity {

    private static final String TAG = "CP";
    private CommonTitleView mTitle;
    private ImageView mIvIcon;
    private TextView mTvDollName;
    private TextView mTvCatchTime;
    private TextView mTvCatchState;
    private TextView mTvCatchNum;
    private TextView mTvAppealReson;
    private TextView mTvGameTime;
    private TextView mTvGameReward;
    private TextView mTvDesNotice;
    private A mTvSubmit;
    private EditText mEtResonRemark;
    private RelativeLayout mRlStatus;
    private RelativeLayout mRlAppealReason;
    private RelativeLayout mRlGameTime;
    private RelativeLayout mRlGameReward;
    private LinearLayout mLlReason;
    private View rl_game_cost;
    private TextView tv_game_cost;

    /**
     * Reason options from the appeal-list response. The list stays empty until initData's request
     * succeeds, so opening the picker earlier hands the dialog an empty list.
     */
    private List<AppealListEntity.DataBean> mList = new ArrayList<>();
    private GameRecordListEntity.DataBean mRecordBean;
    /**
     * Code of the reason picked in the dialog. It stays 0 until a reason is chosen, and submit
     * sends it as the type parameter.
     */
    private int reasonType;

    /**
     * Routes clicks from the reason row and the submit view. The reason callback writes both
     * reasonType and the label text. submitAppeal later judges the choice by that label alone, so
     * the two must always be set together.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.rl_appeal_reason) {
                //申述原因
                FeedbackDialogUtils.showAppealReasonDialog(mContext, mList, new FeedbackDialogUtils.AppealResonCallBack() {
                    @Override
                    public void resonCallBack(AppealListEntity.DataBean dataBean) {
                        reasonType = dataBean.code;
                        mTvAppealReson.setText(dataBean.type);
                        mTvAppealReson.setTextColor(Color.parseColor("#444444"));
                        // 申述原因
                        UMStatisticsHelper.onEvent(mContext, "reason_appeal");
                    }
                });
            } else if (v.getId() == R.id.tv_submit) {
                //提交
                submitAppeal();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);

        UMStatisticsHelper.onEvent(mContext, "appeal");
    }

    /**
     * Every findViewById here depends on the layout set in onCreate, so that layout must already
     * be in place when this runs.
     */
    @Override
    protected void initViews() {
        try {
            // The cast sits inside the try, so a wrongly typed extra is caught and a missing one
            // yields null. Either way mRecordBean stays null and the whole record section below is
            // skipped.
            mRecordBean = (GameRecordListEntity.DataBean) getIntent().getSerializableExtra("gameRecordEntity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is set through UserUtils each time the views are built; nothing in this class
        // sets it back.
        UserUtils.setAlreadyInAppealActivity(mContext, true);

        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);

        mIvIcon = findViewById(R.id.iv_doll_image);
        mTvDollName = findViewById(R.id.tv_doll_name);
        mTvCatchTime = findViewById(R.id.tv_catch_time);
        mTvCatchState = findViewById(R.id.tv_catch_state);
        mTvCatchNum = findViewById(R.id.tv_catch_num);
        mTvAppealReson = findViewById(R.id.tv_appeal_reson);
        mTvGameTime = findViewById(R.id.tv_game_time);
        mTvGameReward = findViewById(R.id.tv_game_reward);
        mTvDesNotice = findViewById(R.id.tv_des_notice);
        mTvSubmit = findViewById(R.id.tv_submit);
        mEtResonRemark = findViewById(R.id.et_reson_remark);
        mRlStatus = findViewById(R.id.rl_status);
        mRlAppealReason = findViewById(R.id.rl_appeal_reason);
        mRlGameTime = findViewById(R.id.rl_game_time);
        mRlGameReward = findViewById(R.id.rl_game_reward);
        mLlReason = findViewById(R.id.ll_reson);
        rl_game_cost = findViewById(R.id.rl_game_cost);
        tv_game_cost = findViewById(R.id.tv_game_cost);

        // Both listeners are attached before the state checks below. setOnClickListener makes a
        // view clickable, so the later setClickable(false) calls must come after it or they would
        // be undone.
        mRlAppealReason.setOnClickListener(singleClickListener);
        mTvSubmit.setOnClickListener(singleClickListener);

        if (mRecordBean != null) {
            mTvCatchTime.setText(DateUtils.getCountryDateTime(mRecordBean.createTime));
            mTvDollName.setText(mRecordBean.goodsName);
            mTvCatchNum.setText(mRecordBean.codeNum);
            ViewHelper.display(mRecordBean.thumb, mIvIcon, R.drawable.iv_default_doll);
            // Room types 3 and 8 are shown as finished game records. Reward and play time become
            // visible, while the reason row and submit view are hidden, so no appeal can start
            // from this branch.
            if (mRecordBean.roomType == 3 || mRecordBean.roomType == 8) {
                // 游戏记录
                mTitle.setMiddleTitle(getString(R.string.user_game_record));
                mTvCatchState.setText(getString(R.string.doll_up_machine_suc));
                mTvCatchState.setTextColor(Color.parseColor("#37cf77"));
                mRlGameTime.setVisibility(View.VISIBLE);
                mRlGameReward.setVisibility(View.VISIBLE);
                mLlReason.setVisibility(View.GONE);
                mTvSubmit.setVisibility(View.GONE);
                // spendTime is divided by 1000 before formatting, so a value of 125000 is passed
                // to the formatter as 125.
                mTvGameTime.setText(DateUtils.convertSecToHHmmss2(mRecordBean.spendTime / 1000L));
                // Type 8 also shows the total cost and replaces the goods name set above with the
                // room name.
                if (mRecordBean.roomType == 8) {
                    rl_game_cost.setVisibility(View.VISIBLE);
                    tv_game_cost.setText(getString(R.string.user_coin_num, mRecordBean.costTotal));
                    mTvDollName.setText(mRecordBean.roomName);
                }
                mTvGameReward.setText(getString(R.string.user_coin_num, mRecordBean.amount));
                // 申述须知
                mTvDesNotice.setText(Html.fromHtml(getString(R.string.user_push_appeal_tip)));
            } else {
                // 抓娃娃记录
                initData();
                // Only statuses 0, 1 and 3 set a text. Any other value leaves the state view as
                // the layout defines it.
                if (mRecordBean.status == 0) {
                    mTvCatchState.setText(getString(R.string.doll_catch_error));
                } else if (mRecordBean.status == 1) {
                    mTvCatchState.setText(getString(R.string.doll_catch_fail));
                } else if (mRecordBean.status == 3) {
                    mTvCatchState.setText(getString(R.string.doll_machine_error));
                }

                // A record already appealed shows its stored reason and remark read-only and turns
                // the submit view into a disabled has-appealed label. reasonType is left at 0,
                // since nothing can be submitted from this state.
                if (1 == mRecordBean.isAppeal) {
                    //已经申述过 回显申述原因
                    mTvAppealReson.setText(mRecordBean.appealType);
                    mTvAppealReson.setTextColor(Color.parseColor("#444444"));
                    mEtResonRemark.setFocusable(false);
                    mEtResonRemark.setFocusableInTouchMode(false);
                    if (!TextUtils.isEmpty(mRecordBean.appealInfo)) {
                        mEtResonRemark.setText(mRecordBean.appealInfo);
                    }
                    mTvSubmit.setText(getString(R.string.doll_has_appeal));
                    mTvSubmit.setEnabled(false);
                    mRlAppealReason.setClickable(false);
                    mTvSubmit.setFillColor("#d3d3d3");
                    mTvSubmit.setTextColor(Color.parseColor("#999999"));
                }
                // Past the appeal window the picker and remark are locked, but the submit view
                // stays enabled. Its click still reaches submitAppeal, whose first check rejects
                // it with a toast.
                if (1 == mRecordBean.appealStatus) {
                    //超过申述时间 申述原因不可选
                    mRlAppealReason.setClickable(false);
                    mEtResonRemark.setFocusable(false);
                    mEtResonRemark.setFocusableInTouchMode(false);
                    mTvSubmit.setFillColor("#d3d3d3");
                }

                // 申述须知
                mTvDesNotice.setText(Html.fromHtml(getString(R.string.user_push_appeal_over_time_tip)));
            }
        }
    }

    /**
     * Requests the reason list with the user id and token. LinkedHashMap keeps the parameters in
     * insertion order before they go through ApiConfig.getParamMap.
     */
    private void initData() {
        Map<String, String> strMap = new LinkedHashMap<>();
        strMap.put("userId", UserUtils.getUserId(mContext));
        strMap.put("token",UserUtils.getUserToken(mContext));
        Map<String, String> params = ApiConfig.getParamMap(mContext, strMap);

        HttpFactory.getHttpApi()
                .getAppealList(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        // Only the success callback is overridden. The parsed list replaces mList
                        // rather than appending to it, so a repeated call does not duplicate
                        // reasons.
                        AppealListEntity appealListEntity = new Gson().fromJson(data, AppealListEntity.class);
                        mList.clear();
                        mList.addAll(appealListEntity.data);
                    }
                });
    }

    /**
     * 提交申述
     */
    private void submitAppeal() {
        // Checked first, so an expired appeal is refused even when a reason and remark are filled
        // in.
        if (1 == mRecordBean.appealStatus) {
            //超过申述时间
            ToastUtils.toast(getString(R.string.user_appeal_time_over));
            return;
        }
        // A missing choice is detected by the label still matching the choose-reason string, and
        // the same string is reused as the toast text.
        if (TextUtils.equals(mTvAppealReson.getText().toString().trim(), getString(R.string.user_choose_appeal_reason))) {
            ToastUtils.toast(getString(R.string.user_choose_appeal_reason));
        } else if (TextUtils.equals(mTvAppealReson.getText().toString().trim(), getString(R.string.personal_info_option_report_4))) {
            if (TextUtils.isEmpty(mEtResonRemark.getText().toString().trim())) {
                ToastUtils.toast(getString(R.string.user_appeal_reason_mask));
            } else {
                // 手动输入
                UMStatisticsHelper.onEvent(mContext, "remarks_appeal");
                submit();
            }
        } else {
            submit();
        }
    }

    /**
     * Sends the grab id, reasonType and trimmed remark. ZegoLiveRoom.uploadLog runs before the
     * request is built, whatever the request's outcome.
     */
    private void submit() {
        // 提交申述
        UMStatisticsHelper.onEvent(mContext, "submit_appeal");
        ZegoLiveRoom.uploadLog();

        // Captured as final so the success callback posts exactly the text that was sent, even if
        // the editable field changes while the request is pending.
        final String remarkTxt = mEtResonRemark.getText().toString().trim();
        Map<String, String> strMap = new LinkedHashMap<>();
        strMap.put("userId", UserUtils.getUserId(mContext));
        strMap.put("grabId", mRecordBean.grabId + "");
        strMap.put("type", reasonType + "");
        strMap.put("remark", remarkTxt);
        strMap.put("token",UserUtils.getUserToken(mContext));
        Map<String, String> params = ApiConfig.getParamMap(mContext, strMap);

        HttpFactory.getHttpApi()
                .submitAppeal(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        ToastUtils.toast(getString(R.string.user_appeal_reason_commit_suc));
                        mEtResonRemark.setFocusable(false);
                        mEtResonRemark.setFocusableInTouchMode(false);
                        // Success disables the reason row with setEnabled rather than
                        // setClickable. mTvAppealReson keeps the chosen label, so the event below
                        // carries that label with the remark.
                        mRlAppealReason.setEnabled(false);
                        mTvSubmit.setText(getString(R.string.doll_has_appeal));
                        mTvSubmit.setEnabled(false);
                        mTvSubmit.setFillColor("#d3d3d3");
                        //发送申诉状态事件
                        EventBus.getDefault().post(new UserAppealStateEvent(remarkTxt, mTvAppealReson.getText().toString()));
                        Log.uploadCmdFile();
                    }
                });
    }

    /**
     * The event is logged after super.onBackPressed returns. The title's back arrow is logged
     * separately in onCommonTitleClick under the same event name.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UMStatisticsHelper.onEvent(mContext, "back_appeal");
    }

    /**
     * Logs back_appeal only for the iv_left_title view; any other title click just goes through
     * BaseActivity.
     */
    @Override
    public void onCommonTitleClick(View v) {
        super.onCommonTitleClick(v);
        if (v.getId() == R.id.iv_left_title) {
            // 点击了顶部左上角返回按钮
            UMStatisticsHelper.onEvent(mContext, "back_appeal");
        }
    }

    /**
     * Hiding the keyboard here, after super.finish, covers every path that ends the screen, not
     * only the back button.
     */
    @Override
    public void finish() {
        super.finish();
        KeyboardUtil.hideKeyboard(this);
    }

}
