/*
 * Lists the egg types available in one room: getInstance stores the room id in the fragment
 * arguments, onViewCreated reads it back and wires a vertical RecyclerView to an
 * EggListDetailAdapter, and setListData turns an EggDetailListBean into up to three rows. Each row
 * bundles one goods list with a label, an icon and a type code; tapping a row calls DI.start with
 * that row's roomId and type code.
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
import com.ixritec.getdoll.modular.grabdoll.adapter.EggListDetailAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.EggDetailListBean;
import com.ixritec.getdoll.modular.grabdoll.bean.EggDetailListItemBean;

import java.util.ArrayList;
import java.util.List;

import l.DI;

public class EggDetailFrag extends BaseFragment {

    private EggListDetailAdapter mAdapter;
    public RecyclerView mRecyclerView;
    private List<EggDetailListItemBean> listItemBeans = new ArrayList<>();
    private int roomId;

    public EggDetailFrag() {
    }

    /**
     * Use this instead of the bare constructor, because onViewCreated reads roomId from the
     * arguments set here.
     */
    public static EggDetailFrag getInstance(int roomId) {
        EggDetailFrag instance = new EggDetailFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", roomId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doll_detail, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is non-null only when the fragment came through getInstance.
        roomId = getArguments().getInt("roomId");
        mRecyclerView = view.findViewById(R.id.pic_recyclerview);
        mAdapter = new EggListDetailAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        mAdapter.setBlackEggClickListener(new EggListDetailAdapter.OnBlackEggClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Positions at or past the current data size are ignored, so a tap that arrives
                // after the list shrank calls nothing.
                if (pos < mAdapter.getData().size()) {
                    EggDetailListItemBean positionData = mAdapter.getPositionData(pos);
                    DI.start(mContext, positionData.roomId, positionData.typeEgg);
                }
            }
        });
    }


    public void setListData(EggDetailListBean model) {
        if (model != null) {
            // A fresh list on every call, so earlier rows are replaced rather than appended to.
            listItemBeans = new ArrayList<>();
            // Rows appear in fixed order black, gold, white with typeEgg 1, 2, 3; a null or empty
            // goods list drops its row. Example: an empty black list, two gold items and one white
            // item give two rows, gold (typeEgg 2) at position 0 and white (3) at position 1.
            if (model.blackGoods != null && !model.blackGoods.isEmpty()) {
                EggDetailListItemBean blackBean = new EggDetailListItemBean();
                blackBean.eggImages = model.blackGoods;
                // getString needs the fragment attached to a context, so call this method only
                // while attached.
                blackBean.name = getString(R.string.egg_black);
                blackBean.roomId = model.roomId;
                blackBean.typeEgg = 1;
                blackBean.drawableId = R.drawable.egg_list_black;
                listItemBeans.add(blackBean);
            }
            if (model.goldGoods != null && !model.goldGoods.isEmpty()) {
                EggDetailListItemBean goldBean = new EggDetailListItemBean();
                goldBean.eggImages = model.goldGoods;
                goldBean.name = getString(R.string.egg_gold);
                goldBean.roomId = model.roomId;
                goldBean.typeEgg = 2;
                goldBean.drawableId = R.drawable.egg_list_gold;
                listItemBeans.add(goldBean);
            }
            if (model.whiteGoods != null && !model.whiteGoods.isEmpty()) {
                EggDetailListItemBean whiteBean = new EggDetailListItemBean();
                whiteBean.eggImages = model.whiteGoods;
                whiteBean.name = getString(R.string.egg_white);
                whiteBean.roomId = model.roomId;
                whiteBean.typeEgg = 3;
                whiteBean.drawableId = R.drawable.egg_list_white;
                listItemBeans.add(whiteBean);
            }
            mAdapter.setData(listItemBeans, true);
        }
    }


}
