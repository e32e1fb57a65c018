/*
 * Renders danmu lines, picking the background and text style from item.type. Type 0 colours the
 * nickname and colon yellow, and for levels 3 to 8 it places a level badge right after the name.
 * Type 1 colours the name through HTML. Type 2 shows name and content plain on a different
 * background. The badge is hidden at the start of every bind, so only type 0 rows with levels 3 to
 * 8 show it. A NimClickListener can be stored, but bindView attaches no click handlers.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.DanmuContentBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

public class DanmuContentAdapter extends BaseRecycleAdapter<DanmuContentBean> {

    /**
     * Only stored by setNimClickListener. Nothing in this adapter calls it.
     */
    private NimClickListener nimClickListener;

    @Override
    protected int getLayout() {
        return R.layout.item_danmu_list;
    }

    @Override
    protected void bindView(int position, View convertView, DanmuContentBean item) {
        TextView tvName = convertView.findViewById(R.id.tv_content);
        ImageView ivLevel = convertView.findViewById(R.id.iv_level);
        View itemDanmu = convertView.findViewById(R.id.item_danmu);

        // Reset on every bind, so a recycled row does not keep a badge from an earlier item.
        ivLevel.setVisibility(View.GONE);
        switch (item.type) {
            case 0:
                itemDanmu.setBackgroundResource(R.drawable.oval_solid_shape_3046402c_10);
                // Levels outside 0 to 8 fall to default, and tvName gets no new text in this bind.
                switch (item.level) {
                    default:
                        break;
                    case 0:
                    case 1:
                    case 2:
                        String content = item.nickName + "：" + item.content;
                        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(content);
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ffe900"));
                        // The span covers the nickname plus the full-width colon. For "Ann" it
                        // covers 0 to 4.
                        ssBuilder.setSpan(span, 0, item.nickName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvName.setText(ssBuilder);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        // Level badge is placed right after the nickname; the blank run in the text leaves room for it
                        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) ivLevel.getLayoutParams();
                        // The badge's left margin is the nickname's pixel width measured with the
                        // TextView's own paint, so the badge starts where the name ends.
                        int margin = (int) tvName.getPaint().measureText(item.nickName);
                        ivLevel.setVisibility(View.VISIBLE);
                        UserUtils.setUserLogo(ivLevel, UserUtils.getShowUserLevel(item.level, item.effectClosed));
                        rp.leftMargin = margin;
                        // The nine spaces between name and colon reserve the horizontal gap that
                        // the badge covers.
                        String content2 = item.nickName + "         ：" + item.content;
                        SpannableStringBuilder ssBuilder2 = new SpannableStringBuilder(content2);
                        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#ffe900"));
                        // The extra 10 covers the nine spaces and the colon. For "Ann" the yellow
                        // span runs from 0 to 13.
                        ssBuilder2.setSpan(span2, 0, item.nickName.length() + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvName.setText(ssBuilder2);
                        break;
                }

                break;
            case 1:
                itemDanmu.setBackgroundResource(R.drawable.oval_solid_shape_3046402c_10);
                // The nickname is coloured through an HTML font tag. Both strings are HTML-encoded
                // before they are joined into the HTML.
                tvName.setText(Html.fromHtml("<font color='#ff6595'>" + TextUtils.htmlEncode(item.nickName) + "</font>" + TextUtils.htmlEncode(item.content)));
                break;
            case 2:
                itemDanmu.setBackgroundResource(R.drawable.oval_solid_shape_30ff6595_10);
                // Name and content are joined with no separator and no colour span.
                tvName.setText(item.nickName + item.content);
                break;
        }
    }

    public void setNimClickListener(NimClickListener clickListener) {
        nimClickListener = clickListener;
    }

    /**
     * Callbacks for a tap on a line's name and a tap on its content with its position. This
     * adapter only stores the listener.
     */
    public interface NimClickListener {
        void onNameClick(DanmuContentBean bean);

        void onContentClick(DanmuContentBean bean, int position);
    }
}
