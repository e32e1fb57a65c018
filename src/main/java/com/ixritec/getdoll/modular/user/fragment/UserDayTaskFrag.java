/*
 * Shows the daily-task screen: a sign-in widget, a main task list, a "more" task list and a
 * progress bar with three reward milestones. The first data comes from the fragment arguments.
 * After that, pull-to-refresh and every completed claim call userTaskList, which refetches the
 * data and reapplies it to the adapters, the progress bar, the sign-in widget and the red-dot
 * check. The red dot is reported to other screens by posting UserTaskDotEvent(2, hasUnclaimed) on
 * EventBus. The red dot depends only on the main list.
 */
package com.ixritec.getdoll.modular.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.MBaseFragment;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.dialog.CountdownDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.SignInfoEntity;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.adapter.UserNewTaskAdapter;
import com.ixritec.getdoll.modular.user.bean.NewUserTaskBean;
import com.ixritec.getdoll.modular.user.bean.UserTaskBean;
import com.ixritec.getdoll.modular.user.bean.UserTaskProgressBean;
import com.ixritec.getdoll.modular.user.event.UserTaskDotEvent;
import com.ixritec.getdoll.modular.user.utils.UserCommHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import f.BO;

import java.util.List;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户新手每日任务
 */
public class UserDayTaskFrag extends MBaseFragment {
    private SmartRefreshLayout smart_refresh_layout;
    private BO signView;
    private RecyclerView recycler_task;
    private RecyclerView recycler_more;
    private RelativeLayout rl_day_task_progress;
    private TextView stv_cur_press;
    private TextView tv_reward;
    private TextView tv_title_press;
    private TextView tv_more_title;

    private SignInfoEntity.DataBean appUserSignModel;
    private UserTaskProgressBean userTaskProgressModels;
    private List<NewUserTaskBean> userTaskModels;
    private List<NewUserTaskBean> userTaskMoreModels;
    private UserNewTaskAdapter taskAdapter;
    private UserNewTaskAdapter moreAdapter;
    /**
     * Pixel length that stands for full progress (node). Both the bar fill and the milestone
     * positions are scaled against it.
     */
    private int pressWidth;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_user_day_task;
    }

    @Override
    protected void initView(View view) {
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);
        signView = view.findViewById(R.id.signView);
        recycler_task = view.findViewById(R.id.recycler_task);
        recycler_more = view.findViewById(R.id.recycler_more);
        rl_day_task_progress = view.findViewById(R.id.rl_day_task_progress);
        stv_cur_press = view.findViewById(R.id.stv_cur_press);
        tv_reward = view.findViewById(R.id.tv_reward);
        tv_title_press = view.findViewById(R.id.tv_title_press);
        tv_more_title = view.findViewById(R.id.tv_more_title);

        // Example: on a 1080 px wide screen where 86 dp is 258 px, pressWidth is 822.
        pressWidth = SystemUtil.getScreenWidth(mContext) - DensityUtils.dp2px(86);

        Bundle arg = getArguments();
        // Arguments must be present. Any value may come back null, and a null task list skips
        // its adapter.
        appUserSignModel = (SignInfoEntity.DataBean) arg.getSerializable("appUserSignModel");
        userTaskModels = (List<NewUserTaskBean>) arg.getSerializable("userTaskModels");
        userTaskMoreModels = (List<NewUserTaskBean>) arg.getSerializable("userTaskMoreModels");
        userTaskProgressModels = (UserTaskProgressBean) arg.getSerializable("userTaskProgressModels");

        ViewHelper.setTextBold(tv_more_title, true);

        // An adapter is created only when its list argument is non-null. A list that was null
        // leaves its adapter field null, and userTaskList then skips that list for good.
        initAdapter();

        // 初始化签到控件的基础显示
        signView.needInitView(appUserSignModel);

        setPressViewData(userTaskProgressModels);

        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                userTaskList();
            }
        });
    }

    private void initAdapter() {
        if (userTaskModels != null) {
            // The two adapters differ only in the constructor argument and in how the claim
            // callback treats msg.obj.
            taskAdapter = new UserNewTaskAdapter(2);
            recycler_task.setLayoutManager(new LinearLayoutManager(mContext));
            recycler_task.setAdapter(taskAdapter);
            taskAdapter.setOnItemClickListener(new MBaseRecyclerAdapter.OnItemClick() {
                @Override
                public void onItemClick(View params, final int pos) {
                    NewUserTaskBean taskBean = taskAdapter.getPositionData(pos);

                    // When the claim reports back, the main list always shows the success dialog
                    // with the task's amount, ignoring msg.obj, and then refetches everything.
                    // handleMessage returns false in every case.
                    UserCommHelper.onUserTaskClick(mContext, taskBean, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(final Message msg) {
                            String successText = mContext.getString(R.string.user_get_task_suc, taskBean.amount);
                            CountdownDlgUtils.showUserSignScuDlg(mContext, successText, true);
                            userTaskList();
                            return false;
                        }
                    });
                }
            });
            taskAdapter.setData(userTaskModels, true);
        }

        if (userTaskMoreModels != null) {
            moreAdapter = new UserNewTaskAdapter(3);
            recycler_more.setLayoutManager(new LinearLayoutManager(mContext));
            recycler_more.setAdapter(moreAdapter);
            moreAdapter.setOnItemClickListener(new MBaseRecyclerAdapter.OnItemClick() {
                @Override
                public void onItemClick(View params, final int pos) {
                    NewUserTaskBean taskBean = moreAdapter.getPositionData(pos);

                    UserCommHelper.onUserTaskClick(mContext, taskBean, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(final Message msg) {
                            // A null obj counts as success. Otherwise obj is unboxed as a Boolean,
                            // and false hides the dialog but still refetches.
                            boolean sign = msg.obj == null || (boolean) msg.obj;
                            if (sign) {
                                String successText = mContext.getString(R.string.user_get_task_suc, taskBean.amount);
                                CountdownDlgUtils.showUserSignScuDlg(mContext, successText, true);
                            }

                            userTaskList();
                            return false;
                        }
                    });
                }
            });
            moreAdapter.setData(userTaskMoreModels, true);
        }

        // 检测任务红点
        recycler_task.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkRedDot(userTaskModels);
            }
        }, 500);
    }

    private void setPressViewData(UserTaskProgressBean progressBean) {
        if (progressBean != null) {
            // 任务进度
            int progress = progressBean.number;

            // 总任务完成的进度
            int nodeNum = progressBean.node;

            // Once progress reaches node, the all-done text replaces the "tasks left / reward"
            // text. The bar and milestones are still laid out below.
            if (progress >= nodeNum) {
                // 已完成每日任务显示
                tv_reward.setText(R.string.new_user_task_daily_finish);
            } else {
                int reward = 0;
                int currentLastNum = 0;
                // Picks the first milestone not yet reached. Example: with num1=3, num2=6 and
                // num3=10, progress=4 skips the first branch and matches the second, so
                // currentLastNum is 2 and reward is award2. If progress is at or past num3 but
                // still below node, both values stay 0.
                if (progress < progressBean.num1) {
                    currentLastNum = progressBean.num1 - progress;
                    reward = progressBean.award1;
                } else if (progress < progressBean.num2) {
                    currentLastNum = progressBean.num2 - progress;
                    reward = progressBean.award2;
                } else if (progress < progressBean.num3) {
                    currentLastNum = progressBean.num3 - progress;
                    reward = progressBean.award3;
                }

                // 文本描述 奖励金额
                tv_reward.setText(Html.fromHtml(getString(R.string.new_user_task_daily_last_input, currentLastNum, reward)));
            }

            // 计算进度长度
            stv_cur_press.getLayoutParams().width = (int) (pressWidth * (progress * 1.0f / nodeNum));

            // Each milestone view gets its index (1 to 3), its threshold, its reward and its own
            // status. All three share the bean's taskId.
            setPressItemData((RelativeLayout) rl_day_task_progress.findViewById(R.id.rl_press_item1), 1, progressBean.num1, progressBean.award1, nodeNum, progressBean.progress1, progressBean.taskId);
            setPressItemData((RelativeLayout) rl_day_task_progress.findViewById(R.id.rl_press_item2), 2, progressBean.num2, progressBean.award2, nodeNum, progressBean.progress2, progressBean.taskId);
            setPressItemData((RelativeLayout) rl_day_task_progress.findViewById(R.id.rl_press_item3), 3, progressBean.num3, progressBean.award3, nodeNum, progressBean.progress3, progressBean.taskId);
        }
    }

    /**
     * The children are found by index: 0 is the icon, 2 the reward text, 4 the claim button, 5 the
     * done mark and 6 the threshold number. The item layout's child order must match these casts.
     */
    private void setPressItemData(RelativeLayout rlPressItem, final int position, final int num, final int award, int nodeNum, int progress, int taskId) {
        if (rlPressItem != null) {
            ImageView ivPressIcon = (ImageView) rlPressItem.getChildAt(0);
            TextView tvPressAward = (TextView) rlPressItem.getChildAt(2);
            final View tvPressAwardClick = rlPressItem.getChildAt(4);
            View tvPressAwardDone = rlPressItem.getChildAt(5);
            TextView tvPressNum = (TextView) rlPressItem.getChildAt(6);

            tvPressAward.setText(String.valueOf(award));
            ViewHelper.setTextTypefaceMianHuaTang(tvPressAward);

            tvPressNum.setText(String.valueOf(num));

            // Status 2 means already claimed: the done mark shows and the icon is yellow. Status 1
            // means claimable: the claim button shows. Any other value means not reached: both
            // views are hidden and the icon is grey.
            if (progress == 2) {
                tvPressAwardDone.setVisibility(View.VISIBLE);
                tvPressAwardClick.setVisibility(View.GONE);
                ivPressIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.user_task_press_yellow));
            } else if (progress == 1) {
                tvPressAwardClick.setVisibility(View.VISIBLE);
                tvPressAwardDone.setVisibility(View.GONE);
                ivPressIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.user_task_press_yellow));

                // A task bean is built just for the claim request. Its progress field carries the
                // milestone index (1 to 3), not a progress count.
                final NewUserTaskBean taskBean = new NewUserTaskBean();
                taskBean.taskId = taskId;
                taskBean.receiveStatus = 1;
                taskBean.progress = position;

                // The listener is set again on every setPressViewData call, so it always captures
                // the latest taskId, award and index.
                tvPressAwardClick.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        UserCommHelper.onUserTaskClick(mContext, taskBean, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(final Message msg) {
                                boolean sign = msg.obj == null || (boolean) msg.obj;
                                if (sign) {
                                    // Milestone claims use the coin text with this milestone's
                                    // award. List items use their task's amount instead.
                                    String successText = mContext.getString(R.string.user_get_task_suc_coin, award);
                                    CountdownDlgUtils.showUserSignScuDlg(mContext, successText, true);
                                }

                                userTaskList();
                                return false;
                            }
                        });
                    }
                });
            } else {
                tvPressAwardDone.setVisibility(View.GONE);
                tvPressAwardClick.setVisibility(View.GONE);
                ivPressIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.user_task_press_grey));
            }

            // Only milestones 1 and 2 are moved to their threshold. Example: num1=3, node=10 and
            // pressWidth=822 give 246 px, minus 12 dp. Milestone 3 keeps the position set by the
            // layout.
            if (position != 3) {
                ViewGroup.MarginLayoutParams slp = (ViewGroup.MarginLayoutParams) rlPressItem.getLayoutParams();
                slp.leftMargin = (int) (pressWidth * (num * 1.0f / nodeNum)) - DensityUtils.dp2px(12);
            }
        }
    }

    /**
     * 每日任务有未领取展示小红点
     *
     * @param appUserSignTaskModels
     */
    private void checkRedDot(List<NewUserTaskBean> appUserSignTaskModels) {
        // Exactly one event is posted per call. It is true as soon as any task has receiveStatus
        // 1, and false for a null list or when no task does.
        if (appUserSignTaskModels != null) {
            for (int i = 0; i < appUserSignTaskModels.size(); i++) {
                if (appUserSignTaskModels.get(i).receiveStatus == 1) {
                    EventBus.getDefault().post(new UserTaskDotEvent(2, true));
                    return;
                }
            }
        }

        EventBus.getDefault().post(new UserTaskDotEvent(2, false));
    }

    /**
     * 用户任务列表
     */
    public void userTaskList() {
        TreeMap<String, String> paramMap = ApiConfig.getCommParamAuthMap(mContext, "");
        HttpFactory.getHttpApi().userTaskList(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String respStr) {
                        // The response may arrive after the hosting activity is closing. In that
                        // case no views are touched.
                        if (mContext == null || mContext.isFinishing()) {
                            return;
                        }

                        // The refresh is ended before parsing, so the spinner stops even when the
                        // response has no data.
                        smart_refresh_layout.finishRefresh();

                        CommonResponse<UserTaskBean> resp = CommonResponse.fromJson(respStr, UserTaskBean.class);

                        UserTaskBean data = resp.getData();
                        if (data != null) {
                            // A null or empty list from the server leaves the list currently shown
                            // in place. A list whose adapter was never created stays hidden.
                            if (taskAdapter != null && data.userTaskModels != null && !data.userTaskModels.isEmpty()) {
                                taskAdapter.setData(data.userTaskModels, true);
                            }
                            if (moreAdapter != null && data.userTaskMoreModels != null && !data.userTaskMoreModels.isEmpty()) {
                                moreAdapter.setData(data.userTaskMoreModels, true);
                            }
                            // A null progress model leaves the bar as it was, because
                            // setPressViewData skips null.
                            setPressViewData(data.userTaskProgressModels);

                            // Uses the freshly fetched main list. If it is null, the red dot is
                            // turned off.
                            checkRedDot(data.userTaskModels);

                            // The sign-in widget is refreshed only if one was given at setup, and
                            // it is passed the newly fetched sign model.
                            if (appUserSignModel != null) {
                                signView.needRefreshView(data.appUserSignModel);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        if (mContext == null || mContext.isFinishing()) {
                            return;
                        }

                        smart_refresh_layout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs before the finishing check. Only the refresh end is
                        // skipped when the activity is closing.
                        super.onError(e);
                        if (mContext == null || mContext.isFinishing()) {
                            return;
                        }

                        smart_refresh_layout.finishRefresh();
                    }
                });
    }
}
