/*
 * Suggests full email addresses as the user types. setInputText splits the typed text at "@",
 * keeps the part before it in mPreStr, and fills the list with the stored address endings,
 * filtered by the text after "@" when there is any. Binding and getItem both join mPreStr, "@" and
 * the stored ending, so the string a caller reads for a row is the same one shown in it.
 */
package com.ixritec.getdoll.modular.user.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginEmailAddressAdapter extends BaseRecycleViewHolderAdapter<String, LoginEmailAddressAdapter.ViewHolder> {
    private List<String> mListAddressAll;
    private String       mPreStr;
    private String mInputText;

    /**
     * recyclerView must be non-null whenever str is non-empty, because it is made visible before
     * the branches decide whether to hide it again. Empty input clears the list but leaves
     * visibility as it was.
     */
    public void setInputText(String str, RecyclerView recyclerView) {
        mInputText = str;

        if (TextUtils.isEmpty(mInputText)) {
            mPreStr = "";
            setData(new ArrayList<>());
        } else {
            boolean show = false;

            recyclerView.setVisibility(View.VISIBLE);

            // Without "@", show stays false, so the code further down uses the whole input as the
            // prefix and offers every stored ending.
            if (mInputText.contains("@")) {
                // String.split drops trailing empty parts. "bob@" gives ["bob"], a lone "@" gives
                // an empty array, and "a@b@c" gives three parts.
                String[] array = mInputText.split("@");
                int     len   = array.length;

                if (len > 0) {
                    mPreStr = array[0];

                    // For "bob@gm", mPreStr becomes "bob" and only the stored endings containing
                    // "gm" are kept. When none match, the list is hidden but still set to the
                    // empty result.
                    if (array.length == 2 && !TextUtils.isEmpty(array[1])) {
                        show = true;
                        List<String> list = getMatchList(array[1]);

                        if (ListUtils.isEmpty(list)) {
                            recyclerView.setVisibility(View.GONE);
                        }

                        setData(list);

                    } else if (array.length == 1) {
                        show = true;
                        setData(mListAddressAll);
                    } else {
                        // more than one "@": nothing to suggest
                        show = true;
                        recyclerView.setVisibility(View.GONE);
                        setData(new ArrayList<>());
                    }
                } else {
                    // only "@" characters: nothing to suggest
                    show = true;
                    recyclerView.setVisibility(View.GONE);
                    setData(new ArrayList<>());
                }
            }

            if (!show) {
                mPreStr = mInputText;
                setData(mListAddressAll);
            }
        }
    }

    /**
     * Uses a case-sensitive substring test anywhere in the ending, not only at its start, and
     * keeps the stored order. "gm" would match any ending that contains "gm".
     */
    private List<String> getMatchList(String hint) {
        List<String> list = new ArrayList<>();

        for (String address : mListAddressAll) {
            if (address.contains(hint)) {
                list.add(address);
            }
        }

        return list;
    }

    /**
     * Copies the given endings into the adapter's own list, so later changes to the caller's list
     * do not alter the suggestions. A null list throws at addAll.
     */
    public LoginEmailAddressAdapter(List<String> listAddress) {
        mListAddressAll = new ArrayList<>();
        mListAddressAll.addAll(listAddress);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_login_email_address;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(int position, ViewHolder holder, String data) {
        holder.mTxt.setText(mPreStr + "@" + data);
    }

    /**
     * Returns the complete address as displayed, for example "bob@" plus the stored ending, rather
     * than the raw ending held in the data list.
     */
    @Override
    public String getItem(int position) {
        String data = super.getItem(position);
        return mPreStr + "@" + data;
    }

    class ViewHolder extends BaseRecycleViewHolderAdapter.BaseViewHolder {
        private TextView mTxt;

        public ViewHolder(View view) {
            super(view);
            mTxt = view.findViewById(R.id.txt_email_address);
        }
    }
}
