/*
 * Runs a three-tab review screen for posts, comments and replies, each with its own RecyclerView
 * inside one SmartRefreshLayout. Selecting a tab stores its index in mCurrType, shows only that
 * tab's list and refreshes it. Pull-to-refresh and load-more are then sent to the loader for that
 * same tab. Each loader calls a MomentsApi list endpoint, parses the JSON with Gson, and either
 * replaces or appends the adapter data; all three share one currPage counter. Row callbacks open
 * confirmation dialogs that call approve or delete endpoints and drop the row on success, and an
 * EventBus subscription applies changes reported for the post last opened.
 */
package u;

import a.CommonDialog;
import a.ToastUtils;
import a.CommonTitleView;
import a.BJ;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnItemClickListener;
import com.ixritec.getdoll.common.utils.ListUtils;
import com.ixritec.getdoll.modular.moments.adapter.MomentsAdapter;
import com.ixritec.getdoll.modular.moments.entity.AuditingApplyEntity;
import com.ixritec.getdoll.modular.moments.entity.AuditingCommentEntity;
import com.ixritec.getdoll.modular.moments.entity.CommentListEntity;
import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;
import com.ixritec.getdoll.modular.moments.entity.MomentsDetailEntity;
import com.ixritec.getdoll.modular.moments.event.NotifyMomentsChangeEvent;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.widget.image.transfer.Transferee;
import com.ixritec.getdoll.widget.tablayout.listener.CustomTabEntity;
import com.ixritec.getdoll.widget.tablayout.listener.SimpleOnTabSelectListener;
import com.ixritec.getdoll.widget.tablayout.listener.TabEntity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import l.DD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import t.DY;
import t.MomentsApi;

/**
 * describe:动态审核
 */
public class AuditingActivity extends BaseActivity {
    private static final String TAG = "DZ";

    private CommonTitleView mTitle;
    private SmartRefreshLayout mRefresh;

    /*动态列表*/
    private Transferee mTransferee;
    private MomentsAdapter mMomentsAdapter;
    private RecyclerView mRecycleMoment;
    /**
     * Set by a post row click just before the post is opened, and read later by onMomentsEvent to
     * find the row to update or remove.
     */
    private int mCurrPosition;//当前操作的动态在listview中的position
    /**
     * Paging anchor for the posts list. After each successful load it holds the postId of the last
     * row in the adapter, and every refresh resets it to 0.
     */
    private int lastPostId;//用于分页
    /**
     * Shared by all three tabs. Each refresh resets it to 1 and each non-empty page adds one, so
     * two non-empty post loads leave it at 3. Because every tab switch triggers a refresh,
     * switching tabs also restarts it at 1.
     */
    private int currPage = 1;//当前页码
    /**
     * Page size sent by the comment and reply loaders.
     */
    private int pageSize = 15;//每页大小
    /**
     * Page size sent by initPost for the posts list.
     */
    private int pageSizeApply = 30;

    /*评论列表*/
    private AuditingCommentAdapter mCommentAdapter;
    private RecyclerView mRecycleComment;

    /*评论区回复列表*/
    private ReplyCommentAdapter mApplyAdapter;
    private RecyclerView mRecycleApply;

    private BJ mTabLayout;

    /**
     * Paging anchor sent by both the comment and reply loaders; a refresh of either one resets it
     * to 0.
     */
    private int lastCommentId;//用于分页
    /**
     * Index of the tab currently shown. It defaults to 0, so refresh and load-more act on posts
     * until another tab is picked, which matches the first initPost(true). auditingPost and
     * deletePost also read it to choose which endpoint to call.
     */
    private int mCurrType;//当前的类型

    /*tab的显示和隐藏*/
    private static final int POS_MOMENTS = 0;//动态
    /**
     * These values must equal the positions of the tabs added in initTablayout, because
     * onTabSelect and the refresh listener compare the raw tab position against them.
     */
    private static final int POS_COMMENTS = 1;//评论
    private static final int POS_APPLY = 2;//回复

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auditing);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Needed for onMomentsEvent to receive events; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        mTitle = (CommonTitleView) findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);

        mTabLayout = (BJ)findViewById(R.id.tab_layout);
        mRefresh = (SmartRefreshLayout)findViewById(R.id.refresh_layout);

        mRecycleMoment  = (RecyclerView)findViewById(R.id.recyclerview_moment);

        mRecycleComment = (RecyclerView)findViewById(R.id.recyclerview_comment);

        mRecycleApply = (RecyclerView)findViewById(R.id.recyclerview_apply);

        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(true);
        // One listener serves all three lists, choosing the loader by mCurrType so only the
        // visible list reloads. A value outside 0..2 does nothing, which would leave the refresh
        // indicator running.
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (mCurrType == POS_MOMENTS){
                    initPost(false);
                }else if (mCurrType == POS_COMMENTS){
                    initComment(false);
                }else if (mCurrType == POS_APPLY){
                    initApply(false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (mCurrType == POS_MOMENTS){
                    initPost(true);
                }else if (mCurrType == POS_COMMENTS){
                    initComment(true);
                }else if (mCurrType == POS_APPLY){
                    initApply(true);
                }
            }
        });

        // Must exist before initAdapter, because it is passed to the MomentsAdapter constructor.
        mTransferee = Transferee.getDefault(mContext);

        initTablayout();

        // Adapters must be attached before any loader runs, since the load callbacks call
        // refreshData and loadmoreData on them.
        initAdapter();

        // First load of the posts list shown by default; it starts from page 1 with anchor 0.
        initPost(true);

    }

    /**
     * The order of the tabs added here sets positions 0, 1 and 2, which must line up with the POS_
     * constants.
     */
    private void initTablayout() {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity("动态"));
        tabEntities.add(new TabEntity("评论"));
        tabEntities.add(new TabEntity("回复"));
        mTabLayout.setTabData(tabEntities);

        mTabLayout.setOnTabSelectListener(new SimpleOnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                super.onTabSelect(position);
                // Stored before loading so that later pulls, load-more requests and the dialogs
                // all act on the newly selected tab.
                mCurrType = position;
                if (position == POS_MOMENTS) {
                    mRecycleMoment .setVisibility(View.VISIBLE);
                    mRecycleComment.setVisibility(View.GONE);
                    mRecycleApply.setVisibility(View.GONE);
                    // Calling a refresh here resets the shared currPage and the anchor, so the
                    // list now shown starts again from its first page instead of reusing another
                    // tab's page number.
                    initPost(true);
                } else if (position == POS_COMMENTS) {
                    mRecycleMoment .setVisibility(View.GONE);
                    mRecycleComment.setVisibility(View.VISIBLE);
                    mRecycleApply.setVisibility(View.GONE);
                    initComment(true);
                }else if (position == POS_APPLY) {
                    mRecycleMoment .setVisibility(View.GONE);
                    mRecycleComment.setVisibility(View.GONE);
                    mRecycleApply.setVisibility(View.VISIBLE);
                    initApply(true);
                }
            }
        });
    }

    /**
     * 初始化动态
     * @param isRefresh
     */
    private void initPost(final boolean isRefresh) {
        // A refresh starts again from page 1 with anchor 0. Load-more keeps both values as left by
        // the previous response.
        if (isRefresh) {
            currPage = 1;
            lastPostId = 0;
        }

        MomentsApi.auditingPostList(mContext, lastPostId, pageSizeApply, currPage, new MomentsApi.MomentsCallback() {
            @Override
            public void onSuccess(String data) {
                MomentListEntity entity = new Gson().fromJson(
                        data, MomentListEntity.class);

                // Stops whichever indicator started this request. A refresh replaces the rows; a
                // load-more appends them.
                if (isRefresh){
                    mRefresh.finishRefresh();
                    mMomentsAdapter.refreshData(entity.data);
                }else{
                    mRefresh.finishLoadMore();
                    mMomentsAdapter.loadmoreData(entity.data);
                }

                // A non-empty page moves to the next page and re-enables load-more. An empty page
                // marks no more data and leaves currPage unchanged. For example, a refresh that
                // returns 30 rows sets currPage to 2, and a following empty load-more keeps it at
                // 2 and shows the no-more footer.
                if (entity.data.size() > 0){
                    currPage ++;
                    mRefresh.setNoMoreData(false);
                }else{
                    mRefresh.setNoMoreData(true);
                }

                // The anchor is read from the adapter after the merge, not from the response.
                // After an empty refresh the list is empty, so lastPostId stays at the 0 set
                // above.
                if (!mMomentsAdapter.getData().isEmpty()){
                    lastPostId = mMomentsAdapter.getData().get(mMomentsAdapter.getData().size() - 1).postId;
                }
            }
        });
    }

    /**
     * 初始化回复
     * @param isRefresh
     */
    private void initApply(final boolean isRefresh) {
        // Same reset rule as initPost, but it clears the shared comment anchor instead of
        // lastPostId.
        if (isRefresh) {
            currPage = 1;
            lastCommentId = 0;
        }

        MomentsApi.auditingApplyList(mContext, lastCommentId, pageSize, currPage, new MomentsApi.MomentsCallback() {
            @Override
            public void onSuccess(String data) {
                AuditingApplyEntity entity = new Gson().fromJson(
                        data, AuditingApplyEntity.class);

                if (isRefresh){
                    mRefresh.finishRefresh();
                    mApplyAdapter.refreshData(entity.data);
                }else{
                    mRefresh.finishLoadMore();
                    mApplyAdapter.loadmoreData(entity.data);
                }

                // Uses the same paging rule as the posts list. An empty page also shows a toast,
                // even when the empty result comes from a refresh.
                if (entity.data.size() > 0){
                    currPage ++;
                    mRefresh.setNoMoreData(false);
                }else{
                    mRefresh.setNoMoreData(true);
                    ToastUtils.toast("没有更多回复了");
                }
            }
        });
    }

    /**
     * 初始化评论
     * @param isRefresh
     */
    private void initComment(final boolean isRefresh) {
        // Resets the same currPage and lastCommentId that the reply list uses.
        if (isRefresh) {
            currPage = 1;
            lastCommentId = 0;
        }

        MomentsApi.auditingCommentList(mContext,lastCommentId,pageSize,currPage, new MomentsApi.MomentsCallback() {
            @Override
            public void onSuccess(String data) {
                AuditingCommentEntity entity = new Gson().fromJson(
                        data,AuditingCommentEntity.class);

                if (isRefresh){
                    mRefresh.finishRefresh();
                    mCommentAdapter.refreshData(entity.data);
                }else{
                    mRefresh.finishLoadMore();
                    mCommentAdapter.loadmoreData(entity.data);
                }

                // A non-empty page advances currPage. An empty page stops load-more and shows a
                // toast.
                if (entity.data.size() > 0){
                    currPage ++;
                    mRefresh.setNoMoreData(false);
                }else{
                    mRefresh.setNoMoreData(true);
                    ToastUtils.toast("没有更多评论了");
                }

            }
        });
    }

    /**
     * 初始化动态、评论和回复的adapter
     */
    private void initAdapter() {

        mMomentsAdapter = new MomentsAdapter(mContext, mTransferee, 1);
        //动态列表样式
        mRecycleMoment.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleMoment.setAdapter(mMomentsAdapter);

        mCommentAdapter = new AuditingCommentAdapter(mContext);
        //评论列表样式
        mRecycleComment.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleComment.setAdapter(mCommentAdapter);

        mApplyAdapter = new ReplyCommentAdapter(mContext);
        //回复列表样式
        mRecycleApply.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleApply.setAdapter(mApplyAdapter);


        // Records the row position before opening the post, so onMomentsEvent can locate that row
        // when changes are reported back.
        mMomentsAdapter.setOnItemClickListener(new OnItemClickListener<MomentListEntity.DataBean>() {
            @Override
            public void onItemClick(MomentListEntity.DataBean dataBean, View view, int position) {
                mCurrPosition = position;
                postDetail(dataBean);
            }
        });

        // A tag tap on a post opens the approve dialog for that post and position.
        mMomentsAdapter.setOnTagClickListener(new MomentsAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(MomentListEntity.DataBean dataBean, int position) {
                auditingPost(dataBean,position);
            }
        });

        // A tap and a long press on a portrait act the same way: each opens DD with the poster's
        // id in the bundle under "userId".
        mMomentsAdapter.setOnPortrtaitListener(new MomentsAdapter.OnPortrtaitListener() {
            @Override
            public void onPortraitClick(String portrait, int pos, String userId) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                skipAct(DD.class, bundle);
            }

            @Override
            public void onPortraitLongClick(String portrait, int pos, String userId) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                skipAct(DD.class, bundle);
            }
        });

        mMomentsAdapter.setOnDeleteListener(new MomentsAdapter.OnDeleteListener() {
            @Override
            public void onDelete(MomentListEntity.DataBean dataBean, int position) {
                deletePost(dataBean,position);
            }
        });

        // Works out the target state before the request. A liked post (likeStatus 1) sends 0 and
        // expects likeCount minus one; any other status sends 1 and likeCount plus one. For
        // example, likeCount 5 with likeStatus 0 sends 1 and later stores 6.
        mMomentsAdapter.setOnPraiseListener(new MomentsAdapter.OnPraiseListener() {
            @Override
            public void onPraise(final MomentListEntity.DataBean bean, final int position) {
                final int status;
                int count;
                if (bean.likeStatus == 1){
                    status = 0;
                    count = bean.likeCount;
                    count --;
                }else{
                    status = 1;
                    count = bean.likeCount;
                    count ++;
                }
                final int finalCount = count;
                MomentsApi.praiseOrCancel(mContext, bean.postId, status, bean.postType, new MomentsApi.MomentsCallback() {
                    @Override
                    public void onSuccess(String data) {
                        String myPortrait = UserUtils.getPortrait(mContext);
                        // bean.likeStatus is only updated further down, so here it still holds the
                        // value from before the request, and the branch matches the action that
                        // just succeeded.
                        if (bean.likeStatus == 1) {
                            /*如果是取消赞成功，则移除取消赞的头像链接*/
                            if (!ListUtils.isEmpty(bean.imgLikeList)) {
                                bean.imgLikeList.remove(myPortrait);
                            }
                        } else {
                            /*如果是赞成功，将自己的头像添加到头像列表中，实现即刻刷新*/
                            if (ListUtils.isEmpty(bean.imgLikeList)) {
                                bean.imgLikeList = new ArrayList<>();
                                bean.imgLikeList.add(UserUtils.getPortrait(mContext));
                            } else {
                                bean.imgLikeList.add(0, myPortrait);
                            }
                        }

                        // The new state is written only after the server confirms it. The "praise"
                        // payload is then passed to notifyItemChanged for that row.
                        bean.likeStatus = status;
                        bean.likeCount = finalCount;
                        mMomentsAdapter.notifyItemChanged(position, "praise");
                    }
                });
            }
        });

        // Comment rows with postId 0 do nothing. Any other postId fetches that post and opens it.
        mCommentAdapter.setOnItemClickListener(new AuditingCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(AuditingCommentEntity.DataBean commentBean, int position) {
                if (commentBean.postId != 0) {
                    postDetailWithID(commentBean.postId);
                }
            }
        });

        // A long press starts deleteComment, which itself checks whether the current user may
        // delete.
        mCommentAdapter.setOnLongClickListener(new AuditingCommentAdapter.OnLongClickListener() {
            @Override
            public void onLongClick(AuditingCommentEntity.DataBean commentBean, int position) {
                deleteComment(commentBean,position);
            }
        });

        mCommentAdapter.setOnPortrtaitListener(new AuditingCommentAdapter.OnPortrtaitListener() {
            @Override
            public void onPortraitClick(int position, String userId) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                skipAct(DD.class, bundle);
            }
        });

        // Reply rows follow the same rule as comment rows: postId 0 is ignored.
        mApplyAdapter.setOnItemClickListener(new ReplyCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(CommentListEntity.DataBean.ReplyListBean replyBean, int position) {
                if (replyBean.postId != 0) {
                    postDetailWithID(replyBean.postId);
                }
            }
        });

        // A long press starts deleteApply, which acts only for admins.
        mApplyAdapter.setOnLongClickListener(new ReplyCommentAdapter.OnLongClickListener() {
            @Override
            public void onLongClick(CommentListEntity.DataBean.ReplyListBean replyBean, int position) {
                deleteApply(replyBean,position);
            }
        });
    }

    /**
     * 查看具体动态
     * @param postId
     */
    private void postDetailWithID(long postId) {
        // The progress dialog is hidden in both onFailed and onSuccess, so it is dismissed
        // whichever way the request ends.
        showProgressDialog();
        MomentsApi.postDetail(mContext, postId, new MomentsApi.MomentsCallback2() {

            @Override
            public void onFailed() {
                hideProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                hideProgressDialog();
                MomentsDetailEntity detailEntity = new Gson().fromJson(data, MomentsDetailEntity.class);
                Bundle bundle = new Bundle();
                // Converts the fetched detail into the same bean type that postDetail sends. It
                // passes auditingType 4, where postDetail passes 3.
                bundle.putSerializable("momentsBean", MomentsApi.getMomentsBean(detailEntity.data));
                bundle.putInt("auditingType", 4);
                skipAct(DY.class, bundle);
            }
        });
    }

    /**
     * 管理员审核动态
     * @param bean
     * @param position
     */
    private void auditingPost(final MomentListEntity.DataBean bean, final int position) {
        // The request is sent only after the user confirms. The row at the captured position is
        // removed only when the server call succeeds.
        new CommonDialog.Builder(mContext).setTitle(getString(R.string.common_tip))
                        .setMessage("要通过这条动态么？")
                        .setPositiveButton("通过", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On the posts tab, approval calls auditingPost with 1 and an
                                // empty string. On any other tab it calls auditingCrawling with
                                // the poster id, post id, 1 and actId.
                                if (mCurrType == POS_MOMENTS){
                                    MomentsApi.auditingPost(AuditingActivity.this,mContext,bean.postId, 1, "",new MomentsApi.MomentsCallback() {
                                        @Override
                                        public void onSuccess(String data) {
                                            mMomentsAdapter.remove(position);
                                        }
                                    });
                                }else{
                                    MomentsApi.auditingCrawling(mContext,bean.userId,bean.postId,1,bean.actId, new MomentsApi.MomentsCallback() {
                                        @Override
                                        public void onSuccess(String data) {
                                            mMomentsAdapter.remove(position);
                                        }
                                    });
                                }

                            }
                        }).setNegativeButton(getString(R.string.common_cancel), null)
                .create().show();
    }

    /**
     * 管理员文章不通过和用户删除文章
     * @param bean
     * @param position
     */
    private void deletePost(final MomentListEntity.DataBean bean, final int position) {
        new CommonDialog.Builder(mContext).setTitle(getString(R.string.common_tip))
                .setMessage(getString(R.string.moments_delete_ask))
                .setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // On the posts tab, the user's own post is deleted through deletePost.
                        // Another user's post is rejected through auditingPost with 2, the same
                        // endpoint that approval calls with 1.
                        if (mCurrType == POS_MOMENTS){

                            if (bean.userId.equals(UserUtils.getUserId(mContext))) {
                                MomentsApi.deletePost(AuditingActivity.this,mContext,bean.postId,new MomentsApi.MomentsCallback() {
                                    @Override
                                    public void onSuccess(String data) {
                                        mMomentsAdapter.remove(position);
                                    }
                                });
                            } else {
                                MomentsApi.auditingPost(AuditingActivity.this,mContext,bean.postId, 2, "",new MomentsApi.MomentsCallback() {
                                    @Override
                                    public void onSuccess(String data) {
                                        mMomentsAdapter.remove(position);
                                    }
                                });
                            }

                        }else{
                            MomentsApi.auditingCrawling(mContext,bean.userId,bean.postId,
                                    2,bean.actId, new MomentsApi.MomentsCallback() {
                                        @Override
                                        public void onSuccess(String data) {
                                            mMomentsAdapter.remove(position);
                                        }
                                    });
                        }

                    }
                }).setNegativeButton(getString(R.string.common_cancel), null)
                .create().show();
    }

    /**
     * 管理员删除回复
     * @param bean
     */
    private void deleteApply(final CommentListEntity.DataBean.ReplyListBean bean, final int position) {
        // Only admins get the dialog. For anyone else a long press on a reply does nothing.
        if (UserUtils.isAdmin(mContext)) {
            new CommonDialog.Builder(mContext).setTitle(getString(R.string.common_tip))
                    .setMessage("要删除这条回复么？")
                    .setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MomentsApi.auditingApply(AuditingActivity.this,mContext,bean.replyId,new MomentsApi.MomentsCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    mApplyAdapter.remove(position);
                                }
                            });
                        }
                    }).setNegativeButton(getString(R.string.common_cancel), null)
                    .create().show();
        }
    }

    /**
     * 管理员删除评论/和用户删除评论
     * @param bean
     * @param position
     */
    private void deleteComment(final AuditingCommentEntity.DataBean bean, final int position) {
        // The dialog opens only for an admin or for the comment's author; anyone else gets no
        // response to the long press.
        if (UserUtils.isAdmin(mContext) || UserUtils.getUserId(mContext).equals(bean.userId)) {
            new CommonDialog.Builder(mContext).setTitle(getString(R.string.common_tip))
                    .setMessage("要删除这条评论么？")
                    .setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // This condition is true exactly when the current user wrote the
                            // comment, so authors delete through deleteComment. The outer check
                            // means only an admin reaches the else branch, which rejects through
                            // auditingComment with 2.
                            if (UserUtils.getUserId(mContext).equals(bean.userId) || (UserUtils.isAdmin(mContext) && UserUtils.getUserId(mContext).equals(bean.userId))) {
                                MomentsApi.deleteComment(AuditingActivity.this,mContext,bean.commentId,new MomentsApi.MomentsCallback() {
                                    @Override
                                    public void onSuccess(String data) {
                                        mCommentAdapter.remove(position);
                                    }
                                });
                            }else{
                                MomentsApi.auditingComment(AuditingActivity.this,mContext,bean.commentId,2,"",new MomentsApi.MomentsCallback() {
                                    @Override
                                    public void onSuccess(String data) {
                                        mCommentAdapter.remove(position);
                                    }
                                });
                            }

                        }
                    }).setNegativeButton(getString(R.string.common_cancel), null)
                    .create().show();
        }
    }

    /**
     * 查看动态
     * @param bean
     */
    private void postDetail(MomentListEntity.DataBean bean) {
        // Sends the list row as the moments bean with auditingType 3 and request code 111.
        // onActivityResult only calls super, so nothing in this class reacts to that code.
        Intent intent = new Intent(mContext, DY.class);
        intent.putExtra("momentsBean", MomentsApi.getMomentsBean(bean));
        intent.putExtra("auditingType",3);
        startActivityForResult(intent, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in initViews so EventBus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler changes adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentsEvent(NotifyMomentsChangeEvent event) {
        // Any exception is caught and printed, so a position that is no longer in range does not
        // crash the screen.
        try {
            MomentListEntity.DataBean mDataBean = event.mDataBean;
            // A deleted post removes the row at mCurrPosition. Otherwise the deletion flag, like
            // status and count, and recommendStatus are copied onto the adapter item at
            // mCurrPosition - 1, and refreshItem is called with mCurrPosition.
            if (mDataBean.isDelete) {
                mMomentsAdapter.remove(mCurrPosition);
            } else {
                MomentListEntity.DataBean updateBean = mMomentsAdapter.getData().get(mCurrPosition - 1);
                updateBean.isDelete = mDataBean.isDelete;
                updateBean.likeStatus = mDataBean.likeStatus;
                updateBean.likeCount = mDataBean.likeCount;
                updateBean.recommendStatus = mDataBean.recommendStatus;
                mMomentsAdapter.refreshItem(updateBean,mCurrPosition);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
