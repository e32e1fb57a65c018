/*
 * Builds a bottom dialog for picking an area in up to two steps: a top-level UserAddressBean, then
 * one of its subArea entries if it has any. One ChooseAreaAdapter shows the current level, and
 * tab_layout gets one tab per level reached; tapping an earlier tab steps back and drops the later
 * picks. Tapped adapter positions collect in selectPos. That list reaches the callback as
 * Message.obj once the user taps an entry without sub-areas or a second-level entry. The item and
 * tab listeners share curGrade, selectPos, areaList and the two tab entities.
 */
package com.ixritec.getdoll.modular.yuanqiStore;

import a.BJ;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.yuanqiStore.adapter.ChooseAreaAdapter;
import com.ixritec.getdoll.modular.yuanqiStore.bean.BaseAreaBean;
import com.ixritec.getdoll.modular.yuanqiStore.bean.UserAddressBean;
import com.ixritec.getdoll.widget.tablayout.listener.SimpleOnTabSelectListener;
import com.ixritec.getdoll.widget.tablayout.listener.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域弹窗
 */
public class StoreDlgUtils {
    /**
     * The level now shown: 0 for top-level areas, 1 for sub-areas. It is static, so one value
     * serves the whole class, and it is reset to 0 whenever a dialog is built with data.
     */
    static int curGrade;

    /**
     * Delegates with maxGrade 2, the depth the listeners handle.
     */
    public static Dialog showAreaDlg(Context context, List<UserAddressBean> data, Handler.Callback callback) {
        return showAreaDlg(context, data, callback, 2);
    }

    /**
     * maxGrade only sets the starting capacity of selectPos and tabList; the listeners handle two
     * levels whatever its value. With null or empty data the dialog gets only the layout and close
     * button, with no list, tabs or listeners.
     */
    public static Dialog showAreaDlg(Context context, List<UserAddressBean> data, Handler.Callback callback, int maxGrade) {
        Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_choose_area, null);
        ComDlgUtils.setBottomDlgAttributes(dialog, false);
        dialog.setContentView(layout);
        if (data != null && !data.isEmpty()) {
            curGrade = 0;//当前区域等级
            List<BaseAreaBean> areaList = new ArrayList<>();
            // Index 0 holds the top-level position tapped, index 1 the sub-area position.
            List<Integer> selectPos = new ArrayList<>(maxGrade);//保存选择的区域
            ArrayList tabList = new ArrayList<>(maxGrade);
            String one = context.getString(R.string.yuan_qi_store_please_select);
            TabEntity tab1 = new TabEntity(one);
            TabEntity tab2 = new TabEntity(one);
            tabList.add(tab1);
            BJ tab_layout = layout.findViewById(R.id.tab_layout);
            tab_layout.setTabData(tabList);
            RecyclerView recycler_area = layout.findViewById(R.id.recycler_area);
            recycler_area.setLayoutManager(new LinearLayoutManager(context));
            ChooseAreaAdapter areaAdapter = new ChooseAreaAdapter();
            recycler_area.setAdapter(areaAdapter);

            MBaseRecyclerAdapter.OnItemClick itemClickListener;
            areaAdapter.setOnItemClickListener(itemClickListener = new MBaseRecyclerAdapter.OnItemClick() {
                @Override
                public void onItemClick(View v, int pos) {
                    BaseAreaBean areaBean = areaAdapter.getPositionData(pos);
                    // At level 0 the tapped item comes from data. getGradeList overwrites areaList
                    // in place with its sub-areas and returns it, so gradeList is the same object
                    // as areaList.
                    if (curGrade == 0) {
                        List<BaseAreaBean> gradeList = getGradeList(areaList, areaBean, curGrade + 1);
                        //有下级
                        if (!gradeList.isEmpty()) {
                            curGrade++;
                            // Replaces any earlier top-level pick. It then rebuilds the tabs as
                            // tab1, titled with the pick, plus placeholder tab2, and passes
                            // curGrade 1 to setCurrentInitTab.
                            if (selectPos.size() > 0) {
                                selectPos.set(0, pos);
                            } else {
                                selectPos.add(pos);
                            }
                            tabList.clear();
                            tab1.setTitle(areaBean.name);
                            tabList.add(tab1);
                            tabList.add(tab2);
                            tab_layout.setTabData(tabList);
                            tab_layout.setCurrentInitTab(curGrade);
                            areaAdapter.setData(gradeList, true);
                        } else {//没有下级，结束
                            // No sub-areas ends the choice, so selectPos holds one position, e.g.
                            // [4] after tapping the fifth top-level row.
                            selectPos.clear();
                            selectPos.add(pos);
                            dialog.dismiss();
                            if (callback != null) {
                                // The callback runs directly on this thread with a fresh Message;
                                // its return value is ignored.
                                Message msg = new Message();
                                msg.obj = selectPos;
                                callback.handleMessage(msg);
                            }
                        }
                        return;
                    }
                    // At level 1 the sub-area position sits beside the top-level one, so tapping
                    // top row 2 then sub row 5 sends [2, 5].
                    if (selectPos.size() > 1) {
                        selectPos.set(1, pos);
                    } else {
                        selectPos.add(pos);
                    }
                    dialog.dismiss();
                    if (callback != null) {
                        Message msg = new Message();
                        msg.obj = selectPos;
                        callback.handleMessage(msg);
                    }
                }
            });
            //切换区域分级
            tab_layout.setOnTabSelectListener(new SimpleOnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Selecting the tab already shown does nothing, so the list is rebuilt only on
                    // a real level change.
                    if (curGrade == position) {
                        return;
                    }
                    curGrade = position;
                    tabList.clear();
                    UserAddressBean userAddressBean = null;
                    if (curGrade == 0) {
                        tabList.add(tab1);
                    } else if (curGrade == 1) {
                        // The top-level bean is looked up again in data through selectPos index 0,
                        // which was stored when level 1 was reached.
                        userAddressBean = data.get(selectPos.get(0));
                        tabList.add(tab1);
                        tabList.add(tab2);
                    }

                    // Walks backwards so removals don't shift indices still to visit. It drops
                    // picks at or above the new level and resets their tab titles, so going from
                    // level 1 to 0 turns [2] into [] and restores tab1's placeholder.
                    for (int i = selectPos.size() - 1; i >= 0; i--) {
                        if (i >= curGrade) {
                            selectPos.remove(i);
                            if (i == 1) {
                                tab2.setTitle(one);
                            } else if (i == 0) {
                                tab1.setTitle(one);
                            }
                        }
                    }
                    tab_layout.setTabData(tabList);
                    tab_layout.setCurrentInitTab(curGrade);

                    // areaList must be refilled from data because getGradeList replaced its
                    // contents with sub-areas.
                    if (curGrade == 0) {
                        areaList.clear();
                        areaList.addAll(data);
                        areaAdapter.setData(areaList, true);
                    } else {
                        areaAdapter.setData(getGradeList(areaList, userAddressBean, curGrade), true);
                    }
                }
            });
            areaList.addAll(data);
            areaAdapter.setData(areaList, true);
        }
        layout.findViewById(R.id.iv_close).setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Fills areaList with the children for a level and returns that same list. Only grade 1 is
     * handled: areaBean must be a UserAddressBean or the cast throws, and its subArea must be
     * non-null for addAll. Other grades return areaList unchanged.
     */
    public static List<BaseAreaBean> getGradeList(List<BaseAreaBean> areaList, BaseAreaBean areaBean, int grade) {
        switch (grade) {
            case 1:
                List<UserAddressBean.SubAreaBean> subList = ((UserAddressBean) areaBean).subArea;
                areaList.clear();
                areaList.addAll(subList);
                break;
        }
        return areaList;
    }
}
