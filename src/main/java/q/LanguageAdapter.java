/*
 * Shows the supported languages as a list with a single selection marker, starting from the
 * language the app uses now. The current locale is turned into a code once, when the adapter is
 * built. setData marks the entry that matches that code. Each row click moves the selected flag
 * and tells a listener whether the new choice differs from the starting code.
 */
package q;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.modular.user.bean.LanguageBean;

import i.CF;

import java.util.List;
import java.util.Locale;

public class LanguageAdapter extends BaseRecycleViewHolderAdapter<LanguageBean, LanguageAdapter.ViewHolder> {
    /**
     * Code of the language in use when the adapter was built, compared against each bean's code.
     */
    private String mCurrentLocal;
    private OnLanguageSelectChangeListener mOnLanguageSelectChangeListener;

    /**
     * The code is the locale's language, plus a dash and the country when there is one. For
     * example, "zh" with country "CN" gives "zh-CN", while "en" with an empty country stays "en".
     */
    public LanguageAdapter() {
        Locale locale = LanguageUtils.getLanguage(CF.getInstance());
        mCurrentLocal = locale.getLanguage();
        if (!TextUtils.isEmpty(locale.getCountry())) {
            mCurrentLocal += "-" + locale.getCountry();
        }
    }

    @Override
    public void setData(List<LanguageBean> list) {
        // Marks only the first bean whose code equals the current code. Other beans keep whatever
        // selected flag they already carry, and with no match nothing is marked.
        for (LanguageBean languageBean : list) {
            if (TextUtils.equals(languageBean.getCode(), mCurrentLocal)) {
                languageBean.selected = true;
                break;
            }
        }
        super.setData(list);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_language_set;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(int position, ViewHolder viewHolder, LanguageBean languageBean) {
        viewHolder.mTxtLanguage.setText(languageBean.getName());
        // GONE rather than INVISIBLE, so unselected rows reserve no space for the marker.
        viewHolder.mViewLanguageSelected.setVisibility(languageBean.selected ? View.VISIBLE : View.GONE);
        viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Tapping the row that is already marked does nothing, so the listener fires only
                // on a real change.
                if (languageBean.selected) {
                    return;
                }
                int size = mList.size();
                // Clears the first previously selected item and rebinds only that row. The tapped
                // row's marker is shown directly below instead of through notifyItemChanged.
                for (int i = 0; i < size; i++) {
                    if (mList.get(i).selected) {
                        mList.get(i).selected = false;
                        notifyItemChanged(i);
                        break;
                    }
                }
                viewHolder.mViewLanguageSelected.setVisibility(View.VISIBLE);
                languageBean.selected = true;
                if (mOnLanguageSelectChangeListener != null) {
                    // The flag is true only when the chosen code differs from the starting code,
                    // so picking the starting language again passes false.
                    mOnLanguageSelectChangeListener.onLanguageSelectChange(languageBean, !TextUtils.equals(languageBean.getCode(), mCurrentLocal));
                }
            }
        });
    }

    public void setOnLanguageSelectChangeListener(OnLanguageSelectChangeListener onLanguageSelectChangeListener) {
        mOnLanguageSelectChangeListener = onLanguageSelectChangeListener;
    }

    class ViewHolder extends BaseViewHolder {
        private TextView mTxtLanguage;
        private View mViewLanguageSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtLanguage = itemView.findViewById(R.id.txt_language);
            mViewLanguageSelected = itemView.findViewById(R.id.img_language_select);
        }
    }

    public interface OnLanguageSelectChangeListener {
        void onLanguageSelectChange(LanguageBean bean, boolean isSelect);
    }
}
