/*
 * Shows the system message list under a header for interactive messages, 15 items per page, with
 * pull to refresh and load-more. initData fetches a page, updates the unread badge and the header
 * preview from that same response, then replaces or appends list items; the page advances only
 * when the page had items. Tapping an item marks it read locally and routes it by messageType to
 * CZ with a URL, a task or message-detail screen, notices, gifts, or a team-invite check. The back
 * dispatcher callback and the title-bar tap both call back(), which logs an event and finishes.
 */
package l;

import a.LoadStatusView;
import a.CommonTitleView;
import a.ToastUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.listener.OnItemClickListener;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.adapter.SystemMsgAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.bean.StateBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.SystemMsgEntity;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import k.UserTaskActivity;
import i.CZ;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import v.PraiseMsgActivity;
import v.MomentsMessageAdapter;

public class SystemMsgActivity extends BaseActivity {
    private CommonTitleView mTitle;
    private LoadStatusView mLoadStatusLayout;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private SystemMsgAdapter mAdapter;

    private View fl_prise_view;//点赞
    private TextView mTxtUnreadCount;//赞数量
    private TextView mTxtInterActiveContent;//赞内容

    /**
     * Page to request next; reset to 1 on refresh and incremented after each page that has items.
     */
    private int mCurrPage = 1;
    private int pageSize = 15;

    /**
     * Unread count last shown on the badge; it is handed to PraiseMsgActivity when the header is
     * tapped.
     */
    private int mUnreadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        UMStatisticsHelper.onEvent(mContext, "message");
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        mLoadStatusLayout = findViewById(R.id.loading_status);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        fl_prise_view = findViewById(R.id.fl_prise_view);
        mTxtUnreadCount = findViewById(R.id.txt_unread_count);
        mTxtInterActiveContent = findViewById(R.id.txt_interactive_messages_content);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData(true);
            }
        });
        initAdapter();
        // The adapter is created just before this first fetch because the response handler writes
        // into mAdapter.
        initData(true);

        // The title text is replaced only when the chat module is shown; otherwise the layout's
        // own title stays.
        if (UserUtils.isShowChatModule(mContext)) {
            mTitle.setMiddleTitle(getString(R.string.message_type_system));
        }
        // Opens the praise screen with the current count, then clears the badge at once without
        // asking the server; the next successful fetch shows the server's count again.
        fl_prise_view.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                BuriedPointUtils.messages_interactive();
                PraiseMsgActivity.start(mContext, mUnreadCount);
                fillUnreadCount(0);
            }
        });

        // This enabled callback takes over the back key, so the back event is logged through
        // back() before the activity finishes.
        this.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        });
    }

    /**
     * A refresh rewinds to page 1 before the request. isRefresh is also read by the handler to
     * choose between replacing and appending.
     */
    private void initData(boolean isRefresh) {
        if (isRefresh) {
            mCurrPage = 1;
        }
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", UserUtils.getUserId(mContext));
        map.put("pageSize", "" + pageSize);
        map.put("pageNum", "" + mCurrPage);
        Map<String, String> UrlMap = ApiConfig.getParamMap(mContext, map);
        HttpFactory.getHttpApi().systemMsgList(UrlMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        SystemMsgEntity entity = new Gson().fromJson(json, SystemMsgEntity.class);

                        // The header fields arrive with every page, so load-more also updates the
                        // badge and preview. A messageCount of 0 hides the preview. Its text is
                        // set only when content is present, so otherwise the previous text stays.
                        fillUnreadCount(entity.data.unReadMessage);
                        mTxtInterActiveContent.setVisibility(entity.data.messageCount == 0 ? View.GONE : View.VISIBLE);

                        if(entity.data.unReadMessageContent!= null)
                            mTxtInterActiveContent.setText(MomentsMessageAdapter.getMomentsMessageStr(entity.data.unReadMessageContent, true));
                        // Stops whichever spinner matches this request and hands the items to the
                        // adapter in the matching way.
                        if (isRefresh) {
                            mRefreshLayout.finishRefresh();
                            mAdapter.reFreshData(entity.data.systemMessageModels);
                        } else {
                            mRefreshLayout.finishLoadMore();
                            mAdapter.loadMoreData(entity.data.systemMessageModels);
                        }
                        // Example: a refresh with 15 items shows the content and moves to page 2.
                        // A following load-more with 0 items sets no-more-data but keeps the list
                        // visible, because showEmpty runs only for an empty refresh.
                        if (entity.data.systemMessageModels.size() > 0) {
                            mLoadStatusLayout.showContent();
                            mCurrPage++;
                            mRefreshLayout.setNoMoreData(false);
                        } else {
                            if (isRefresh) {
                                mLoadStatusLayout.showEmpty();
                            }
                            mRefreshLayout.setNoMoreData(true);
                        }
                    }
                });
    }


    /**
     * Stores the count and shows it as "+N" on the badge, for example 3 becomes "+3"; a count of 0
     * hides the badge.
     */
    private void fillUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
        if (unreadCount == 0) {
            mTxtUnreadCount.setVisibility(View.GONE);
        }
        else {
            mTxtUnreadCount.setVisibility(View.VISIBLE);
            mTxtUnreadCount.setText("+" + mUnreadCount);
        }
    }

    private void initAdapter() {
        mAdapter = new SystemMsgAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, View view, int pos) {
                final SystemMsgEntity.DataBeanList item = (SystemMsgEntity.DataBeanList) data;
                // Marks the tapped item read in memory and redraws the whole list; an item that is
                // already read skips the redraw.
                if (item.status != 1) {
                    item.status = 1;
                    mAdapter.notifyDataSetChanged();
                }
                // Message types without a case here only get the read marking above.
                switch (item.messageType) {
                    //系统通知,跳转URL网页
                    case 1:
                        // Type 1 passes the system-message title and the item's URL to CZ.start,
                        // and only when the URL isn't empty.
                        if (!TextUtils.isEmpty(item.messageUrl)) {
                            CZ.start(mContext, getString(R.string.message_type_system), item.messageUrl);
                        }
                        break;
                    case 5:
                    case 10:
                        // Types 5 and 10 open UserTaskActivity with the extra argument 2; the
                        // detail cases below differ only in the argument they pass.
                        skipAct(UserTaskActivity.class, 2);
                        break;
                    case 4:
                        skipAct(MessageDetailActivity.class, 2);
                        break;
                    case 8:
                        skipAct(MessageDetailActivity.class);
                        break;
                    case 17:
                    case 21:
                    case 26:
                        skipAct(MessageDetailActivity.class, 3);
                        break;
                    //会员
                    case 28:
                        // The membership URL is read from shared preferences under
                        // "SP_USER_MEMBERSHIP_URL"; nothing opens if it was never stored.
                        String url = SPUtil.getString(mContext, "SP_USER_MEMBERSHIP_URL");
                        if (!StringUtil.isEmpty(url)) {
                            CZ.start(mContext, mContext.getString(R.string.user_membership), url);
                        }
                        break;
                    //平台通知
                    case 14:
                        skipAct(NoticeActivity.class);
                        break;
                    //战队邀请
                    case 34:
                        // The item's param field is used as the team id for the invite check.
                        userTeamInfo(item.param, item.messageContent);
                        break;
                    //礼物
                    case 33:
                        BannerBean bean = new BannerBean();
                        bean.bannerLinkUrl = "forward://MyGifts";

                        IntentUtil.skipAction(mContext, bean, false);
                        break;
                }
            }
        });
    }

    //获取战队信息
    private void userTeamInfo(String teamId, String messageConent) {
        // A blank team id ends the check before any request is sent.
        if(StringUtil.isEmpty(teamId))
            return;
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", UserUtils.getUserId(mContext));
        map.put("param", teamId);

        Map<String, String> UrlMap = ApiConfig.getParamMap(mContext, map);
        HttpFactory.getHttpApi().userTeamInfo(UrlMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        // A successful response opens the invite dialog only when its status is 1,
                        // and other statuses do nothing. A failed response shows the server's
                        // errorInfo in a toast.
                        CommonResponse<StateBean> response = CommonResponse.fromJson(json, StateBean.class);
                        if (response.success) {
                            if(response.getData().status == 1){
                                ComDlgUtils.showTeamInviteDlg(mContext, messageConent, teamId);
                            }
                        } else {
                            ToastUtils.toast(response.errorInfo);
                        }
                    }
                });
    }

    private void back() {
        // Shared by the back callback and the title tap, so both log "back_message" before
        // finishing.
        UMStatisticsHelper.onEvent(mContext, "back_message");
        finish();
    }

    @Override
    public void onCommonTitleClick(View view) {
        back();
    }
}
