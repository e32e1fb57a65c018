/*
 * Shows the new-user page: a sign-in view, a task list and an activity list, all first filled from
 * the serialized fragment arguments. initView reads those arguments before initAdapter and the
 * sign view use them. Pull-to-refresh and every finished task click call userTaskList, which
 * reloads the same three blocks from the server and pushes them into the adapters and the sign
 * view. After setup and after each reload that has tasks, checkRedDot posts a UserTaskDotEvent on
 * EventBus saying whether any task is ready to be received.
 */
package com.ixritec.getdoll.modular.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.MBaseFragment;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.dialog.CountdownDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.SignInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.event.HomeTabChangeEvent;
import com.ixritec.getdoll.modular.user.adapter.UserNewActivityAdapter;
import com.ixritec.getdoll.modular.user.adapter.UserNewTaskAdapter;
import com.ixritec.getdoll.modular.user.bean.NewUserActBean;
import com.ixritec.getdoll.modular.user.bean.NewUserTaskBean;
import com.ixritec.getdoll.modular.user.bean.UserTaskBean;
import com.ixritec.getdoll.modular.user.event.UserTaskDotEvent;
import com.ixritec.getdoll.modular.user.utils.UserCommHelper;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import f.BO;

import java.util.List;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc : 新手任务tab栏
 */
public class UserNewTaskFrag extends MBaseFragment {

    private RecyclerView recycler_task, recycler_activity;
    private SmartRefreshLayout smart_refresh_layout;

    /**
     * 签到视图
     */
    private BO signView;
    /**
     * 新手签到model
     */
    private SignInfoEntity.DataBean appUserSignModel;

    /**
     * 新手任务model
     */
    private List<NewUserTaskBean> userTaskNewModels;

    /**
     * 新手活动model
     */
    private List<NewUserActBean> userNewActivityModels;

    private TextView tv_new_task_title, tv_new_activity_title;

    private UserNewTaskAdapter taskAdapter;
    private UserNewActivityAdapter activityAdapter;
    /**
     * Container for the activity section; setNewActivityData hides it when the activity list is
     * empty.
     */
    private View mViewNewActivityContent;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_user_new_task;
    }

    @Override
    protected void initView(View view) {
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);
        signView = view.findViewById(R.id.signView);
        recycler_task = view.findViewById(R.id.recycler_task);
        recycler_activity = view.findViewById(R.id.recycler_activity);
        tv_new_task_title = view.findViewById(R.id.tv_new_task_title);
        tv_new_activity_title = view.findViewById(R.id.tv_new_activity_title);
        mViewNewActivityContent = view.findViewById(R.id.rl_new_activity_content);

        // The arguments must be present, or this line throws. A key that is missing leaves its
        // field null, and a null task list makes initAdapter return before either adapter is
        // built.
        final Bundle arguments = getArguments();
        appUserSignModel = (SignInfoEntity.DataBean) arguments.getSerializable("appUserSignModel");
        userTaskNewModels = (List<NewUserTaskBean>) arguments.getSerializable("userTaskNewModels");
        userNewActivityModels = (List<NewUserActBean>) arguments.getSerializable("userNewActivityModels");

        ViewHelper.setTextBold(tv_new_task_title, true);
        ViewHelper.setTextBold(tv_new_activity_title, true);
        // The adapters must be built before the first refresh, because userTaskList writes into
        // taskAdapter and activityAdapter.
        initAdapter();
        // The sign view gets the model from the arguments here; later reloads pass the server's
        // model through needRefreshView instead.
        signView.needInitView(appUserSignModel);

        //新手任务页面，下拉刷新新手任务和签到
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                userTaskList();
            }
        });
    }

    private void initAdapter() {
        // Without a task list nothing below runs: neither recycler gets an adapter, the activity
        // list is not shown and no red-dot event is posted.
        if (userTaskNewModels == null) return;
        taskAdapter = new UserNewTaskAdapter(1);
        recycler_task.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_task.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(new MBaseRecyclerAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked bean is kept final so the callback below can read its amount after
                // the click has been handled.
                final NewUserTaskBean taskBean = taskAdapter.getPositionData(position);
                UserCommHelper.onUserTaskClick(mContext, taskBean, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // A callback message with no obj counts as success. Only an explicit
                        // Boolean false skips the dialog, and the list is reloaded in both cases.
                        boolean bool = true;
                        if (msg.obj != null) {
                            bool = (boolean) msg.obj;
                        }
                        if (bool) {
                            // The task's amount is formatted into the success string that the
                            // dialog shows.
                            final String toastText = mContext.getString(R.string.user_get_task_suc, taskBean.amount);
                            CountdownDlgUtils.showUserSignScuDlg(mContext, toastText, true);
                        }
                        // 刷新新手任务
                        userTaskList();
                        return false;
                    }
                });
            }
        });
        taskAdapter.setData(userTaskNewModels, true);

        activityAdapter = new UserNewActivityAdapter();
        recycler_activity.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_activity.setAdapter(activityAdapter);
        activityAdapter.setOnItemClickListener(new MBaseRecyclerAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                final NewUserActBean model = activityAdapter.getPositionData(position);
                // Finished activities (finish == 1) ignore clicks. Among the rest, only types 25
                // and 24 react; any other type does nothing.
                if (model.finish != 1) {
                    if (model.type == 25) {
                        // 跳转到首页对应tab
                        UMStatisticsHelper.onEvent(mContext, "index_novice_banner_1");
                        HomeTabChangeEvent homeTabChangeEvent = new HomeTabChangeEvent();
                        // Type 25 asks for tab 3 and type 24 for tab 5. The event is posted before
                        // the hosting activity is closed.
                        homeTabChangeEvent.tabId = 3;
                        EventBus.getDefault().post(homeTabChangeEvent);
                        mContext.finish();
                    } else if (model.type == 24) {
                        // 跳转到首页对应tab
                        UMStatisticsHelper.onEvent(mContext, "index_novice_banner_2");
                        HomeTabChangeEvent homeTabChangeEvent = new HomeTabChangeEvent();
                        homeTabChangeEvent.tabId = 5;
                        EventBus.getDefault().post(homeTabChangeEvent);
                        mContext.finish();
                    }
                }
            }
        });
        setNewActivityData(userNewActivityModels);
        // 设置红点
        recycler_task.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkRedDot(userTaskNewModels);
            }

        }, 500);
    }

    /**
     * 显示新手活动
     */
    private void setNewActivityData(List<NewUserActBean> datas) {
        activityAdapter.setData(datas, true);
        // Visibility follows the list just set: an empty list hides the whole activity section,
        // and any item shows it.
        mViewNewActivityContent.setVisibility(datas.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置任务红点
     */
    private void checkRedDot(List<NewUserTaskBean> datas) {
        // A null list posts nothing. The loop posts true at the first task with receiveStatus 1
        // and stops; if none has it, it posts false. Example: statuses [0, 1, 0] post true after
        // the second item.
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                final NewUserTaskBean bean = datas.get(i);
                if (bean.receiveStatus == 1) {
                    EventBus.getDefault().post(new UserTaskDotEvent(1, true));
                    return;
                }
            }
            EventBus.getDefault().post(new UserTaskDotEvent(1, false));
        }
    }

    /**
     * 新手任务签到接口
     */
    public void userTaskList() {
        // Builds the common authenticated parameter map; no extra key is added for this call.
        final TreeMap<String, String> params = ApiConfig.getCommParamAuthMap(mContext, "");
        HttpFactory.getHttpApi().userTaskList(params)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        // Once the activity is finishing or gone, the reply is dropped without
                        // touching any view.
                        if (mContext == null || mContext.isFinishing()) return;
                        // The refresh spinner is stopped before parsing, so it ends even when the
                        // reply has no data.
                        smart_refresh_layout.finishRefresh();
                        final CommonResponse commonResponse = CommonResponse.fromJson(json, UserTaskBean.class);
                        final UserTaskBean data = (UserTaskBean) commonResponse.getData();
                        if (data != null) {
                            // 新手签到任务
                            if (data.userTaskNewModels != null && !data.userTaskNewModels.isEmpty()) {
                                checkRedDot(data.userTaskNewModels);
                                taskAdapter.setData(data.userTaskNewModels, true);
                            }
                            if (data.userNewActivityModels != null && !data.userNewActivityModels.isEmpty()) {
                                setNewActivityData(data.userNewActivityModels);
                            }
                            // The sign view is refreshed whenever data is present, even when both
                            // lists came back empty.
                            signView.needRefreshView(data.appUserSignModel);
                        }
                    }

                    @Override
                    public void onFailed(String json) {
                        if (mContext == null || mContext.isFinishing()) return;
                        smart_refresh_layout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first; the spinner is then stopped only while the
                        // activity is still alive.
                        super.onError(e);
                        if (mContext == null || mContext.isFinishing()) return;
                        smart_refresh_layout.finishRefresh();
                    }
                });
    }

}
