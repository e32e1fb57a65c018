/*
 * Shows topic tags as a single-choice list. Each cell shows the topic name, a hot icon sized by
 * hotStatus, and colors taken from its isCheck flag. Tapping a tag toggles isCheck on the bound
 * bean. Checking one also clears the first other checked bean in mList and refreshes that row,
 * while the tapped row is restyled in place. The optional listener then receives the tapped bean
 * and its new state.
 */
package r;

import a.A;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.modular.moments.entity.TopicEntity;

public class TopicTagAdapter extends BaseRecycleViewHolderAdapter<TopicEntity.DataBean, TopicTagAdapter.ViewHolder> {

    private OnSelectChangeListener mOnSelectChangeListener;

    @Override
    protected int getLayout() {
        return R.layout.item_topic_tag;
    }

    @Override
    protected ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindViewHolder(int position, ViewHolder viewHolder, final TopicEntity.DataBean dataBean) {
        viewHolder.textView.setText(dataBean.actName);
        // hotStatus 1 passes size arguments 10 and 12 with the hot drawable; any other value
        // passes 0 and 0 instead.
        if (dataBean.hotStatus == 1) {
            viewHolder.textView.setDrawable(2, R.drawable.iv_icon_moments_hot, 10, 12);
        } else {
            viewHolder.textView.setDrawable(2, R.drawable.iv_icon_moments_hot, 0, 0);
        }
        // Checked tags use #00aaff text with the matching stroke background, and unchecked ones
        // use #444444 with the dddddd background. The click handler repeats these pairs, so both
        // places must change together.
        if (dataBean.isCheck) {
            viewHolder.textView.setTextColor(Color.parseColor("#00aaff"));
            viewHolder.mLlBg.setBackgroundResource(R.drawable.oval_stroke_shape_00aaff_white_5);
        } else {
            viewHolder.textView.setTextColor(Color.parseColor("#444444"));
            viewHolder.mLlBg.setBackgroundResource(R.drawable.oval_stroke_shape_dddddd_white_5);
        }
        viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Stays -1 unless another checked row is found, so notifyItemChanged runs only
                // when a previous selection existed.
                int index = -1;
                if (!dataBean.isCheck) {
                    // Single selection: clear the previously checked tag, if any
                    int size = mList.size();
                    // Stops at the first checked bean, on the rule that at most one is checked.
                    // For example, with rows 0 to 4 and row 2 checked, tapping row 4 clears row 2,
                    // sets index to 2 and refreshes that row.
                    for (int i = 0; i < size; i++) {
                        if (mList.get(i).isCheck) {
                            mList.get(i).isCheck = false;
                            index = i;
                            break;
                        }
                    }
                    dataBean.isCheck = true;
                    // The tapped row is restyled directly here rather than through
                    // notifyItemChanged.
                    viewHolder.textView.setTextColor(Color.parseColor("#00aaff"));
                    viewHolder.mLlBg.setBackgroundResource(R.drawable.oval_stroke_shape_00aaff_white_5);
                    if (index != -1) {
                        notifyItemChanged(index);
                    }
                } else {
                    // Tapping the checked tag again unchecks it, leaving no tag selected.
                    dataBean.isCheck = false;
                    viewHolder.textView.setTextColor(Color.parseColor("#444444"));
                    viewHolder.mLlBg.setBackgroundResource(R.drawable.oval_stroke_shape_dddddd_white_5);
                }
                if (mOnSelectChangeListener != null) {
                    // Reports the state after the toggle: true for a new selection, false for a
                    // cleared one.
                    mOnSelectChangeListener.onSelectChange(dataBean, dataBean.isCheck);
                }
            }
        });
    }

    class ViewHolder extends BaseViewHolder {
        A textView;
        LinearLayout mLlBg;

        public ViewHolder(View v) {
            super(v);
            textView = (A) v.findViewById(R.id.textview);
            mLlBg = (LinearLayout) v.findViewById(R.id.ll_bg);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        mOnSelectChangeListener = onSelectChangeListener;
    }

    public interface OnSelectChangeListener {
        void onSelectChange(TopicEntity.DataBean dataBean, boolean isSelect);
    }

}
