/*
 * Builds the settings screen: rows that open logout, privacy, blacklist, language and
 * account-safety actions, plus switches for sounds and three preferences saved on the server.
 * initViews binds the views, shows the current language name and seeds each switch from stored
 * values before attaching its listener. The two sound switches write straight through
 * SettingUtils. The level-up, room-follow and stranger-message switches each call setUserEffect
 * with a single non-null flag. Each of those three keeps a mirror field that drops repeated
 * callbacks and lets onFailed put the switch back when the request fails.
 */
package l;

import a.CommonInfoLayout;
import a.SwitchView;
import a.CommonTitleView;
import a.ToastUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.system.utils.SettingUtils;
import com.ixritec.getdoll.modular.user.utils.HomeDialogUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.ixritec.getdoll.thirdPart.WeChatHelper;

import i.CF;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import k.UserBlackListActivity;
import k.CJ;
import k.PrivateSettingActivity;

import okhttp3.ResponseBody;

import p.AccountSafeActivity;

import q.LanguageSetActivity;

public class SettingActivity extends BaseActivity {

    private CommonTitleView mTitle;
    private TextView mTvLogout;
    private SwitchView mSbBgmMusic;
    private SwitchView mSbActionMusic;
    private View rl_user_anim;
    private SwitchView sb_action_anim;
    private View info_user_private;
    private SwitchView sb_follow_room;
    private SwitchView sb_refuse_msg;
    private SwitchView sb_action_vibrator;
    private View info_user_black_list;
    private CommonInfoLayout mCommonInfoLayoutLanguage;

    /**
     * Mirrors of the last requested state of the follow, stranger-message and level-up switches.
     * The listeners compare against them to ignore callbacks that bring no change.
     */
    private boolean isFollowCheck;
    private boolean isStrangeCheck;
    private boolean isCheck;

    /**
     * Dispatches clicks on the rows registered in initViews by view id; a click whose id is not
     * listed falls through and does nothing.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.tv_logout) {
                // 退出登录
                BuriedPointUtils.logoff_setting();
                UMStatisticsHelper.onEvent(mContext, "logoff_setting");
                SystemAPI.logoutApp(mContext, true);
                WeChatHelper.deleteOauth(mContext);
                // 清除首页弹窗
                HomeDialogUtils.getInstance(mContext).onDestroy();
                // 跳转到登录页面
                skipAct(CJ.class);
            } else if (v.getId() == R.id.info_user_private) {
                // 隐私设置
                BuriedPointUtils.privacy_setting();
                skipAct(PrivateSettingActivity.class);
            } else if (v.getId() == R.id.info_user_black_list) {
                // 黑名单设置
                BuriedPointUtils.blacklist_setting();
                skipAct(UserBlackListActivity.class);
            } else if (v.getId() == R.id.info_language_set) {
                // 语言设置
                LanguageSetActivity.start(mContext);
            } else if (v.getId() == R.id.info_account_safe) {
                // Account safety (verification, deletion): the screen had no entry.
                skipAct(AccountSafeActivity.class);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        UMStatisticsHelper.onEvent(mContext, "setting");
    }

    /**
     * The base initViews runs first, then themeStyle styles the switches before any listener or
     * state is set.
     */
    @Override
    protected void initViews() {
        super.initViews();

        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);

        mTvLogout = findViewById(R.id.tv_logout);
        mSbBgmMusic = findViewById(R.id.sb_bgm_music);
        mSbActionMusic = findViewById(R.id.sb_action_music);
        rl_user_anim = findViewById(R.id.rl_user_anim);
        sb_action_anim = findViewById(R.id.sb_action_anim);
        info_user_private = findViewById(R.id.info_user_private);
        sb_follow_room = findViewById(R.id.sb_follow_room);
        sb_refuse_msg = findViewById(R.id.sb_refuse_msg);
        sb_action_vibrator = findViewById(R.id.sb_action_vibrator);
        info_user_black_list = findViewById(R.id.info_user_black_list);
        mCommonInfoLayoutLanguage = findViewById(R.id.info_language_set);

        themeStyle();

        mTvLogout.setOnClickListener(singleClickListener);
        info_user_private.setOnClickListener(singleClickListener);
        info_user_black_list.setOnClickListener(singleClickListener);
        mCommonInfoLayoutLanguage.setOnClickListener(singleClickListener);
        // The account-safety row is not kept in a field; this listener is its only use.
        findViewById(R.id.info_account_safe).setOnClickListener(singleClickListener);
        // 语言设置
        Locale locale = LanguageUtils.getLanguage(CF.getInstance());
        // The lookup key is the language code, plus a hyphen and the country when one is set. A
        // locale with language en and country US gives en-US; one with no country gives just en.
        String languageCode = locale.getLanguage();
        if (!TextUtils.isEmpty(locale.getCountry())) {
            languageCode += "-" + locale.getCountry();
        }
        // The key is resolved to a display name against the support list on CF, and that name is
        // shown on the right side of the language row.
        String languageName = LanguageUtils.getLanguageName(CF.sSupportLanguageList, languageCode);
        mCommonInfoLayoutLanguage.setRightText(languageName);
        mCommonInfoLayoutLanguage.setRightTextColor(ContextCompat.getColor(mContext, R.color.text_777));
        // 背景音乐开关
        boolean musicBgmOn = SettingUtils.getMusicBgmSwitch(mContext);
        // Seeded before the listener is attached, so the initial state is neither written back nor
        // counted as a toggle.
        mSbBgmMusic.setChecked(musicBgmOn, false);
        mSbBgmMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BuriedPointUtils.bgmswitch_setting();
                // Saved locally through SettingUtils on every toggle. Unlike the three switches
                // below, there is no server request and no revert path.
                SettingUtils.setMusicBgmSwitch(buttonView.getContext(), isChecked);
            }
        });
        // 动作音乐开关
        boolean musicActionOn = SettingUtils.getMusicActionSwitch(mContext);
        mSbActionMusic.setChecked(musicActionOn, false);
        mSbActionMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BuriedPointUtils.soundswitch_setting();
                SettingUtils.setMusicActionSwitch(buttonView.getContext(), isChecked);
            }
        });
        // The level-up effect, room following and strangers' messages are saved on the server
        // (setUserEffect); their states are the ones the mine tab stored from the user center.
        isCheck = UserUtils.getUserLevelAnim(mContext) == 0;
        sb_action_anim.setChecked(isCheck, false);
        sb_action_anim.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Ignores a callback whose state already matches isCheck, such as the revert done in
            // onFailed, so a failed request does not trigger a second one.
            if (isCheck == isChecked) {
                return;
            }
            isCheck = isChecked;
            setUserEffect(isChecked, null, null);
        });
        // Room follow uses the same polarity: a stored 0 shows as checked, and checked is sent as
        // roomFollowStatus 0.
        isFollowCheck = SPUtil.getInt(mContext, UserUtils.SP_USER_ROOM_FOLLOW) == 0;
        sb_follow_room.setChecked(isFollowCheck, false);
        sb_follow_room.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isFollowCheck == isChecked) {
                return;
            }
            isFollowCheck = isChecked;
            setUserEffect(null, isChecked, null);
        });
        // Stranger messages use the opposite polarity: a stored 1 shows as checked, and checked is
        // sent as strangeMessageStatus 1.
        isStrangeCheck = SPUtil.getInt(mContext, UserUtils.SP_USER_STRANGE_MESSAGE) == 1;
        sb_refuse_msg.setChecked(isStrangeCheck, false);
        sb_refuse_msg.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isStrangeCheck == isChecked) {
                return;
            }
            isStrangeCheck = isChecked;
            setUserEffect(null, null, isChecked);
        });
    }

    /**
     * Gives all six switches the same background drawable. The vibrator switch gets only this
     * styling, since initViews sets no state or listener on it.
     */
    private void themeStyle() {
        mSbBgmMusic.setBackDrawable(ContextCompat.getDrawable(mContext, R.drawable.sb_state_yellow_green));
        mSbActionMusic.setBackDrawable(ContextCompat.getDrawable(mContext, R.drawable.sb_state_yellow_green));
        sb_action_anim.setBackDrawable(ContextCompat.getDrawable(mContext, R.drawable.sb_state_yellow_green));
        sb_follow_room.setBackDrawable(ContextCompat.getDrawable(mContext, R.drawable.sb_state_yellow_green));
        sb_refuse_msg.setBackDrawable(ContextCompat.getDrawable(mContext, R.drawable.sb_state_yellow_green));
        sb_action_vibrator.setBackDrawable(ContextCompat.getDrawable(mContext, R.drawable.sb_state_yellow_green));
    }

    /**
     * back_setting is logged before delegating, so it is recorded even if the base handler
     * finishes the screen at once.
     */
    @Override
    public void onBackPressed() {
        UMStatisticsHelper.onEvent(mContext, "back_setting");
        super.onBackPressed();
    }

    /**
     * Logs back_setting for every title click without checking which title view was tapped, then
     * delegates to BaseActivity.
     */
    @Override
    public void onCommonTitleClick(View v) {
        UMStatisticsHelper.onEvent(mContext, "back_setting");
        super.onCommonTitleClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends only the flags that are non-null, so each switch posts just its own field. For
     * example, turning room follow on sends userId plus roomFollowStatus 0, with no status or
     * strangeMessageStatus key.
     */
    private void setUserEffect(Boolean status, Boolean roomFollowStatus, Boolean strangeMessageStatus) {
        Map<String, String> strMap = new LinkedHashMap<>();
        strMap.put("userId", UserUtils.getUserId(mContext));
        if (status != null) {
            strMap.put("status", status ? "0" : "1");
        }
        if (roomFollowStatus != null) {
            strMap.put("roomFollowStatus", roomFollowStatus ? "0" : "1");
        }
        if (strangeMessageStatus != null) {
            strMap.put("strangeMessageStatus", strangeMessageStatus ? "1" : "0");
        }
        Map<String, String> params = ApiConfig.getParamMap(mContext, strMap);
        HttpFactory.getHttpApi()
                .userEffect(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String data) {
                        // Success only shows a toast; the mirror field already holds the new
                        // state, set by the listener before the request.
                        ToastUtils.toast(getString(R.string.common_operation_successful));
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.toast(getString(R.string.common_operation_fail));
                        // The field is set before the switch, so the listener sees no change and
                        // sends no request.
                        if (status != null) {
                            // Each revert sets the opposite of the value that was sent. For
                            // example, a failed request to turn the level-up switch on sets
                            // isCheck to false and unchecks the switch.
                            isCheck = !status;
                            sb_action_anim.setChecked(isCheck, false);
                        }
                        if (roomFollowStatus != null) {
                            isFollowCheck = !roomFollowStatus;
                            sb_follow_room.setChecked(isFollowCheck, false);
                        }
                        if (strangeMessageStatus != null) {
                            isStrangeCheck = !strangeMessageStatus;
                            sb_refuse_msg.setChecked(isStrangeCheck, false);
                        }
                    }
                });
    }

}
