/*
 * Shows another user's account figures and lets the current user toggle three restrictions on that
 * user: muting, game blocking and account sealing. initViews reads the target id from the "userId"
 * extra, binds the views, tints the header by app type and calls initData. initData fills the text
 * fields from forbidemUserInfo and derives the three boolean flags. Each toggle button builds a
 * request from its flag and passes it to forbidem. forbidem inverts only the matching flag, and
 * only after the server answers with status 0, so the labels follow confirmed server state rather
 * than the tap.
 */
package l;

import a.F;
import a.CommonTitleView;
import a.A;
import a.ToastUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.entity.CommonStatusEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.ForbidemUserEntity;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class DD extends BaseActivity {

    private static final String TAG = DD.class.getSimpleName();

    private CommonTitleView mTitle;
    private TextView mTvRegistTime, mTvTotalRecharge, mTvCatchedCount, mTvValiedAmount, mTvExchangeCount,
            mTvValiedYuanqi, mTvValiedBalance, tv_deposit_count ,tv_risk;

    private TextView mTvUserUid, mTvUserName;
    private A mTvForbidemSpeak, mTvForbidemGame, mTvSealed;
    private RelativeLayout mRlUser;
    private F mIvUserIcon;
    /**
     * Id of the user being managed, sent as "upUserId" in every request; it stays null when the
     * launching intent lacks the extra.
     */
    private String userId;
    /**
     * true为禁言
     */
    private boolean isForbidemSpeak, isForbidemGame, isSealed;

    /**
     * One listener serves all three buttons and branches on the view id. "status" carries the
     * button's current flag, not the wanted one: while isForbidemGame is true a tap sends status
     * "1" with type "0".
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View view) {

            Map<String, String> map = new LinkedHashMap<>();
            // The acting user's own id goes under "userId"; the target goes under "upUserId".
            map.put("userId", UserUtils.getUserId(mContext));
            map.put("upUserId", userId);

            // The server "type" code and forbidem's local index differ: muting sends type "1" but
            // index 0, game blocking sends "0" but index 1, and sealing uses 2 for both.
            if (view.getId() == R.id.tv_forbidem_speak) { //禁言
                map.put("status", isForbidemSpeak ? "1" : "0");
                map.put("type", "1");
                forbidem(map, 0);
            } else if (view.getId() == R.id.tv_forbidem_game) { //禁游戏
                map.put("status", isForbidemGame ? "1" : "0");
                map.put("type", "0");
                forbidem(map, 1);
            } else if (view.getId() == R.id.tv_sealed) { //封号
                map.put("status", isSealed ? "1" : "0");
                map.put("type", "2");
                forbidem(map, 2);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forbidem);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // getStringExtra returns null for a missing key rather than throwing, so userId ends up
        // null in that case; the catch only prints the trace.
        try {
            userId = getIntent().getStringExtra("userId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);

        mIvUserIcon = findViewById(R.id.iv_user_icon);
        mRlUser = findViewById(R.id.rl_user);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvUserUid = findViewById(R.id.tv_user_uid);
        mTvRegistTime = findViewById(R.id.tv_regist_time);
        mTvTotalRecharge = findViewById(R.id.tv_total_recharge);
        mTvCatchedCount = findViewById(R.id.tv_catched_count);
        mTvValiedAmount = findViewById(R.id.tv_valid_amount);
        mTvForbidemSpeak = findViewById(R.id.tv_forbidem_speak);
        mTvForbidemGame = findViewById(R.id.tv_forbidem_game);
        mTvSealed = findViewById(R.id.tv_sealed);
        mTvValiedBalance = findViewById(R.id.tv_valid_balance);
        mTvValiedYuanqi = findViewById(R.id.tv_valid_yuanqi);
        mTvExchangeCount = findViewById(R.id.tv_exchange_count);
        tv_deposit_count = findViewById(R.id.tv_deposit_count);
        tv_risk = findViewById(R.id.tv_risk);
        // The three buttons share one listener, which needs userId, set just above, to be in place
        // before any tap.
        mTvForbidemSpeak.setOnClickListener(singleClickListener);
        mTvForbidemGame.setOnClickListener(singleClickListener);
        mTvSealed.setOnClickListener(singleClickListener);

        themeStyle();
        initData();
    }

    /**
     * The header background depends on Constans.APP_TYPE; any value other than 3, 4, 5, 6 or 17
     * leaves the layout's own background untouched.
     */
    private void themeStyle() {
        switch (Constans.APP_TYPE) {
            case 4:
                mRlUser.setBackgroundColor(Color.parseColor("#ffa8aa"));
                break;
            case 3:
                mRlUser.setBackgroundColor(Color.parseColor("#8aeef3"));

                break;
            case 6:
                mRlUser.setBackgroundColor(Color.parseColor("#ffbd8a"));

                break;
            case 17:
                mRlUser.setBackgroundColor(Color.parseColor("#ffd639"));
                break;
            case 5:
                mRlUser.setBackgroundColor(Color.parseColor("#ffd5d8"));

                break;
        }

    }

    /**
     * Loads the target user's profile with the same two ids that the toggles send.
     * ApiConfig.getParamMap turns the raw map into the parameters actually posted.
     */
    private void initData() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", UserUtils.getUserId(mContext));
        map.put("upUserId", userId);

        Map<String, String> paramMap = ApiConfig.getParamMap(mContext, map);
        HttpFactory.getHttpApi().forbidemUserInfo(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String result) {
                        ForbidemUserEntity entity = new Gson().fromJson(result, ForbidemUserEntity.class);

                        ViewHelper.display(entity.data.portrait, mIvUserIcon, R.drawable.iv_lable_holder);
                        mTvUserName.setText(entity.data.nickName);
                        mTvUserUid.setText(entity.data.uid);
                        mTvRegistTime.setText(entity.data.createTime);

                        // Concatenating "" turns each value into its decimal text, so an amount of
                        // 0 is shown as "0".
                        mTvTotalRecharge.setText(entity.data.amount + "");
                        mTvCatchedCount.setText(entity.data.grabCount + "");
                        mTvValiedAmount.setText(entity.data.balance + "");
                        mTvExchangeCount.setText(entity.data.exchangeMoneyCount + "");
                        mTvValiedYuanqi.setText(entity.data.vitality + "");
                        mTvValiedBalance.setText(entity.data.balanceReal + "");
                        tv_deposit_count.setText(entity.data.depositCount);
                        tv_risk.setText(entity.data.riskNumber);

                        // A server value of 0 sets the flag to true. For example, messageStatus 0
                        // makes isForbidemSpeak true, and the mute button then shows
                        // user_cant_speak on "#ffca00".
                        isForbidemSpeak = entity.data.messageStatus == 0;
                        isForbidemGame = entity.data.status == 0;
                        isSealed = entity.data.userStatus == 0;

                        // The labels are redrawn only after all three flags are set from the
                        // response, so none shows a stale state.
                        setForbidemSpeakText();
                        setForbidemGameText();
                        setSealedText();

                    }
                });
    }

    /**
     * The type argument chooses which flag to flip after a successful call: 0 mutes, 1 blocks
     * games, 2 seals. Any data.status other than 0 leaves the flags and labels unchanged and shows
     * no toast.
     */
    private void forbidem(Map<String, String> map, int type) {

        Map<String, String> paramMap = ApiConfig.getParamMap(mContext, map);

        HttpFactory.getHttpApi().forbidemUser(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String result) {
                        CommonStatusEntity entity = new Gson().fromJson(result, CommonStatusEntity.class);
                        if (entity.data.status == 0) {
                            ToastUtils.toast(getString(R.string.common_operation_successful));
                            switch (type) {
                                case 0://禁言
                                    // The flag is inverted locally instead of being reloaded, so
                                    // it stays in step only when each success really flips the
                                    // server state.
                                    isForbidemSpeak = !isForbidemSpeak;
                                    setForbidemSpeakText();
                                    break;
                                case 1:
                                    isForbidemGame = !isForbidemGame;
                                    setForbidemGameText();
                                    break;
                                case 2:
                                    isSealed = !isSealed;
                                    setSealedText();
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Each label setter follows the same rule: a true flag gives fill "#ffca00" and the restricted
     * wording, and a false flag gives "#ff5a6e" and the open wording.
     */
    private void setForbidemSpeakText() {
        mTvForbidemSpeak.setFillColor(isForbidemSpeak ? "#ffca00" : "#ff5a6e");
        mTvForbidemSpeak.setText(getString(isForbidemSpeak ? R.string.user_cant_speak : R.string.user_open_speak));
    }

    private void setForbidemGameText() {
        mTvForbidemGame.setFillColor(isForbidemGame ? "#ffca00" : "#ff5a6e");
        mTvForbidemGame.setText(getString(isForbidemGame ? R.string.user_cant_game : R.string.user_open_game));
    }

    private void setSealedText() {
        mTvSealed.setFillColor(isSealed ? "#ffca00" : "#ff5a6e");
        mTvSealed.setText(getString(isSealed ? R.string.user_forbidden : R.string.user_forbidden_not));

    }
}
