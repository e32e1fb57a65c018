/*
 * Drives the egg-shaking controls of a room by inflating the operation layout, sending every
 * button click through one single-click listener, and sending shake requests through
 * CoreOptionUtil. The host context must be a DG, because the constructor casts it and later reads
 * room fields such as mRoomId, mRoomAmount, isUnSee and experienceCardIds from it. A loading
 * animation shows until showOperation() brings in the start controls and caches the shaking GIF.
 * From then on setOperationState() switches the visible groups between the idle, playing and
 * watching/adding/settling states, with mState recording the current one. setCollectData() builds
 * the horizontal collection list the first time it is needed, and the GIF is recycled when the
 * view is detached.
 */
package a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.CoinUtils;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.KeyboardUtil;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.PayUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.api.RechargeApi;
import com.ixritec.getdoll.modular.grabdoll.dialog.ShakeEggDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.chat.ChatDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.RechargeTypeListEntity;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.shakeEgg.adapter.EggCollectAdapter;
import com.ixritec.getdoll.modular.shakeEgg.entity.EggBoxItem;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import l.DG;

import m.EggCollectActivity;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 扭蛋游戏操作的view
 */
public class X extends FrameLayout {
    /**
     * Kept as a field so the send callback can dismiss the dialog once a message has gone out.
     */
    private Dialog mEditDanmuContentDialog;
    private View rl_shaking_egg;
    private View ll_start_play;
    private View ll_recharge;
    private TextView tv_user_amount;
    private TextView tv_shake_mut_price;
    public TextView tv_egg_ten_tip;
    private ImageView iv_shaking;
    private TextView tv_shake_time;
    private TextView tv_shake_one_price;
    private TextView tv_price;
    private TextView tv_play;
    private View ll_play_look;
    private View ll_egg_ten_tip;
    private View iv_close;
    private View iv_shake_one;
    private ImageView iv_shake_ten;
    private ImageView iv_loading;
    /**
     * Sent with every egg option message; it is renewed only for shake types 1, 2, 5 and 6, and
     * other types reuse the last value.
     */
    public int mSessionID;
    /**
     * Shown in tv_shake_time while playing: 1 after the single-shake button, shakeMutCount after
     * the multi-shake button.
     */
    public int shakeEggCount;
    private AnimationDrawable mLoadingDrawable;
    public boolean isShakeSingle = false;
    /**
     * showOperation() resets this to 3 when isUnSee is set and to 10 otherwise.
     */
    public int shakeMutCount = 10;
    /**
     * Stays null until showOperation() runs, which is why every use checks it first.
     */
    private GifDrawable shakingDrawable;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_LOOKING = 2;
    public static final int STATE_ADDING = 3;
    public static final int STATE_DEPLANING = 4;
    /**
     * Starts at STATE_NORMAL (int default 0); only setOperationState() writes it.
     */
    private int mState;
    private View mViewPlay;
    private View iv_try_tip;
    private View rl_unsee_list;
    private View rl_collect_box;
    private RecyclerView recycler_collect;
    private TextView tv_collected;
    private TextView tv_total_collect;
    private View rl_loading_root;
    private View rl_start_game;
    private View rl_speak;
    /**
     * Created lazily by initCollectAdapter() on the first setCollectData() call with a non-null
     * item.
     */
    private EggCollectAdapter collectAdapter;

    /**
     * Serves all six buttons wired in initListener() and dispatches on the view id; mContext is
     * read only at click time, after the constructor has assigned it.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_recharge:
                    UMStatisticsHelper.onEventTypeCharge(mContext, "Gashapon_Recharge", "Recharge_SourcePage", "Gashapon_Source_RoomBalance");
                    userEggRecharge();
                    break;
                case R.id.iv_shake_one:
                    BuriedPointUtils.gashapon_once();
                    // Both shake buttons check first; a forbidden user or a room-gone message
                    // stops with a toast before any dialog or message.
                    if (checkPlayState()) {
                        shakeEggCount = 1;
                        isShakeSingle = true;
                        mContext.showProgressDialog(false);
                        // Queued before the request is sent, so the delayed message is pending
                        // even when sendEggOptionMessage() only shows its not-started toast.
                        mContext.sendCommonMessage(mContext.mCommonHandler, 87, 5 * 1000);//loading超时时间
                        // isUnSee selects type 5 instead of 1; user id is passed as 0.
                        sendEggOptionMessage((byte) (mContext.isUnSee ? 5 : 1), mContext.mRoomId, 0);
                    }
                    break;
                case R.id.iv_shake_ten:
                    BuriedPointUtils.gashapon_tentimes();
                    if (checkPlayState()) {
                        // For example, after showOperation() with isUnSee set, this count is 3.
                        shakeEggCount = shakeMutCount;
                        isShakeSingle = false;
                        mContext.showProgressDialog(false);
                        mContext.sendCommonMessage(mContext.mCommonHandler, 87, 5 * 1000);//loading超时时间
                        // isUnSee selects type 6 instead of 2.
                        sendEggOptionMessage((byte) (mContext.isUnSee ? 6 : 2), mContext.mRoomId, 0);
                    }
                    break;
                case R.id.rl_speak:
                    //留言关闭维护
                    if (CommUtils.commentSwitch == 1) {
                        ToastUtils.toast(mContext.getString(R.string.comment_in_maintenance_can_not_work));
                    } else {
                        showChatContentDialog();
                    }
                    break;
                case R.id.iv_close:
                    mContext.finish();
                    break;
                case R.id.rl_collect_box:
                    EggCollectActivity.start(mContext, mContext.boxItem);
                    break;
            }
        }
    };
    /**
     * Assigned in the constructor; every field and method here reads room data through it.
     */
    private DG mContext;

    public X(Context context) {
        this(context, null);
    }

    public X(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public X(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any context that is not a DG throws ClassCastException here; this must precede
        // initView(), which inflates with mContext.
        mContext = (DG) context;
        initView();
    }

    private void initView() {
        // Attaching the inflated children to this view is what lets the findViewById calls below
        // find them.
        LayoutInflater.from(mContext).inflate(R.layout.operation_egg_layout, this);
        rl_loading_root = findViewById(R.id.rl_loading_root);
        rl_start_game = findViewById(R.id.rl_start_game);
        rl_speak = findViewById(R.id.rl_speak);
        rl_shaking_egg = findViewById(R.id.rl_shaking_egg);
        tv_shake_time = findViewById(R.id.tv_shake_time);
        ll_start_play = findViewById(R.id.ll_start_play);
        iv_shake_one = findViewById(R.id.iv_shake_one);
        iv_shake_ten = findViewById(R.id.iv_shake_ten);
        ll_play_look = findViewById(R.id.ll_play_look);
        ll_recharge = findViewById(R.id.ll_recharge);
        tv_user_amount = findViewById(R.id.tv_user_amount);
        tv_play = findViewById(R.id.tv_play);
        iv_shaking = findViewById(R.id.iv_shaking);
        tv_shake_one_price = findViewById(R.id.tv_shake_one_price);
        tv_shake_mut_price = findViewById(R.id.tv_shake_mut_price);
        tv_price = findViewById(R.id.tv_price);
        ll_egg_ten_tip = findViewById(R.id.ll_egg_ten_tip);
        tv_egg_ten_tip = findViewById(R.id.tv_egg_ten_tip);
        iv_close = findViewById(R.id.iv_close);
        iv_loading = findViewById(R.id.iv_loading);
        mViewPlay = findViewById(R.id.view_play);

        ViewHelper.setTextTypefaceMianHuaTang(tv_shake_time);
        ViewHelper.setTextBold(tv_play, true);

        iv_try_tip = findViewById(R.id.iv_try_tip);
        rl_unsee_list = findViewById(R.id.rl_unsee_list);
        rl_collect_box = findViewById(R.id.rl_collect_box);
        recycler_collect = findViewById(R.id.recycler_collect);
        tv_collected = findViewById(R.id.tv_collected);
        tv_total_collect = findViewById(R.id.tv_total_collect);

        // Runs last because it needs every view looked up above.
        initListener();
    }

    private void initListener() {
        ll_recharge.setOnClickListener(singleClickListener);
        rl_speak.setOnClickListener(singleClickListener);
        iv_shake_one.setOnClickListener(singleClickListener);
        iv_shake_ten.setOnClickListener(singleClickListener);
        iv_close.setOnClickListener(singleClickListener);
        rl_collect_box.setOnClickListener(singleClickListener);
        // Assumes iv_loading holds an AnimationDrawable; it runs until showOperation() stops it.
        mLoadingDrawable = (AnimationDrawable) iv_loading.getDrawable();
        mLoadingDrawable.start();
        // The empty listener makes the loading overlay clickable, so it consumes taps instead of
        // passing them to the views beneath.
        rl_loading_root.setOnClickListener(view -> {
        });
        //房间状状态为2时，不能点击
        mViewPlay.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Only STATE_LOOKING answers with a toast; taps in other states do nothing.
                if (mState == STATE_LOOKING) {
                    ToastUtils.toast(R.string.grab_play_tip_other_playing_click);
                }
            }
        });
    }

    public void showOperation() {
        // Example: isUnSee false gives 10 shakes, so with mRoomAmount 20 the label below gets the
        // arguments 10 and 200.
        shakeMutCount = (mContext.isUnSee ? 3 : 10);
        setEggTryView();
        tv_shake_mut_price.setText(mContext.getString(R.string.egg_shake_money_num, shakeMutCount, mContext.mRoomAmount * shakeMutCount));
        rl_loading_root.setVisibility(GONE);
        rl_start_game.setVisibility(VISIBLE);
        ll_start_play.setVisibility(VISIBLE);
        mLoadingDrawable.stop();
        iv_loading.clearAnimation();
        // Assumes a GifDrawable; onShakeDlgShow() and the playing state can only act on the GIF
        // once this has run.
        shakingDrawable = (GifDrawable) iv_shaking.getDrawable();
        if (mContext.isUnSee) {
            tv_egg_ten_tip.setText(mContext.getString(R.string.egg_shake_tip_unsee));
        }
    }

    public void setUserAmount() {
        int userGold = NumberUtils.getIntValue(UserUtils.getUserEggAmount(mContext));
        tv_user_amount.setText(mContext.getString(R.string.egg_charge_str_num, CoinUtils.getMaxShowCoinAdd(userGold)));
    }

    /**
     * 设置体验
     */
    public void setEggTryView() {
        // Try rooms (roomTypeTry 2) show the try price text; the tip is suppressed in the three
        // watching states so this call cannot show it over the watching panel.
        if (mContext.roomTypeTry == 2) {
            tv_shake_one_price.setText(mContext.getString(R.string.egg_shake_money_try));
            if (mState != STATE_LOOKING && mState != STATE_ADDING && mState != STATE_DEPLANING) {
                iv_try_tip.setVisibility(VISIBLE);
            }
        } else {
            // Example: mRoomAmount 20 gives the arguments 1 and 20.
            tv_shake_one_price.setText(mContext.getString(R.string.egg_shake_money_num, 1, mContext.mRoomAmount));
        }
    }

    /**
     * 发送抓娃娃状态消息
     *
     * @param type   消息类型
     * @param roomId 房间id
     * @param userId 用户id
     */
    public void sendEggOptionMessage(byte type, int roomId, long userId) {
        // If the core connection has not started, only a toast shows and mSessionID stays
        // unchanged.
        if (CoreOptionUtil.getInstance(mContext).hasStarted()) {
            if (type == 1 || type == 2 || type == 5 || type == 6) {
                mSessionID = DateUtils.dateTimeLong2Int(System.currentTimeMillis());
            }

            String str = "";
            // Only single shakes carry a card: with experienceCardIds "12,34" the payload is "12"
            // followed by BARRAGE_SPLITE_REGEX; with no ids it stays empty.
            if (type == 1 || type == 5) {
                if (!StringUtil.isEmpty(mContext.experienceCardIds)) {
                    str = mContext.experienceCardIds.split(",")[0] + Constans.BARRAGE_SPLITE_REGEX;
                }
            }
            // The remaining byte, int and string parameters are always sent as zero or empty.
            CoreOptionUtil.getInstance(mContext).eggOptionMessage(type, roomId, userId, (byte) 0, 0, 0, "", "", str, mSessionID);
        } else {
            ToastUtils.toast(mContext.getString(R.string.net_server_broken));
        }
    }

    private boolean checkPlayState() {
        // A stored value of 1 blocks every shake.
        if (SPUtil.getInt(mContext, "SP_USER_CANT_PLAY") == 1) {
            ToastUtils.toast(mContext.getString(R.string.server_user_forbidden));
            return false;
        }
        // A non-empty isRoomNotExitStr acts both as the block flag and as the toast text.
        if (!StringUtil.isEmpty(mContext.isRoomNotExitStr)) {
            ToastUtils.toast(mContext.isRoomNotExitStr);
            return false;
        }

        return true;
    }

    private void showChatContentDialog() {
        ArrayList<String> autoTexts = new ArrayList<>();
        mEditDanmuContentDialog = ChatDialogUtils.showSendDanmuDialog(mContext, autoTexts, new ChatDialogUtils.SendCallback() {
            @Override
            public void sendDanmu(String content, EditText editText) {
                // Empty content keeps the dialog open and shows a toast; content is assumed
                // non-null.
                if (content.length() > 0) {
                    mContext.sendBarrage(mContext.mRoomId, content, false);
                    KeyboardUtil.hideKeyboard(mContext, editText);
                    mEditDanmuContentDialog.dismiss();
                    UMStatisticsHelper.onEvent(mContext, "comment_room");
                } else {
                    ToastUtils.toast(mContext.getString(R.string.comment_message_can_not_empty));
                }
            }
        });

    }

    /**
     * Only pauses the GIF; nothing here resumes it, but entering the playing state restarts it
     * when it is not playing.
     */
    public void onShakeDlgShow() {
        if (shakingDrawable != null && shakingDrawable.isPlaying()) {
            shakingDrawable.pause();
        }
    }

    /**
     * Each branch sets the visibility of the same view groups, so a state change never leaves
     * stale panels from the previous state; other state values are ignored.
     */
    public void setOperationState(int state) {
        if (state == STATE_NORMAL) {
            mState = state;
            ll_recharge.setVisibility(VISIBLE);
            ll_start_play.setVisibility(VISIBLE);
            ll_egg_ten_tip.setVisibility(VISIBLE);
            ll_play_look.setVisibility(GONE);
            rl_shaking_egg.setVisibility(GONE);
            rl_unsee_list.setVisibility(VISIBLE);
            // With an experience card the try tip shows and the price text is left as is;
            // otherwise the normal one-shake price comes back and the tip hides.
            if (!StringUtil.isEmpty(mContext.experienceCardIds)) {
                iv_try_tip.setVisibility(VISIBLE);
            } else {
                tv_shake_one_price.setText(mContext.getString(R.string.egg_shake_money_num, 1, mContext.mRoomAmount));
                iv_try_tip.setVisibility(GONE);
            }
        } else if (state == STATE_PLAYING) {
            ll_recharge.setVisibility(GONE);
            ll_start_play.setVisibility(GONE);
            ll_egg_ten_tip.setVisibility(GONE);
            ll_play_look.setVisibility(GONE);
            rl_shaking_egg.setVisibility(VISIBLE);
            rl_unsee_list.setVisibility(GONE);
            // Negative counts display as 0.
            int shakeCount = shakeEggCount > 0 ? shakeEggCount : 0;
            tv_shake_time.setText("" + shakeCount);
            tv_price.setVisibility(GONE);
            // Restarts a GIF that is not playing, for example one paused by onShakeDlgShow().
            if (shakingDrawable != null && !shakingDrawable.isPlaying()) {
                shakingDrawable.reset();
            }
            // mState moves to PLAYING only from NORMAL; from a watching state the shaking panel
            // shows but mState keeps its value, so the mViewPlay toast still works in
            // STATE_LOOKING.
            if (mState == STATE_NORMAL) {
                mState = state;
            }
            iv_try_tip.setVisibility(GONE);
        } else if (state == STATE_LOOKING || state == STATE_ADDING || state == STATE_DEPLANING) {
            mState = state;
            ll_recharge.setVisibility(VISIBLE);
            ll_start_play.setVisibility(GONE);
            ll_play_look.setVisibility(VISIBLE);
            rl_shaking_egg.setVisibility(GONE);
            ll_egg_ten_tip.setVisibility(GONE);
            rl_unsee_list.setVisibility(VISIBLE);

            // Looking, adding and settling each pick their own message for tv_play.
            final String str = mContext.getString(state == STATE_LOOKING ?
                    R.string.grab_play_tip_other_playing : state == STATE_ADDING ?
                    R.string.egg_adding_play : R.string.settlement_pressing_simple);
            tv_play.setText(str);

            tv_price.setVisibility(VISIBLE);
            // The arguments are the room amount first, then 1.
            tv_price.setText(mContext.getString(R.string.egg_shake_money_show_num, mContext.mRoomAmount, 1));
            iv_try_tip.setVisibility(GONE);
        }
    }

    private void initCollectAdapter() {
        // Converts 70 dp to pixels and fixes the list height to it, once, when the list is first
        // built.
        rl_unsee_list.getLayoutParams().height = DensityUtils.dp2px(mContext, 70);
        collectAdapter = new EggCollectAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recycler_collect.setLayoutManager(manager);
        recycler_collect.setAdapter(collectAdapter);
        collectAdapter.setOnItemClickListener(new MBaseRecyclerAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // Item taps are ignored while the context has no boxItem.
                if (mContext.boxItem != null) {
                    ShakeEggDlgUtils.showCollectBoxDlg(mContext, mContext.boxItem.goods, position);
                }
            }
        });
    }

    public void setCollectData(EggBoxItem item) {
        if (item != null) {
            if (collectAdapter == null) {
                initCollectAdapter();
            }
            tv_collected.setText(String.valueOf(item.obtainedCount));
            // Example: obtainedCount 3 and totalCount 12 display as "3" and "/12".
            tv_total_collect.setText("/" + item.totalCount);
            collectAdapter.setData(item.goods, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycling frees the GIF's native frames; shakingDrawable still refers to it afterwards.
        if (shakingDrawable != null) {
            shakingDrawable.recycle();
        }
    }

    public void userEggRecharge() {
        // Both callbacks hide this progress dialog, so it never stays up after the request ends.
        mContext.showProgressDialog();
        RechargeApi.userEggRecharge(mContext, new RechargeApi.RechargeCallback2() {
            @Override
            public void success(String data) {
                mContext.hideProgressDialog();
                // The response JSON is parsed directly, and its data object is assumed to be
                // present.
                RechargeTypeListEntity listEntity = new Gson().fromJson(data, RechargeTypeListEntity.class);
                List<RechargeTypeListEntity.DataBean.AmountListBean> amountListBeans =listEntity.data.amountList;
                // With a null or empty amount list, neither the statistics event nor the charge
                // dialog appears.
                if (amountListBeans != null && !amountListBeans.isEmpty()) {
                    UMStatisticsHelper.onEventTypeCharge(mContext, "Gashapon_Recharge", "Yy_UserLevel",
                            "Yy_UserLevel" + UserUtils.getUserLevel(mContext));
                    ShakeEggDlgUtils.showEggChargeDlg(mContext, amountListBeans, true, new PayUtils.RechargeListener() {
                        @Override
                        public void rechargeSuccess(int gold) {
                            // After a successful charge the user info is refreshed; a failed
                            // charge does nothing.
                            mContext.updateUserInfo();
                        }

                        @Override
                        public void rechargeFail() {

                        }
                    });
                }
            }

            @Override
            public void failed(String message) {
                mContext.hideProgressDialog();
            }
        });
    }

    public int getState() {
        return mState;
    }
}
