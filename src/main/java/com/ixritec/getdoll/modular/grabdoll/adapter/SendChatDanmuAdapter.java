/*
 * Shows a list of plain strings, binding each one into tv_content of the item_send_chat_danmu
 * layout through the base adapter's getLayout and bindView.
 */
package com.ixritec.getdoll.modular.grabdoll.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleAdapter;

public class SendChatDanmuAdapter extends BaseRecycleAdapter<String> {
    @Override
    protected int getLayout() {
        return R.layout.item_send_chat_danmu;
    }

    @Override
    protected void bindView(int position, View view, String content) {
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(content);
    }
}
