/*
 * Shows the record list for one room: getInstance stores the room id in the arguments,
 * onViewCreated reads it and wires a vertical RecyclerView to a ShakeEggRecordAdapter, and
 * eggRoomRecordList fetches records for that room and the current user and hands the parsed rows
 * to the adapter. Tapping a row passes its userId to forbidem, which opens the DD screen only for
 * admins.
 */
package com.ixritec.getdoll.modular.grabdoll.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseFragment;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.adapter.ShakeEggRecordAdapter;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomRecordListEntity;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import l.DD;

import okhttp3.ResponseBody;

public class ShakeEggRecordFragment extends BaseFragment {
    private ShakeEggRecordAdapter mAdapter;
    public RecyclerView mRecyclerView;
    private int roomId;

    public ShakeEggRecordFragment() {
    }

    public static ShakeEggRecordFragment getInstance(int roomId) {
        ShakeEggRecordFragment instance = new ShakeEggRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", roomId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doll_catch_record, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires creation through getInstance; otherwise getArguments() returns null.
        roomId = getArguments().getInt("roomId");
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mAdapter = new ShakeEggRecordAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MBaseRecyclerAdapter.OnItemClick() {
            @Override
            public void onItemClick(View itemView, int position) {
                RoomRecordListEntity.DataBean dataBean = mAdapter.getPositionData(position);
                    forbidem(dataBean.userId + "");
            }
        });
    }

    public void forbidem(String userId) {
        // Non-admin taps do nothing.
        if (UserUtils.isAdmin(mContext)) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            skipAct(DD.class, bundle);
        }
    }

    /**
     * Must run after onViewCreated, since both roomId and mAdapter are set there; before that
     * roomId is 0 and mAdapter is null.
     */
    public void eggRoomRecordList() {
        // A LinkedHashMap keeps userId before roomId; the map is then swapped for whatever
        // ApiConfig.getParamMap returns, and that map is what gets sent.
        Map<String, String> params = new LinkedHashMap<>();

        params.put("userId", UserUtils.getUserId(mContext));
        // Concatenation turns the int into its decimal string, so 12 becomes "12".
        params.put("roomId", roomId + "");
        params = ApiConfig.getParamMap(mContext, params);
        HttpFactory.getHttpApi().eggRoomRecordList(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        // Parses the raw response text into RoomRecordListEntity with a new Gson
                        // instance, then passes its data list to the adapter.
                        RoomRecordListEntity entity = new Gson().fromJson(response, RoomRecordListEntity.class);
                        mAdapter.setData(entity.data, true);
                    }
                });
    }
}
