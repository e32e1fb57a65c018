/*
 * Fetches the user's task data with one HTTP call and builds a tab pager from it. The pager has an
 * optional new-user tab first and a daily tab that is always present, each fragment getting its
 * data as Serializable arguments. After the pager exists, EventBus dot events set three flags that
 * decide which tab dots show. onResume asks the fragment on the current page to reload its list.
 * itemAdapter is shared state: while it is null, events and refreshes are ignored, and once it is
 * set the tabs are never rebuilt.
 */
package k;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.entity.SignInfoEntity;
import com.ixritec.getdoll.modular.user.bean.NewUserActBean;
import com.ixritec.getdoll.modular.user.bean.NewUserTaskBean;
import com.ixritec.getdoll.modular.user.bean.UserTaskBean;
import com.ixritec.getdoll.modular.user.bean.UserTaskProgressBean;
import com.ixritec.getdoll.modular.user.event.UserTaskDotEvent;
import com.ixritec.getdoll.modular.user.fragment.UserDayTaskFrag;
import com.ixritec.getdoll.modular.user.fragment.UserNewTaskFrag;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserTaskActivity extends BaseActivity {

    /**
     * layout_loading is the reload panel shown after a failed or empty load, and stv_reload inside
     * it retries the request.
     */
    private View layout_loading, stv_reload;

    private SmartTabLayout tabs_title;
    private ViewPager viewpager_task;
    private FragmentPagerItemAdapter itemAdapter;

    /**
     * Dot views inside the tab headers; they stay null until initTabLayout picks them by tab
     * position.
     */
    private View viewDotTask, viewDotNewTask;
    /**
     * hasUserSign is first set from the HTTP response, and the task-dot flags only from
     * UserTaskDotEvent once the pager exists.
     */
    private boolean hasTaskDot, hasNewTaskDot, hasUserSign;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserTaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_task);

        setBackListener();

        // Stores a per-user preference flag, keyed by the user id, recording that this screen was
        // opened.
        SPUtil.setBoolean(mContext, "user_task_show_" + UserUtils.getUserId(mContext), true);
        // Registration here is paired with the unregister in onDestroy, so events arrive only for
        // this activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        layout_loading = findViewById(R.id.layout_loading);
        stv_reload = findViewById(R.id.stv_reload);

        tabs_title = (SmartTabLayout) findViewById(R.id.tabs_title);
        viewpager_task = (ViewPager) findViewById(R.id.viewpager_task);

        // The pager is not built here but only after the task request succeeds with data.
        userTaskList();

        stv_reload.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // The reload panel is hidden before retrying, and each failure path of
                // userTaskList shows it again.
                layout_loading.setVisibility(View.GONE);
                userTaskList();
            }
        });
    }

    private void initTabLayout(SignInfoEntity.DataBean appUserSignModel,
                               List<NewUserTaskBean> userTaskNewModels,
                               List<NewUserActBean> userNewActivityModels,
                               List<NewUserTaskBean> userTaskModels,
                               List<NewUserTaskBean> userTaskMoreModels,
                               UserTaskProgressBean userTaskProgressModels) {
        // A second successful load, such as after a reload tap, returns here, so tabs and
        // listeners are never added twice.
        if (itemAdapter != null) {
            return;
        }

        FragmentPagerItems pages = new FragmentPagerItems(mContext);

        // The new-user tab comes first, and only while the user has new-user tasks.
        if (userTaskNewModels != null && !userTaskNewModels.isEmpty()) {
            Bundle newArgs = new Bundle();
            newArgs.putSerializable("appUserSignModel", appUserSignModel);
            newArgs.putSerializable("userTaskNewModels", (Serializable) userTaskNewModels);
            newArgs.putSerializable("userNewActivityModels", (Serializable) userNewActivityModels);
            pages.add(FragmentPagerItem.of(getString(R.string.new_user_task_title), UserNewTaskFrag.class, newArgs));
        }

        Bundle dayArgs = new Bundle();
        dayArgs.putSerializable("appUserSignModel", appUserSignModel);
        dayArgs.putSerializable("userTaskModels", (Serializable) userTaskModels);
        dayArgs.putSerializable("userTaskMoreModels", (Serializable) userTaskMoreModels);
        dayArgs.putSerializable("userTaskProgressModels", userTaskProgressModels);
        pages.add(FragmentPagerItem.of(getString(R.string.new_user_task_daily_title), UserDayTaskFrag.class, dayArgs));

        // The limit equals the page count, 1 or 2, so every task page is kept alive while swiping.
        viewpager_task.setOffscreenPageLimit(pages.size());
        itemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewpager_task.setAdapter(itemAdapter);
        tabs_title.setViewPager(viewpager_task);

        int tabCount = pages.size();
        // With one tab only the daily page exists, so its dot is at index 0. With two tabs the
        // new-user page is 0 and the daily page is 1.
        if (tabCount == 1) {
            tabs_title.setSelectedIndicatorColors(getResources().getColor(R.color.toolbar_bg_yiyuan));
            viewDotTask = tabs_title.getTabAt(0).findViewById(R.id.view_dot);
        } else {
            viewDotNewTask = tabs_title.getTabAt(0).findViewById(R.id.view_dot);
            viewDotTask = tabs_title.getTabAt(1).findViewById(R.id.view_dot);
        }

        for (int i = 0; i < tabCount; i++) {
            TextView textView = (TextView) tabs_title.getTabAt(i).findViewById(R.id.text_tab);
            if (textView != null) {
                ViewHelper.setTextBold(textView, true);
            }
        }

        viewpager_task.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Logs an analytics event by page position: index 0 sends "novice_welfare" and
                // index 1 sends "daily_task".
                if (i == 0) {
                    UMStatisticsHelper.onEvent(mContext, "novice_welfare");
                } else if (i == 1) {
                    UMStatisticsHelper.onEvent(mContext, "daily_task");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Runs on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserTaskDotEvent event) {
        // Events that arrive before the pager exists are dropped without updating any flag.
        if (itemAdapter == null) {
            return;
        }

        // Type 1 sets the new-user flag, 2 the daily flag and 3 the sign flag. Any other type
        // changes nothing, but the dots below are still recomputed.
        if (event.type == 1) {
            hasNewTaskDot = event.hasDot;
        } else if (event.type == 2) {
            hasTaskDot = event.hasDot;
        } else if (event.type == 3) {
            hasUserSign = event.hasDot;
        }

        int pageCount = itemAdapter.getCount();
        // On a single tab the daily dot hides only when there is no task dot and the user has
        // signed. For example, hasTaskDot false with hasUserSign true gives GONE, and hasUserSign
        // false gives VISIBLE.
        if (pageCount == 1) {
            if (viewDotTask != null) {
                if (!hasTaskDot && hasUserSign ) {
                    viewDotTask.setVisibility(View.GONE);
                } else {
                    viewDotTask.setVisibility(View.VISIBLE);
                }
            }

        } else if (pageCount == 2) {
            // The new-user tab uses the same rule with hasNewTaskDot, while the daily tab below
            // follows hasTaskDot alone.
            if (viewDotNewTask != null) {
                if (!hasNewTaskDot && hasUserSign) {
                    viewDotNewTask.setVisibility(View.GONE);
                } else {
                    viewDotNewTask.setVisibility(View.VISIBLE);
                }
            }

            if (viewDotTask != null) {
                if (hasTaskDot) {
                    viewDotTask.setVisibility(View.VISIBLE);
                } else {
                    viewDotTask.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the visible page's list each time the activity returns to the foreground. This
        // is a no-op until the pager exists.
        this.reFreshCurrentList();
    }

    public void reFreshCurrentList() {
        if (itemAdapter == null) {
            return;
        }
        // getPage can return null when the fragment at that position has not been created yet,
        // which the check below handles.
        Fragment fragment = itemAdapter.getPage(viewpager_task.getCurrentItem());
        if (fragment == null) {
            return;
        }

        // Only the two task fragment types are refreshed. Any other page is left as it is.
        if (fragment instanceof UserNewTaskFrag) {
            UserNewTaskFrag newTaskFrag = (UserNewTaskFrag) fragment;
            newTaskFrag.userTaskList();
        } else if (fragment instanceof UserDayTaskFrag) {
            UserDayTaskFrag dayTaskFrag = (UserDayTaskFrag) fragment;
            dayTaskFrag.userTaskList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 任务列表
     */
    private void userTaskList() {
        showProgressDialog();

        // Builds the authenticated common request parameters, passing an empty string as the
        // second argument.
        TreeMap<String, String> map = ApiConfig.getCommParamAuthMap(mContext, "");
        HttpFactory.getHttpApi()
                .userTaskList(map)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        // The activity may be finishing by the time the response arrives, so views
                        // are touched only while it is still alive.
                        if (mContext != null && !mContext.isFinishing()) {
                            hideProgressDialog();
                            CommonResponse<UserTaskBean> response = CommonResponse.fromJson(json, UserTaskBean.class);
                            UserTaskBean userTaskBean = response.getData();
                            if (userTaskBean != null) {
                                // Any isSignStatus other than 0 counts as signed, e.g. 0 gives
                                // false and 1 gives true. This feeds the dot rules in onEvent.
                                hasUserSign = userTaskBean.appUserSignModel.isSignStatus == 0 ? false : true;
                                initTabLayout(userTaskBean.appUserSignModel, userTaskBean.userTaskNewModels,
                                        userTaskBean.userNewActivityModels, userTaskBean.userTaskModels,
                                        userTaskBean.userTaskMoreModels, userTaskBean.userTaskProgressModels);
                            } else {
                                // A response without data shows the reload panel instead of the
                                // tabs.
                                layout_loading.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (mContext != null && !mContext.isFinishing()) {
                            hideProgressDialog();
                            layout_loading.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, then the dialog is hidden and the reload panel
                        // is shown, as in onFailed.
                        super.onError(e);
                        if (mContext != null && !mContext.isFinishing()) {
                            hideProgressDialog();
                            layout_loading.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
