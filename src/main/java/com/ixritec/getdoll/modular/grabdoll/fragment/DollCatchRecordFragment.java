/*
 * Shows a list of RoomRecordListEntity.DataBean rows: onViewCreated builds a vertical RecyclerView
 * with a DollCatchRecordAdapter, and setData later pushes a flag and the rows into that adapter.
 * Tapping a row passes that row's userId to forbidem, which opens the DD screen with the id only
 * when UserUtils reports the current user as an admin.
 */
package com.ixritec.getdoll.modular.grabdoll.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseFragment;
import com.ixritec.getdoll.common.listener.OnItemClickListener;
import com.ixritec.getdoll.modular.grabdoll.adapter.DollCatchRecordAdapter;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomRecordListEntity;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.util.List;

import l.DD;

public class DollCatchRecordFragment extends BaseFragment {

    private DollCatchRecordAdapter mAdapter;
    public RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doll_catch_record, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mAdapter = new DollCatchRecordAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                // The listener hands items over as Object, so this cast holds only while the
                // adapter's rows are RoomRecordListEntity.DataBean.
                RoomRecordListEntity.DataBean data = (RoomRecordListEntity.DataBean) item;
                forbidem(data.userId + "");
            }
        });
    }

    /**
     * 设置数据
     *
     * @param data
     * @param isTerminal
     */
    public void setData(List<RoomRecordListEntity.DataBean> data, boolean isTerminal) {
        // Sets the flag before refreshing so rows bind with it; must run after onViewCreated,
        // where mAdapter is created.
        mAdapter.setPushCoin(isTerminal);
        mAdapter.reFreshData(data);
    }

    public void forbidem(String userId) {
        // For non-admins the tap does nothing.
        if (UserUtils.isAdmin(mContext)) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            skipAct(DD.class, bundle);
        }
    }

}
