/*
 * Shows one RoomDetailEntity.DataBean through a DollDetailAdapter placed in a vertical
 * RecyclerView built in onViewCreated; setData forwards the bean to that adapter.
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
import com.ixritec.getdoll.modular.grabdoll.adapter.DollDetailAdapter;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomDetailEntity;

public class DollDetailFragment extends BaseFragment {

    private DollDetailAdapter mAdapter;
    public RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_doll_detail, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.pic_recyclerview);
        mAdapter = new DollDetailAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Adds nothing beyond the superclass behavior; a visibility change does not trigger any reload
     * here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(RoomDetailEntity.DataBean data) {
        // Valid only after onViewCreated has run, because mAdapter is assigned there and is null
        // until then.
        mAdapter.setData(data);
    }

}
