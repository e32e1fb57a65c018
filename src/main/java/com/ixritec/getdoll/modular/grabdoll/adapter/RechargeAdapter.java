/*
 * Lays out a recharge grid: an optional header, present only when cyclical cards exist, followed
 * by one cell per recharge level. setData pulls the first-recharge entry out of the incoming level
 * list, trims the list for users with no recharge so far, and triggers a full rebind.
 * onBindViewHolder then sends the header to setDataToHeader and each level to
 * setDataToRechargeLevel, with the position shifted past the header. The header shows the
 * first-recharge offer or the week and month cards, never both, and taps go to listeners set
 * through the setter methods. The RecyclerView must have a GridLayoutManager before this adapter
 * is attached.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import a.A;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.fonts.FontsUtils;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.RechargeTypeListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RechargeTypeListEntity.DataBean.AmountListBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position 0 gets HEADER only when cards exist; every other position gets NORMAL.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_NORMAL = 1;
    private static final int ITEM_TYPE_FOOTER = 2;

    private LayoutInflater mInflater;

    /**
     * Feeds only the header, and an empty list means no header row and no position shift. setData
     * replaces it wholesale but ignores a null card list.
     */
    private List<RechargeTypeListEntity.DataBean.CyclicalCardsBean> mCardList = new ArrayList<>();
    /**
     * Levels shown in the grid, with the first-recharge entry already removed. For a user with no
     * recharge this may be a subList view of the list passed to setData.
     */
    private List<RechargeTypeListEntity.DataBean.AmountListBean> mAmountList = new ArrayList<>();
    /**
     * The entry taken out of the level list by getFirstRechargeBean, or null when no entry carries
     * a rechargeDescribe.
     */
    private AmountListBean mFirstRechargeBean;
    private Context mContext;

    private OnBannerClickListener onBannerClickListener;
    private OnFirstRechargeListener onFirstRechargeListener;
    private OnCardClickListener onCardClickListener;
    private OnLevelClickListener onLevelClickListener;

    /**
     * True when UserUtils reports a recharge amount of zero or less. In that case the level list
     * is cut to NEW_USER_SHOW_COUNT and tier tips appear on levels.
     */
    private boolean hasUserRecharge = false;
    /**
     * TYPE_DEVIL_DIALOG gives each level cell the devil_recharge_top_stroke background; the
     * one-argument constructor passes 0.
     */
    private int typeInit;
    public static final int TYPE_DEVIL_DIALOG = 1;

    /**
     * Built on the first header bind that has an active first-recharge offer, then kept, so
     * rebinding the header does not start a second loop.
     */
    private AnimatorSet animFirstCharge;
    private String firstChargePic;
    private static final int NEW_USER_SHOW_COUNT = 4;//新用户显示的普通充值数量
    private boolean inApply;
    /**
     * Currency prefix put before every price; read at construction and again by setCurrencyStr.
     */
    private String currencyStr;

    public RechargeAdapter(Context context) {
        this(context, 0);
    }

    public RechargeAdapter(Context context, int typeInit) {
        this.typeInit = typeInit;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        inApply = UserUtils.inApply(mContext) || !UserUtils.isShowPayPal(mContext);
        currencyStr = UserUtils.getUserCurrencyFlag(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires a GridLayoutManager on the RecyclerView before attachment. The lookup
        // gives the header 2 spans and each level 1.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0 && !mCardList.isEmpty()) ? 2 : 1;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_HEADER: {
                final View commonItemView = mInflater.inflate(R.layout.header_recharge, parent, false);
                return new HeaderHolder(commonItemView);
            }
            case ITEM_TYPE_NORMAL:
            default: {
                final View commonItemView = mInflater.inflate(R.layout.recharge_item, parent, false);
                return new LevelHolder(commonItemView);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            setDataToHeader((HeaderHolder) holder);
        } else if (holder instanceof LevelHolder) {
            LevelHolder realHolder = (LevelHolder) holder;
            // getRealPosition shifts the layout position back past the header so it indexes
            // mAmountList.
            setDataToRechargeLevel(mAmountList, realHolder, getRealPosition(holder));
        }
    }

    @Override
    public int getItemCount() {
        // The count is 1 for the header when cards exist, plus one per level. With no levels the
        // grid is empty even if cards exist; for example, 2 cards and 4 levels give 5 items.
        int normal = mCardList.isEmpty() ? 0 : 1;
        if (mAmountList.size() == 0) {
            return 0;
        } else {
            normal += mAmountList.size();
        }
        return normal;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && !mCardList.isEmpty()) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    /**
     * Example: with cards present, layout position 3 maps to mAmountList index 2; without cards it
     * maps to index 3.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        return mCardList.isEmpty() ? holder.getLayoutPosition() : holder.getLayoutPosition() - 1;
    }

    public void setData(List<RechargeTypeListEntity.DataBean.CyclicalCardsBean> cardList, List<AmountListBean> amountList) {
        if (cardList != null) {
            this.mCardList = cardList;
        }
        // The remove flag is true, so the first-recharge entry is deleted from the caller's own
        // list before that list is kept or trimmed. The level grid never shows it.
        mFirstRechargeBean = getFirstRechargeBean(amountList, true);
        hasUserRecharge = UserUtils.getUserRechargeAmount(mContext) <= 0;
        if (hasUserRecharge) {
            // Example: 8 levels with one first-recharge entry leave 7 after removal, and a user
            // with no recharge then sees the first 4 through subList.
            if (amountList != null && amountList.size() > NEW_USER_SHOW_COUNT) {
                mAmountList = amountList.subList(0, NEW_USER_SHOW_COUNT);
            } else {
                mAmountList = amountList;
            }
        } else {
            mAmountList = amountList;
        }
        // A full refresh is needed because the header's presence, and with it every position
        // shift, may change.
        notifyDataSetChanged();
    }

    /**
     * Used on the next header bind; no refresh is triggered here.
     */
    public void setFirstChargePic(String firstChargePic) {
        this.firstChargePic = firstChargePic;
    }

    /**
     * Re-reads the currency flag without notifying, so prices already on screen keep the old
     * prefix until they are bound again.
     */
    public void setCurrencyStr() {
        currencyStr = UserUtils.getUserCurrencyFlag(mContext);
    }

    private void setDataToHeader(HeaderHolder holder) {
        //处理首充
        if (mFirstRechargeBean == null) {
            // With no first-recharge entry, the offer area is hidden and gets no click handler.
            holder.mRlFirstRecharge.setVisibility(View.GONE);
        } else {
            if (mFirstRechargeBean.firstRechargeStatus) {
                if (animFirstCharge == null) {
                    // Pulses fl_recharge from scale 1 to 1.1 and back over 1000 ms, on both axes
                    // together, repeating forever.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.fl_recharge, "scaleX", 1.f, 1.1f, 1.f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.fl_recharge, "scaleY", 1.f, 1.1f, 1.f);
                    scaleX.setDuration(1000);
                    scaleY.setDuration(1000);
                    scaleX.setRepeatCount(ValueAnimator.INFINITE);
                    scaleY.setRepeatCount(ValueAnimator.INFINITE);
                    animFirstCharge = new AnimatorSet();
                    animFirstCharge.playTogether(scaleX, scaleY);
                    animFirstCharge.start();
                }
                String mCoinNum = NumberUtils.moveLast0(mFirstRechargeBean.rechargeMoneyShow);
                //原价
                FontsUtils.setTextViewTypeface(holder.tv_first_amount, currencyStr + " " + mCoinNum, mCoinNum, null, 18);
                if (!StringUtil.isEmpty(firstChargePic)) {
                    ViewHelper.display(firstChargePic, holder.iv_charge_bg, R.drawable.iv_room_holder);
                }
            } else {
                // An entry whose firstRechargeStatus is false hides the offer but still receives
                // the click handler below.
                holder.mRlFirstRecharge.setVisibility(View.GONE);
            }
            holder.mRlFirstRecharge.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Records the tap with BuriedPointUtils first, then hands mFirstRechargeBean
                    // to the listener read at tap time.
                    BuriedPointUtils.recharge_first_charge();
                    if (onFirstRechargeListener != null) {
                        onFirstRechargeListener.onFirstRecharge(mFirstRechargeBean);
                    }
                }
            });
        }

        final int size = mCardList.size();
        // Cards are hidden while a first-recharge offer is active, which is why the header never
        // shows the offer and the cards together.
        if (size == 0 || (mFirstRechargeBean != null && mFirstRechargeBean.firstRechargeStatus)) {
            holder.mLlCard.setVisibility(View.GONE);
        } else {
            holder.mLlCard.setVisibility(View.VISIBLE);
            // Only the first two cards are bound; each goes to the week views when isWeekCard is
            // true and to the month views otherwise.
            for (int i = 0; i < 2; i++) {
                final RechargeTypeListEntity.DataBean.CyclicalCardsBean bean = mCardList.get(i);
                if (bean.isWeekCard()) {
                    setCardView(bean, holder.mRlWeek, holder.rl_week_card_coin, holder.tv_week_total, holder.mTvWeekFirstAmount, holder.mTvWeekPrice, holder.mTvWeekDailyAmount);
                } else {
                    setCardView(bean, holder.mRlMonth, holder.rl_month_card_coin, holder.tv_month_total, holder.mTvMonthFirstAmount, holder.mTvMonthPrice, holder.mTvMonthDailyAmount);
                }
            }
        }
    }

    private void setDataToRechargeLevel(List<RechargeTypeListEntity.DataBean.AmountListBean> levelList, LevelHolder holder, int position) {
        final AmountListBean bean = levelList.get(position);
        // typeInit is fixed at construction, so every cell of one adapter gets the same background
        // choice.
        if (typeInit == TYPE_DEVIL_DIALOG) {
            holder.rl_item.setBackgroundResource(R.drawable.devil_recharge_top_stroke);
        }
        ViewHelper.setTextTypefaceMianHuaTang(holder.mTvAmount);
        ViewHelper.setTextTypefaceMianHuaTang(holder.mTvLineAmount);
        holder.mTvAmount.setText(String.valueOf(bean.convertAmount));
        // rechargeMoneyShow is turned into a string and passed to NumberUtils with scale 2 before
        // the currency prefix is added.
        String mCoinNum = NumberUtils.getScaleValueAndMoveLast0(bean.rechargeMoneyShow + "", 2);
        //原价
        FontsUtils.setTextViewTypeface(holder.mTvPrice, currencyStr + " " + mCoinNum, mCoinNum, null, 18);
        int addCoin = bean.giftAmount;
        // Both extra labels are hidden first because holders are recycled. The add label comes
        // back only for a user with no recharge whose level has a tier tip.
        holder.mTvLineAmount.setVisibility(View.GONE);
        holder.mTvAddAmount.setVisibility(View.GONE);


        if (hasUserRecharge) {
            if (!StringUtil.isEmpty(getUserChargeTipTxt(bean.rechargeMoneyUSD))) {
                holder.mTvAddAmount.setVisibility(View.VISIBLE);
                holder.mTvLineAmount.setVisibility(View.GONE);
                holder.mTvAddAmount.setTextSize(8);
                holder.mTvAddAmount.setText(getUserChargeTipTxt(bean.rechargeMoneyUSD));
            }
        }
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // position is the zero-based index into mAmountList captured at bind time, so the
                // reported slot is one-based.
                BuriedPointUtils.position_recharge(position + 1);
                if (onLevelClickListener != null) {
                    onLevelClickListener.onLevelClick(bean);
                }
            }
        });
    }

    /**
     * The thresholds are checked from highest down, so each amount gets only its top tier. For
     * example, 100 gives the high tip, 10 the mid tip, 1.3 the primary tip, and 1.29 an empty
     * string, which shows no tip.
     */
    private String getUserChargeTipTxt(double rechargeMoneyUSD) {
        if (rechargeMoneyUSD >= 77) {
            return mContext.getString(R.string.recharge_user_high_reward_tip);
        }
        if (rechargeMoneyUSD >= 7.7) {
            return mContext.getString(R.string.recharge_user_mid_reward_tip);
        }
        if (rechargeMoneyUSD >= 1.3) {
            return mContext.getString(R.string.recharge_user_primary_reward_tip);
        }
        return "";
    }

    /**
     * Binds one card into the given week or month views. Both branches set every look property
     * (font, size, bold, height, background, drawables) because the same views can show a held
     * card on one bind and a buyable card on the next.
     */
    private void setCardView(final RechargeTypeListEntity.DataBean.CyclicalCardsBean bean, View rl_recharge, View rl_card_coin, A tv_total, A tv_first_amount, TextView tv_price, TextView tv_daily_amount) {
        final boolean isWeekCard = bean.isWeekCard();
        // Fixed per card kind: the value fills the reward string and, for a buyable card, is added
        // to firstAmount for the total.
        int dailyAmount = isWeekCard ? 126 : 840;
        String mTotalColor = isWeekCard ? "#00FFD1" : "#FFF700";
        int rl_card_coin_bg = isWeekCard ? R.drawable.user_charge_week_card_amount_bg : R.drawable.user_charge_month_card_amount_bg;
        tv_daily_amount.setText(mContext.getString(isWeekCard ? R.string.recharge_week_card_reward_num : R.string.recharge_month_card_reward_num, dailyAmount));
        //未过期时显示剩余天数
        if (bean.expirationTime > 0) {
            tv_total.setTypeface(null);
            tv_total.setTextSize(11f);
            tv_total.setText(mContext.getString(R.string.recharge_card_get_coin_num, bean.receivedAmount));
            rl_card_coin.setBackground(null);
            ViewHelper.setTextBold(tv_total, true);
            tv_total.getLayoutParams().height = DensityUtils.dp2px(24);
            tv_total.setComFillColor(Color.parseColor(mTotalColor)).setComStrokeWidth(1).setComStrokeColor(Color.parseColor("#000000")).startBuild().setDrawable(0, 0);
            ViewHelper.setTextBold(tv_first_amount, false);
            tv_first_amount.setDrawableTwo(0, 0, 2, R.drawable.iv_arrow_right_black);
            tv_first_amount.setText(mContext.getString(R.string.common_detail));
            tv_first_amount.setTypeface(null);
            // expirationTime is divided by 1000 before DateUtils.getDays and one is added to the
            // result. The same string is stored as the card view's tag.
            String mSurplusDay = String.valueOf(DateUtils.getDays(bean.expirationTime / 1000) + 1);
            FontsUtils.setTextViewTypeface(tv_price, mContext.getString(R.string.recharge_surplus_day, mSurplusDay), mSurplusDay, null, 18);
            rl_recharge.setTag(mSurplusDay);
        } else {
            //文字设置
            ViewHelper.setTextTypefaceMianHuaTang(tv_total);
            ViewHelper.setTextBold(tv_total, false);
            tv_total.setTextSize(16f);
            // Example: a week card with firstAmount 500 shows a total of 626.
            tv_total.setText(String.valueOf(bean.firstAmount + dailyAmount));
            rl_card_coin.setBackground(ContextCompat.getDrawable(mContext, rl_card_coin_bg));
            tv_total.getLayoutParams().height = DensityUtils.dp2px(30);
            tv_total.setComFillColor(Color.parseColor("#00000000")).setComStrokeWidth(0).startBuild().setDrawable(0, R.drawable.ic_user_charge);

            ViewHelper.setTextBold(tv_first_amount, true);
            tv_first_amount.setDrawableTwo(0, R.drawable.ic_user_charge, 2, 0);
            ViewHelper.setTextTypefaceMianHuaTang(tv_first_amount);
            tv_first_amount.setText(mContext.getString(R.string.recharge_card_amount_num, bean.firstAmount, dailyAmount));
            // The price goes through ViewHelper.getIntegerPrice here, unlike level cells, which
            // use NumberUtils with scale 2.
            String mCoinNum = ViewHelper.getIntegerPrice(bean.rechargeMoneyShow);
            //原价
            FontsUtils.setTextViewTypeface(tv_price, currencyStr + " " + mCoinNum, mCoinNum, null, 18);
        }

        // Records a week or month tap with BuriedPointUtils, then passes the card to
        // onCardClickListener, read at tap time. The handler is set again on every bind, so it
        // always refers to the current bean.
        rl_recharge.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (isWeekCard) {
                    BuriedPointUtils.recharge_week();
                } else {
                    BuriedPointUtils.recharge_monthly_card();
                }
                if (onCardClickListener != null) {
                    onCardClickListener.onCardClick(bean);
                }
            }
        });

    }

    /**
     * 取出首冲档位
     *
     * @param amountLists 列表
     * @param remove      为 true 时从列表中移除
     * @return 首冲
     */
    public static RechargeTypeListEntity.DataBean.AmountListBean getFirstRechargeBean(List<AmountListBean> amountLists, boolean remove) {
        // Returns the first entry whose rechargeDescribe is non-empty and not the text "null".
        // Returning right after the remove keeps the index loop from skipping elements. A null
        // list or no match returns null and leaves the list untouched.
        if (amountLists != null) {
            for (int i = 0; i < amountLists.size(); i++) {
                if (!TextUtils.isEmpty(amountLists.get(i).rechargeDescribe) && !TextUtils.equals("null", amountLists.get(i).rechargeDescribe)) {
                    AmountListBean data = amountLists.get(i);
                    if (remove) {
                        amountLists.remove(i);
                    }
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Holds the header's first-recharge views and the week and month card views, each looked up
     * once per holder.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlCard;
        private RelativeLayout mRlFirstRecharge;
        private ImageView iv_charge_bg;
        private TextView tv_first_amount;
        private View fl_recharge, fl_recharge_bg;

        private View mRlWeek;
        private View mRlMonth;
        private A mTvWeekFirstAmount;
        private TextView mTvWeekDailyAmount;
        private A mTvMonthFirstAmount;
        private TextView mTvMonthDailyAmount;
        private TextView mTvWeekPrice;
        private TextView mTvMonthPrice;
        private View rl_week_card_coin;
        private View rl_month_card_coin;
        private A tv_week_total;
        private A tv_month_total;

        HeaderHolder(@NonNull View itemView) {
            super(itemView);
            mLlCard = itemView.findViewById(R.id.ll_card);
            mRlFirstRecharge = itemView.findViewById(R.id.rl_first_recharge);
            iv_charge_bg = itemView.findViewById(R.id.iv_charge_bg);
            tv_first_amount = itemView.findViewById(R.id.tv_first_amount);
            fl_recharge = itemView.findViewById(R.id.fl_recharge);
            fl_recharge_bg = itemView.findViewById(R.id.fl_recharge_bg);
            ViewHelper.setLayerTypeSoftWithAndroidP(iv_charge_bg, fl_recharge, fl_recharge_bg);

            mRlWeek = itemView.findViewById(R.id.rl_week);
            mRlMonth = itemView.findViewById(R.id.rl_month);
            mTvWeekFirstAmount = itemView.findViewById(R.id.tv_week_first_amount);
            mTvWeekDailyAmount = itemView.findViewById(R.id.tv_week_daily_amount);
            mTvMonthFirstAmount = itemView.findViewById(R.id.tv_month_first_amount);
            mTvMonthDailyAmount = itemView.findViewById(R.id.tv_month_daily_amount);
            mTvWeekPrice = itemView.findViewById(R.id.tv_week_price);
            mTvMonthPrice = itemView.findViewById(R.id.tv_month_price);
            tv_week_total = itemView.findViewById(R.id.tv_week_total);
            tv_month_total = itemView.findViewById(R.id.tv_month_total);
            rl_week_card_coin = itemView.findViewById(R.id.rl_week_card_coin);
            rl_month_card_coin = itemView.findViewById(R.id.rl_month_card_coin);
        }
    }

    /**
     * Level cell views are looked up once per holder; rl_item is the one that takes the devil
     * background.
     */
    class LevelHolder extends RecyclerView.ViewHolder {

        private TextView mTvAmount;
        private TextView mTvLineAmount;
        private TextView mTvAddAmount;
        private TextView mTvPrice;
        private View rl_item;

        LevelHolder(@NonNull View itemView) {
            super(itemView);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvLineAmount = itemView.findViewById(R.id.tv_line_amount);
            mTvAddAmount = itemView.findViewById(R.id.tv_add_amount);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            rl_item = itemView.findViewById(R.id.rl_item);
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(RechargeTypeListEntity.DataBean.BannerRedisModelsBean bannerBean);
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    public interface OnFirstRechargeListener {

        void onFirstRecharge(RechargeTypeListEntity.DataBean.AmountListBean bean);
    }

    public void setOnFirstRechargeListener(OnFirstRechargeListener onFirstRechargeListener) {
        this.onFirstRechargeListener = onFirstRechargeListener;
    }

    public interface OnCardClickListener {

        void onCardClick(RechargeTypeListEntity.DataBean.CyclicalCardsBean bean);
    }

    public void setOnCardClickListener(OnCardClickListener onCardClickListener) {
        this.onCardClickListener = onCardClickListener;
    }

    public interface OnLevelClickListener {

        void onLevelClick(RechargeTypeListEntity.DataBean.AmountListBean bean);
    }

    public void setOnLevelClickListener(OnLevelClickListener onLevelClickListener) {
        this.onLevelClickListener = onLevelClickListener;
    }
}
