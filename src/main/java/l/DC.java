/*
 * Shows one user card, picked by the "cardId" intent extra, and runs the action behind its use
 * button. onStart requests the ticket detail with userId and cardId, parses the reply into
 * mCardEntity, and renderCard fills the views by cardConfigType. The click listener routes taps on
 * the same type: it opens another screen, starts an exchange flow whose result is handed back to
 * the caller, or, for type 4, asks to activate the card before opening its room. mCardEntity,
 * isRecomCardActive and isCardExpired are shared by the network callbacks, the click listener and
 * onEvent, which receives scene-9 EventBus events between the register in onCreate and the
 * unregister in onDestroy.
 */
package l;

import a.CommonDialog;
import a.ToastUtils;
import a.A;
import a.CommonTitleView;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.api.GrabDollApi;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.entity.ActiveRecomCardEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.CardDetailEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomDetailEntity;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;

import i.CF;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DC extends BaseActivity {

    private static final String TAG = "DC";
    private CommonTitleView mTitle;
    private TextView mTvCardTitle;
    private TextView mTvDiscount;
    private TextView mTvContent;
    private TextView mTvTime;
    private TextView mTvDes;
    private A mTvUse;
    /**
     * Null until the first detail response is parsed; the click listener and onEvent check for
     * null, but renderCard, confirmActive and activeRecomCard read its data without checking.
     */
    private CardDetailEntity mCardEntity;
    private LinearLayout mLlRoot;

    /**
     * Taken from the launching intent and used both in the detail request and in the extra passed
     * to the exchange screen; stays null if the extra is absent.
     */
    private String cardId;
    private boolean isRecomCardActive;//是否是推荐礼包激活
    /**
     * Set only when a matching scene-9 event reports zero seconds and never cleared, so from then
     * on every tap on the use button is ignored and later ticks no longer rewrite the time text.
     */
    private boolean isCardExpired;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_ticket_detail);
        // Must stay paired with the unregister in onDestroy; without this call onEvent receives no
        // events.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initViews() {
        super.initViews();
        // If reading the extra throws, the stack trace is printed and cardId stays null, which is
        // then sent as-is in the detail request.
        try {
            cardId = getIntent().getStringExtra("cardId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);

        mTvCardTitle = findViewById(R.id.tv_card_title);
        mTvDiscount = findViewById(R.id.tv_discount);
        mTvContent = findViewById(R.id.tv_content);
        mTvTime = findViewById(R.id.tv_time);
        mTvDes = findViewById(R.id.tv_des);
        mTvUse = findViewById(R.id.tv_use);
        mLlRoot = findViewById(R.id.ll_root);

        // Only tv_use gets this listener, which is why the listener's switch on the view id has a
        // single case.
        mTvUse.setOnClickListener(singleClickListener);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate reloads and re-renders the card every time the
        // screen comes back to the foreground, for example after returning from the exchange or
        // room screen.
        initData();
    }

    private void initData() {
        // A LinkedHashMap keeps userId ahead of cardId when ApiConfig.getParamMap builds the final
        // request parameters.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(mContext));
        params.put("cardId", cardId);
        Map<String, String> paramsMap = ApiConfig.getParamMap(mContext, params);
        // No failure path is handled here, so if onDone is never reached, mCardEntity stays null
        // and the views keep their layout defaults.
        HttpFactory.getHttpApi().ticketDetail(paramsMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String res) {
                        // renderCard reads mCardEntity.data straight away, so the parse has to
                        // finish first.
                        mCardEntity = new Gson().fromJson(res, CardDetailEntity.class);
                        renderCard();
                    }
                });
    }

    private void renderCard() {

        // Types not listed here, including 5 (which the use button does handle), leave every view
        // as inflated from the layout.
        switch (mCardEntity.data.cardConfigType) {
            case 1://优惠券  Discount
                UMStatisticsHelper.onEvent(mContext, "card");
                mTitle.setMiddleTitle(getString(R.string.user_ticket_detail));

                if (LanguageUtils.isChinese()) {
                    // For Chinese, the raw discount value is placed in front of the formatted
                    // label text rather than converted.
                    mTvCardTitle.setText(mCardEntity.data.cardConfigDisCount + CF.getInstance().getString(R.string.charge_discount_ticket_num, CF.getInstance().getString(R.string.discount)));
                } else {
                    // The value is treated as tenths and turned into a percent off: "8.5" gives
                    // 85, then 100 - 85 = 15, shown as "15%". A value of 12 gives 100 - 120 = -20,
                    // which Math.max clamps to "0%".
                    int disCount = 100 - (int) (NumberUtils.getDouble(mCardEntity.data.cardConfigDisCount) * 10);
                    mTvCardTitle.setText(mContext.getString(R.string.charge_discount_ticket_num, Math.max(disCount, 0)+"%"));
                }
                mTvDiscount.setVisibility(View.GONE);
                mTvContent.setVisibility(View.GONE);
                mTvTime.setText(getString(R.string.user_ticket_data_time_num, DateUtils.getCountryDateTime(mCardEntity.data.expirationDateTime)));
                mTvDes.setText(Html.fromHtml(getString(R.string.user_ticket_discount_card_des)));
                break;
            case 3://抓到娃娃卡
                UMStatisticsHelper.onEvent(mContext, "dollcard");
                mTitle.setMiddleTitle(getString(R.string.user_wawa_card_detail));
                mTvCardTitle.setText(getString(R.string.doll_card));
                mTvCardTitle.setTextSize(40);
                mTvDiscount.setVisibility(View.GONE);
                mTvContent.setText(getString(R.string.doll_can_exchange));
                // Keeps the first ten characters and swaps dashes for dots, so "yyyy-MM-dd
                // HH:mm:ss" becomes "yyyy.MM.dd". Both strings must be at least ten characters
                // long, or substring throws.
                mTvTime.setText(Html.fromHtml(getString(R.string.user_wawa_card_data_time_num,
                        mCardEntity.data.createTime.substring(0, 10).replaceAll("-", "."),
                        mCardEntity.data.expirationDate.substring(0, 10).replaceAll("-", "."))));
                mTvDes.setText(Html.fromHtml(getString(R.string.user_wawa_card_des)));
                break;
            case 4://人气保护卡
                mTitle.setMiddleTitle(getString(R.string.user_protect_card_detail));
                mTvCardTitle.setText(getString(R.string.doll_protect_card));
                mTvCardTitle.setTextSize(40);
                mTvDiscount.setVisibility(View.GONE);
                mTvContent.setText(getString(R.string.user_protect_card_content_num, mCardEntity.data.grabCount));
                mTvDes.setText(Html.fromHtml(getString(R.string.user_protect_card_des, mCardEntity.data.goodsName, mCardEntity.data.grabCount, mCardEntity.data.goodsName)));

                // Status 4 is handled as already activated: the flag is set so the next tap opens
                // the room instead of asking to activate.
                if (mCardEntity.data.status == 4) { //激活
                    isRecomCardActive = true;
                    long stringToDate = DateUtils.getStringToDate(mCardEntity.data.currentTime, Constans.TIME_REGEX_ALL);
                    long endTime = DateUtils.getStringToDate(mCardEntity.data.expirationDate, Constans.TIME_REGEX_ALL);
                    // The millisecond difference is divided into whole seconds; an expiry two
                    // hours after currentTime gives 7,200,000 / 1000 = 7200, which is formatted as
                    // hours, minutes and seconds.
                    int time = (int) ((endTime - stringToDate) / 1000);
                    mTvTime.setText(Html.fromHtml(getString(R.string.user_active_protect_card_data_time_num, mCardEntity.data.goodsName, DateUtils.convertSecToHHmmss(time))));
                    // Only this card type changes the use button's label.
                    mTvUse.setText(getString(R.string.common_to_use));
                } else {
                    mTvTime.setText(Html.fromHtml(getString(R.string.user_protect_card_data_time_num, mCardEntity.data.goodsName, mCardEntity.data.expirationDate)));
                    mTvUse.setText(getString(R.string.user_protect_card_active));
                }
                break;
            case 6://推币试玩卡
                mTitle.setMiddleTitle(getString(R.string.user_ticket_detail));
                mTvCardTitle.setText(getString(R.string.user_push_try_card_detail));
                mTvDiscount.setVisibility(View.GONE);
                mTvContent.setText(getString(R.string.user_push_try_card_content));
                mTvTime.setText(Html.fromHtml(getString(R.string.user_ticket_time_to_mun, DateUtils.getCountryDateTime(mCardEntity.data.expirationDateTime))));
                mTvDes.setText(Html.fromHtml(getString(R.string.user_push_try_card_des)));
                break;
            case 7://扭蛋试玩卡
                mTitle.setMiddleTitle(getString(R.string.user_ticket_detail));
                mTvCardTitle.setText(getString(R.string.user_egg_try_card_detail));
                mTvDiscount.setVisibility(View.GONE);
                mTvContent.setText(getString(R.string.user_egg_try_card_content));
                mTvTime.setText(Html.fromHtml(getString(R.string.user_ticket_time_to_mun, DateUtils.getCountryDateTime(mCardEntity.data.expirationDateTime))));
                mTvDes.setText(Html.fromHtml(getString(R.string.user_egg_try_card_des)));
                break;
        }
    }

    //激活推荐礼包
    private void activeRecomCard() {
        // Called only from the positive button of the dialog in confirmActive, using the card id
        // from the loaded entity.
        GrabDollApi.activeRecomCard(mContext, mCardEntity.data.cardId, new GrabDollApi.GrabDollCallback2() {
            @Override
            public void onSuccess(String json) {
                // The flag is set before the reply is parsed, so it stays true even if parsing or
                // the time arithmetic below throws.
                isRecomCardActive = true;
                ActiveRecomCardEntity entity = new Gson().fromJson(json, ActiveRecomCardEntity.class);

                long stringToDate = DateUtils.getStringToDate(entity.data.currentTime, Constans.TIME_REGEX_ALL);
                long endTime = DateUtils.getStringToDate(entity.data.expirationDate, Constans.TIME_REGEX_ALL);
                // Same seconds calculation as in renderCard, but based on the times returned by
                // the activation response.
                int time = (int) ((endTime - stringToDate) / 1000);
                // Hands the remaining seconds and the card id to CF.startCountDown; onEvent
                // accepts ticks only when their cardId matches this card's.
                CF.startCountDown(time, mCardEntity.data.cardId);

                mTvUse.setText(getString(R.string.common_to_use));
            }

            @Override
            public void onFailed(String json) {
                activeFailed(json);
            }
        });
    }

    /**
     * Only errorCode "50003" produces a dialog. Any other code, and any body that JSONObject
     * cannot parse (stack trace printed), fails with no visible message.
     */
    private void activeFailed(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String errorCode = jo.optString("errorCode");
            // optString returns an empty string when the key is missing, so equals is never called
            // on null here.
            if (errorCode.equals("50003")) {
                new CommonDialog.Builder(mContext)
                        .setTitle(getString(R.string.common_tip))
                        .setMessage(getString(R.string.user_active_card_fail_dlg))
                        .setPositiveButton(getString(R.string.common_know), null)
                        .create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from the use button for card type 4; which branch runs depends on whether
     * renderCard or activeRecomCard has already set isRecomCardActive.
     */
    private void confirmActive() {
        if (isRecomCardActive) {
            // roomId and roomType come from the card, while the other extras placed on the CM
            // intent come from the room detail response.
            GrabDollApi.getRoomDetail(mContext, mCardEntity.data.roomId, "0", new GrabDollApi.GrabDollCallback2() {
                @Override
                public void onSuccess(String json) {
                    RoomDetailEntity entity = new Gson().fromJson(json, RoomDetailEntity.class);
                    Intent intent = new Intent(mContext, CM.class);
                    intent.putExtra("roomId", mCardEntity.data.roomId);
                    intent.putExtra("roomType", mCardEntity.data.roomType);
                    intent.putExtra("machineId", entity.data.machineId);
                    intent.putExtra("videoType", entity.data.videoType);
                    intent.putExtra("zegoRoomId", entity.data.zegoRoomId);
                    intent.putExtra("amount", entity.data.amount);
                    intent.putExtra("mac", entity.data.c);
                    intent.putExtra("timeLimit", entity.data.timeLimit);
                    intent.putExtra("goodsType", entity.data.goodsType);
                    intent.putExtra("thumb", entity.data.thumb);
                    intent.putExtra("name", entity.data.name);
                    intent.putExtra("status", entity.data.status);
                    intent.putExtra("graspType", entity.data.graspType);
                    intent.putExtra("goodsId", entity.data.goodsId);
                    startActivity(intent);
                }

                @Override
                public void onFailed(String msg) {
                }
            });
        } else {
            // Activation happens only through the positive button; the negative button has no
            // listener, so it just dismisses the dialog.
            new CommonDialog.Builder(mContext)
                    .setTitle(getString(R.string.common_tip))
                    .setMessage(getString(R.string.user_active_card_dlg))
                    .setPositiveButton(getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activeRecomCard();
                        }
                    })
                    .setNegativeButton(getString(R.string.common_think), null)
                    .create().show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        int scene = event.scence;
        // 9: protect card countdown tick
        if (scene == 9) {
            Log.v(TAG, "onEvent time: " + event.params + " cardId: " + event.cardId);
            // A tick is applied only when the entity is loaded, the card is type 4 and its id
            // matches; event.cardId is turned into text so it can be compared with the String id.
            // Ticks for other cards are ignored.
            if (mCardEntity != null && mCardEntity.data.cardConfigType == 4 && mCardEntity.data.cardId.equals(event.cardId + "")) {
                // A value of zero ends the countdown: it marks the card expired, greys the use
                // button through setFillColor and replaces the time text with the over-time
                // message.
                if (event.params == 0) {
                    isCardExpired = true;
                    mTvUse.setFillColor("#dddddd");
                    mTvTime.setText(Html.fromHtml(getString(R.string.user_protect_card_over_time_num, mCardEntity.data.goodsName)));
                } else {
                    // Once expired, a later nonzero tick cannot overwrite the over-time message.
                    if (!isCardExpired) {
                        mTvTime.setText(Html.fromHtml(getString(R.string.user_active_protect_card_data_time_num, mCardEntity.data.goodsName, DateUtils.convertSecToHHmmss(event.params))));
                    }
                }
            }
        }
    }

    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // The expiry check runs before the null check, so an expired card never shows the
            // toast.
            if (isCardExpired) return;

            // A tap that arrives before the detail response has been parsed only shows a toast.
            if (mCardEntity == null) {
                ToastUtils.toast(getString(R.string.pay_union_pay_fail));
                return;
            }
            switch (v.getId()) {
                case R.id.tv_use:
                    switch (mCardEntity.data.cardConfigType) {
                        case 1:
                            skipAct(CT.class, 2);
                            break;
                        case 3:
                            // Request code 105 is the one onActivityResult checks before passing
                            // the exchange result back.
                            Intent intent = new Intent(mContext, CardExchangeDollActivity.class);
                            intent.putExtra("cardId", cardId);
                            startActivityForResult(intent, 105);
                            break;
                        case 4:
                            confirmActive();
                            break;
                        // Type 5 has no rendering branch above, but the button still opens the
                        // link through IntentUtil.
                        case 5:
                            BannerBean bannerBean = new BannerBean();
                            bannerBean.bannerLinkUrl = "forward://YuanQiStore";
                            IntentUtil.skipAction(mContext, bannerBean, false);
                            break;
                        case 6://跳转推币试玩房间
                            // The callback closes this screen whenever CommUtils invokes it, and
                            // returns false.
                            CommUtils.jumpToPushTryRoom((BaseActivity) mContext, "2", new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    finish();
                                    return false;
                                }
                            });
                            break;
                        case 7://跳转扭蛋房间
                            CommUtils.jumpToEggRoom((BaseActivity) mContext, new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    finish();
                                    return false;
                                }
                            });
                            break;
                    }
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored; a successful exchange passes
        // exchangeDollPic on to this screen's caller and closes it.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            try {
                String exchangeDollPic = data.getStringExtra("exchangeDollPic");
                Intent intent = new Intent();
                intent.putExtra("exchangeDollPic", exchangeDollPic);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                // If data is null or reading it throws, the trace is printed and this screen stays
                // open with no result set.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery so that onEvent never touches the views of a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
