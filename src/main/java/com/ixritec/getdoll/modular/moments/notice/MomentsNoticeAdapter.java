/*
 * Binds one-line notice rows of nickname, a fixed middle phrase and goods name, fitting both names
 * into a row width computed once from the screen. Each bind subtracts the widths of what is always
 * shown (badge, prize icon, middle phrase), then getTwoTextWidth splits the rest between the names
 * and trims them through getShowTextWithWidth. Paints and phrase widths are cached from the first
 * bound holder. With two or more items the count is Integer.MAX_VALUE and positions fold back by
 * modulo, so the list scrolls endlessly.
 */
package com.ixritec.getdoll.modular.moments.notice;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.JPUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

/**
 * 大家都在夹中效果的adapter
 */
public class MomentsNoticeAdapter extends BaseRecycleViewHolderAdapter<MomentsNoticeBean, MomentsNoticeAdapter.ViewHolder> {

    /**
     * Paints taken from the first bound holder's text views and reused for all measuring; null
     * until the first bind.
     */
    private Paint mPaintOther;
    private Paint mPaintName;
    private Paint mPaintGoods;
    private int mWidth;
    /**
     * Pixel widths of the two alternative middle phrases, measured once with the middle text's
     * paint; 0 until the first bind.
     */
    private int mSizeWin;
    private int mSizeGot;
    private int mSizeJP;
    private int mSizeVip;

    {
        // Instance initializers run right after the superclass constructor, so the inherited
        // mApplication must already be set; mWidth is both each row's forced width and the total
        // text budget.
        mWidth = SystemUtil.getScreenWidth(mApplication.getApplicationContext()) - DensityUtils.dp2px(97);
        mSizeJP = DensityUtils.dp2px(33);
        mSizeVip = DensityUtils.dp2px(32);
    }


    @Override
    protected int getLayout() {
        return R.layout.item_moments_notice;
    }

    @Override
    protected MomentsNoticeAdapter.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(int position, ViewHolder holder, MomentsNoticeBean item) {
        // A zero resource means no badge for this level, so the icon is hidden and its width is
        // not reserved below.
        int res = UserUtils.getUserLogo(item.level, true, 0);
        if (res == 0) {
            holder.mImgVip.setVisibility(View.GONE);
        } else {
            holder.mImgVip.setImageResource(res);
            holder.mImgVip.setVisibility(View.VISIBLE);
        }
        Context context = CF.getInstance();
        // Caching once works because every row uses the same layout, so the first holder's paints
        // and phrase widths hold for all rows.
        if (mPaintOther == null) {
            mPaintOther = holder.mTxtCenter.getPaint();
            mPaintName = holder.mTxtNickname.getPaint();
            mPaintGoods = holder.mTxtEnd.getPaint();
            mSizeWin = (int) mPaintOther.measureText(context.getString(R.string.push_out_reward_notice));
            mSizeGot = (int) mPaintOther.measureText(context.getString(R.string.doll_catched_danmu_notice));
        }
        if (item.jpType > 0) {
            holder.mImgJP.setVisibility(View.VISIBLE);
            holder.mImgJP.setImageResource(JPUtils.getJPRes(item.jpType));
        } else {
            holder.mImgJP.setVisibility(View.GONE);
        }
        holder.mTxtCenter.setText(item.jpType > 0 ? R.string.push_out_reward_notice : R.string.doll_catched_danmu_notice);
        String nickname = item.nickName;
        // An empty goods name falls back to a fixed reward phrase, so there is always text to
        // measure and show.
        String goods = TextUtils.isEmpty(item.goodsName) ? context.getString(R.string.push_jp_reward_notice) : item.goodsName;
        // Example at density 3 on a 1080px screen: mWidth is 1080-291=789; a jp row with a badge
        // leaves 789-96-99-mSizeWin for both names.
        int size = mWidth;
        size -= res == 0 ? 0 : mSizeVip;
        size -= item.jpType > 0 ? (mSizeJP + mSizeWin) : mSizeGot;
        String[] texts = getTwoTextWidth(nickname, goods, size);
        // A trimmed text no longer equals its source, which is how truncation is detected; the
        // appended ellipsis is not counted in the width.
        if (!TextUtils.equals(texts[0], nickname)) texts[0] += "…";
        if (!TextUtils.equals(texts[1], goods)) texts[1] += "…";
        holder.mTxtNickname.setText(texts[0]);
        holder.mTxtEnd.setText(texts[1]);
    }


    /**
     * Both texts must be non-null. The text with fewer characters is measured; if it exceeds half
     * the width both are cut to half, otherwise one is kept whole and the other gets the remaining
     * width. Example: width 600, shorter text 200px, so it stays whole and the longer is cut below
     * 400px.
     */
    private String[] getTwoTextWidth(String text1, String text2, int width) {
        int length1 = text1.length();
        int length2 = text2.length();
        String[] result = new String[2];
        float eW;
        if (length1 > length2) {
            eW = mPaintGoods.measureText(text2);
        } else if (length1 < length2) {
            eW = mPaintName.measureText(text1);
        } else {
            eW = mPaintGoods.measureText(text2);
        }
        // Shift gives half the width, equal to width / 2 for non-negative widths.
        int area = width >> 1;
        if (eW > area) {
            result[0] = getShowTextWithWidth(text1, mPaintName, area);
            result[1] = getShowTextWithWidth(text2, mPaintGoods, area);
        } else if (length1 > length2) {
            result[0] = getShowTextWithWidth(text1, mPaintName, width - mPaintGoods.measureText(text2));
            result[1] = text2;
        } else {
            result[0] = text1;
            result[1] = getShowTextWithWidth(text2, mPaintGoods, width - mPaintName.measureText(text1));
        }
        return result;
    }

    /**
     * 获取在给定范围内的的文字
     *
     * @param text  文字
     * @param p     画笔
     * @param width 范围
     */
    public static String getShowTextWithWidth(String text, Paint p, float width) {
        // Uses decr 2 and no dots, so callers add their own ellipsis, as bindViewHolder does.
        return getShowTextWithWidth(text, p, width, 2, false);
    }


    /**
     * 获取在给定范围内的的文字
     * 如果需要显示...就相应的减少字符个数若超过 3个字符
     *
     * @param text    文字
     * @param p       画笔
     * @param width   长度
     * @param decr    减少的长度
     * @param needDot 是否需要显示...
     */
    public static String getShowTextWithWidth(String text, Paint p, float width, int decr, boolean needDot) {
        // Scans down from the full length for the longest prefix measuring strictly below width,
        // re-measuring at each step; returns "" for empty text or when not even one character
        // fits.
        int length = text.length();
        for (; length > 0; length--) {
            if (p.measureText(text, 0, length) < width) {
                boolean length3 = length > 3;
                int show = length < text.length() ? 1 : 0;
                // Parsed as length3 & (show != 0): only a truncated prefix longer than 3 chars
                // loses decr more, e.g. 7 fitting of 10 with decr 2 gives 5.
                length -= length3 & show != 0 ? decr : 0;
                String textShow = text.substring(0, length);
                return !needDot || length == text.length() ? textShow : textShow + "...";
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // Fewer than two items use the real count; otherwise the huge count makes scrolling appear
        // endless.
        return mList.size() < 2 ? mList.size() : Integer.MAX_VALUE;
    }

    @Override
    public int getRealCount() {
        return mList.size();
    }

    @Override
    public int getRealPosition(int position) {
        // Folds any virtual position into a list index, e.g. position 7 with 3 items gives index
        // 1.
        return position % mList.size();
    }

    public class ViewHolder extends BaseViewHolder {

        ImageView mImgVip;
        ImageView mImgJP;
        TextView mTxtNickname;
        TextView mTxtCenter;
        TextView mTxtEnd;

        public ViewHolder(View itemView) {
            super(itemView);
            // Forcing each row to mWidth keeps the width budget in bindViewHolder equal to the
            // drawn row; the inflated view must already have layout params.
            itemView.getLayoutParams().width = mWidth;
            mImgVip = (ImageView) itemView.findViewById(R.id.img_vip);
            mImgJP = (ImageView) itemView.findViewById(R.id.img_prize);

            mTxtNickname = (TextView) itemView.findViewById(R.id.txt_nickname);
            mTxtCenter = (TextView) itemView.findViewById(R.id.txt_center);
            mTxtEnd = (TextView) itemView.findViewById(R.id.txt_end);
        }
    }
}
