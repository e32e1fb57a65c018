/*
 * Shows one post's detail screen: a header list with the post itself, a paged list of its
 * comments, a like button, and keyboard dialogs for commenting and replying. The post arrives as a
 * MomentsBean intent extra and is held in momentBean, which the header adapter, the like and
 * comment counters and every request read. initData loads comment pages through MomentsApi and can
 * first reload the post. Like, comment, reply and delete actions update momentBean and the
 * adapters, and set mMomentsChange. When the screen stops with that flag set, onStop posts the
 * updated bean on EventBus so other screens can refresh.
 */
package t;

import a.CommonDialog;
import a.ToastUtils;
import a.CommonTitleView;
import a.UserHeadView;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.InputUtils;
import com.ixritec.getdoll.common.utils.ListUtils;
import com.ixritec.getdoll.common.utils.RcvUtils;
import com.ixritec.getdoll.common.utils.SoftKeyBoardListener;
import com.ixritec.getdoll.modular.moments.adapter.MomentsAdapter;
import com.ixritec.getdoll.modular.moments.adapter.MomentsDetailAdapter;
import com.ixritec.getdoll.modular.moments.bean.MomentsBean;
import com.ixritec.getdoll.modular.moments.entity.CommentListEntity;
import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;
import com.ixritec.getdoll.modular.moments.entity.MomentsDetailEntity;
import com.ixritec.getdoll.modular.moments.event.NotifyDeleteMomentsEvent;
import com.ixritec.getdoll.modular.moments.event.NotifyMomentsChangeEvent;
import com.ixritec.getdoll.modular.user.personlinfo.focus.FocusStatusChangeEvent;
import com.ixritec.getdoll.modular.user.personlinfo.focus.FocusUserContract;
import com.ixritec.getdoll.modular.user.personlinfo.focus.FocusUserPresenter;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.widget.image.transfer.Transferee;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import i.CF;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import l.DD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Implements FocusUserView so that FocusUserPresenter, attached in initViews and detached in
 * onDestroy, can call back into this screen when following the post's author.
 */
public class DY extends BaseActivity implements FocusUserContract.FocusUserView {
    private static final String TAG = "DY";

    /**
     * Intent int extra naming a comment to scroll to after the first page loads; the default of -1
     * means no comment is targeted.
     */
    public static final String BUNDLE_COMMENT_ID = "BUNDLE_COMMENT_ID";
    public static final String BUNDLE_RESULT_MOMENTS_BEAN = "bundle_moments_bean";

    private CommonTitleView mTitle;
    private AppBarLayout mAppBarLayout;
    private View mViewTitleCollapsing;
    private UserHeadView mUserHeadViewTitle;
    private TextView mTxtNameTitle;
    private View mViewBackTitle;
    private RecyclerView mRcvHead;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefresh;
    /**
     * The reply target fields are set together by the comment and reply click listeners in
     * initAdapter, and replyComment reads them when the dialog submits.
     */
    private int mReplyCommentId;
    /**
     * Holds PUBLISH_COMMENT or REPLY_COMMENT; the input dialog's callback checks it at submit time
     * to choose between publishComment and replyComment.
     */
    private int replyType;
    private String mReplyToUserName;
    private boolean mReplyToIsLocal;
    /**
     * The dialog most recently returned by InputUtils; the keyboard-hide listener dismisses it
     * when the soft keyboard closes.
     */
    private Dialog mDialogInput;
    private View mLlPraise;
    private TextView mTvPraiseNum;
    private ViewGroup mRlPraiseShare;
    private TextView mTxtCommentSize;
    private View mViewComment;
    private TextView mTvCommentNum;
    /**
     * Read from the intent with a default of 0 and passed unchanged to both adapters.
     */
    private int auditingType;
    private TextView mTvReply;
    private int mReplyToUserId;
    private Transferee mTransferee;
    private FocusUserPresenter mFocusUserPresenter;

    /**
     * Values for replyType: a top-level comment on the post, or a reply under an existing comment.
     */
    public static final int PUBLISH_COMMENT = 0;
    public static final int REPLY_COMMENT = 1;
    private MomentsDetailAdapter mAdapter;
    private MomentsDetailAdapter mAdapterHead;
    private MomentsBean momentBean;

    /**
     * Paging state: currPage starts at 1 and only advances after a non-empty page, while
     * lastCommentId is the id of the last comment now in the adapter; a refresh resets them to 1
     * and 0.
     */
    private int currPage = 1;
    /**
     * Number of comments requested per page.
     */
    private int pageSize = 50;
    private int lastCommentId;

    /**
     * Receives the screen coordinates of the tapped comment view from getLocationOnScreen.
     */
    private int[] rect = new int[2];
    /**
     * Set after a header reload, a like, a new comment or reply, or a deletion, and read in onStop
     * to decide whether to post NotifyMomentsChangeEvent.
     */
    private boolean mMomentsChange = false; // 动态是否有变化 用于刷新动态首页内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_detail);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The presenter is attached here and detached in onDestroy, so focus callbacks only reach
        // a live activity.
        mFocusUserPresenter = new FocusUserPresenter();
        mFocusUserPresenter.attachView(this);
        BuriedPointUtils.updating_details();

        // EventBus registration needs at least one @Subscribe method on this class, which
        // onMomentsEvent provides; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // If reading the extras throws, momentBean stays null, and initData, praiseNum and
        // initTitle then return without doing anything.
        try {
            auditingType = getIntent().getIntExtra("auditingType", 0);
            momentBean = (MomentsBean) getIntent().getSerializableExtra("momentsBean");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTitle = (CommonTitleView) findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRcvHead = (RecyclerView) findViewById(R.id.rcv_head);
        mTvReply = (TextView) findViewById(R.id.tv_reply);
        mTvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);
        mLlPraise = findViewById(R.id.ll_praise);
        mRlPraiseShare = (ViewGroup) findViewById(R.id.rl_praise_share);
        mRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mTxtCommentSize = (TextView) findViewById(R.id.txt_comment_size);
        mViewComment = findViewById(R.id.fyt_comment);
        mTvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        // When the app bar has scrolled up more than 100dp, the normal title is swapped for the
        // collapsing bar with avatar, name and back button, and it is swapped back below that. For
        // example, an offset of -120dp shows the collapsing bar. The visibility checks skip
        // redundant updates. The lambda only reads mViewTitleCollapsing when it runs, so the
        // assignment a few lines below is enough as long as no offset is sent before then.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
                if (verticalOffset < -DensityUtils.dp2px(mContext, 100)) {
                    if (mViewTitleCollapsing.getVisibility() == View.GONE) {
                        mViewTitleCollapsing.setVisibility(View.VISIBLE);
                        mTitle.setVisibility(View.GONE);
                    }
                } else {
                    if (mViewTitleCollapsing.getVisibility() == View.VISIBLE) {
                        mViewTitleCollapsing.setVisibility(View.GONE);
                        mTitle.setVisibility(View.VISIBLE);
                    }
                }
        });
        mViewTitleCollapsing = findViewById(R.id.view_title_collapsing);
        mUserHeadViewTitle = (UserHeadView) findViewById(R.id.user_head_title);
        mTxtNameTitle = (TextView) findViewById(R.id.txt_name_title);
        mViewBackTitle = findViewById(R.id.view_back_title);
        // These views share one single-click listener, and its branches pick the action by view
        // id.
        mViewBackTitle.setOnClickListener(singleClickListener);
        mTvReply.setOnClickListener(singleClickListener);
        mLlPraise.setOnClickListener(singleClickListener);
        mUserHeadViewTitle.setOnClickListener(singleClickListener);
        mTxtNameTitle.setOnClickListener(singleClickListener);
        mViewComment.setOnClickListener(singleClickListener);
        RcvUtils.closeItemChangeAnimations(mRecyclerView);
        RcvUtils.closeItemChangeAnimations(mRcvHead);
        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(true);
        // A pull-to-refresh reloads the post header (getHead true) and the first comment page.
        // Load more only fetches the next page from the current cursor.
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                initData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(true, true);
            }
        });

        // Closing the keyboard also closes the input dialog and shows again the like/share bar
        // that replyStatus hid.
        SoftKeyBoardListener.setListener(mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height, int wide, int offset) {

            }

            @Override
            public void keyBoardHide(int height, int wide, int offset) {
                if (mDialogInput != null) {
                    mDialogInput.dismiss();
                }
                mRlPraiseShare.setVisibility(View.VISIBLE);
            }
        });
        // Sends system back presses through back(), so the gesture and both title back buttons
        // close the screen the same way.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        });
        mTransferee = Transferee.getDefault(mContext);
        // The counters first show the values carried in the intent's bean. initAdapter must run
        // before initData, because initData draws the header through mAdapterHead at once. The
        // first load skips the header request and scrolls to the comment named by
        // BUNDLE_COMMENT_ID, if any.
        praiseNum();
        setCommentNum();
        initAdapter();
        initData(true,false,getIntent().getIntExtra(BUNDLE_COMMENT_ID, -1));
        initTitle();
    }

    /**
     * Fills the collapsing title bar with the author's nickname and a 30dp avatar, using the level
     * that UserUtils derives from level and effectClosed.
     */
    private void initTitle() {
        if (momentBean != null) {
            mTxtNameTitle.setText(momentBean.nickName);
            int userLevel = UserUtils.getShowUserLevel(momentBean.level, momentBean.effectClosed);
            UserUtils.setUserHeader(mUserHeadViewTitle, userLevel, DensityUtils.dp2px(mContext, 30), true);
            mUserHeadViewTitle.disPlayUserImage(momentBean.portrait);
        }
    }


    /**
     * Fetches a comment page without reloading the post header.
     */
    private void initData(boolean isRefresh) {
        initData(isRefresh, false);
    }
    /**
     * Same as the three-argument form with no comment to scroll to (-1).
     */
    private void initData(boolean isRefresh,boolean getHead ) {
        initData(isRefresh,getHead,-1);
    }
    /**
     * Reloads the post when getHead is set, then always requests one comment page. Both requests
     * are asynchronous and may finish in either order. isRefresh chooses between replacing the
     * list from page 1 and appending at the current cursor. commentIdNeedShow, when not -1, is
     * searched for in the loaded list and scrolled into view.
     */
    private void initData(final boolean isRefresh, boolean getHead,  final int commentIdNeedShow) {
        if (momentBean == null) {
            return;
        }
        if(getHead){
            // On success the parsed detail replaces momentBean, so later actions use the server's
            // like and comment counts. The header, the counters and the change flag are updated to
            // match.
            MomentsApi.postDetail(mContext, momentBean.postId, new MomentsApi.MomentsCallback2() {
                @Override
                public void onFailed() {
                    // The progress dialog is hidden on both outcomes.
                    hideProgressDialog();
                }

                @Override
                public void onSuccess(String response) {
                    hideProgressDialog();
                    MomentsDetailEntity momentsDetailEntity = new Gson().fromJson(response, MomentsDetailEntity.class);
                    momentBean = MomentsApi.getMomentsBean(momentsDetailEntity.data);
                    mAdapterHead.refreshData(momentBean, null);
                    praiseNum();
                    setCommentNum();
                    mMomentsChange = true;
                }
            });
        } else {
            //先刷新头部
            mAdapterHead.refreshData(momentBean, null);
        }

        // A refresh restarts paging from page 1 with a zero cursor, and the previous list is
        // replaced when the response arrives.
        if (isRefresh) {
            currPage = 1;
            lastCommentId = 0;
        }

        MomentsApi.commentList(mContext, momentBean.postId, lastCommentId, pageSize, currPage, new MomentsApi.MomentsCallback2() {
            @Override
            public void onSuccess(String response) {
                CommentListEntity commentListEntity = new Gson().fromJson(response, CommentListEntity.class);
                // Each branch ends the matching refresh or load-more animation, then replaces or
                // appends the adapter data.
                if (isRefresh) {
                    mRefresh.finishRefresh();
                    mAdapter.refreshData(null, commentListEntity.data);
                } else {
                    mRefresh.finishLoadMore();
                    mAdapter.loadmoreData(null, commentListEntity.data);
                }

                // Any non-empty page advances currPage and keeps load-more enabled, even if it
                // held fewer than pageSize items. An empty page marks the end. For example, a
                // first refresh returning 50 comments leaves currPage at 2. A later load returning
                // 0 sets no-more-data and leaves currPage at 2.
                int loadSize = commentListEntity.data.size();
                if (loadSize > 0) {
                    currPage++;
                    mRefresh.setNoMoreData(false);
                } else {
                    mRefresh.setNoMoreData(true);
                }

                // The cursor comes from the last item in the adapter, not the last item of this
                // response. It keeps its previous value when the list is empty.
                if (!mAdapter.getData().isEmpty()) {
                    lastCommentId = mAdapter.getData().get(mAdapter.getData().size() - 1).commentId;
                }

                // The displayed count is the number of loaded comments, not a server total.
                setCommentNumber();

                if (commentIdNeedShow != -1) {
                    int position = -1;
                    // Linear search over the loaded comments. If the wanted id sits at index 3,
                    // scrollToItemBottom(3) runs; if it is not on this page, nothing scrolls.
                    for (int i = 0, count = mAdapter.getItemCount(); i < count; i++) {
                        if (mAdapter.getItem(i).commentId == commentIdNeedShow) {
                            position = i;
                            break;
                        }
                    }

                    if (position != -1) {
                        scrollToItemBottom(position);
                    }
                }
            }

            @Override
            public void onFailed() {
                // A failed refresh clears the list, but a failed load-more keeps what was already
                // shown.
                if (isRefresh) {
                    mRefresh.finishRefresh();
                    mAdapter.refreshData(null, new ArrayList<CommentListEntity.DataBean>());
                } else {
                    mRefresh.finishLoadMore();
                }
            }
        });
    }

    /**
     * 设置评论数量
     */
    private void setCommentNumber() {
        // Takes the comment count from the adapter's data, writes it into the post input's hint
        // text and into momentBean.commentSize, then updates the badge through setCommentNum.
        int size = mAdapter.getData().size();
        mTvCommentNum.setText(mContext.getString(R.string.moments_delete_new_comment_count_input,size));
        momentBean.commentSize = size;
        setCommentNum();
    }

    /**
     * Both the header adapter and the comment adapter get the same listeners, so the actions below
     * respond the same way from either list.
     */
    private void initAdapter(RecyclerView recyclerview, MomentsDetailAdapter adapter) {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(adapter);
        adapter.setOnSingleCommentClickListener(new MomentsDetailAdapter.onSingleCommentClickListener() {
            @Override
            public void onSingleCommentClick(View view, CommentListEntity.DataBean dataBean) {
                // Tapping a comment makes that comment both the parent and the target: replies go
                // under its commentId and are addressed to its author. The local-only flag is
                // copied so that replyComment can keep replies to unsent comments off the network.
                replyType = REPLY_COMMENT;
                view.getLocationOnScreen(rect);
                mReplyCommentId = dataBean.commentId;
                mReplyToUserId = Integer.valueOf(dataBean.userId);
                mReplyToIsLocal = dataBean.hitSensitiveWordsAndShowInLocal;
                mReplyToUserName = dataBean.nickName;
                replyStatus("回复 " + dataBean.nickName);
            }
        });
        adapter.setOnReplyCommentClickListener(new MomentsDetailAdapter.onReplyCommentClickListener() {
            @Override
            public void onReplyCommentClick(View view, CommentListEntity.DataBean dataBean,
                                            CommentListEntity.DataBean.ReplyListBean replyBean) {
                // Tapping a reply still posts under the parent comment's id, but addresses the
                // reply's author and uses that reply's local-only flag.
                replyType = REPLY_COMMENT;
                view.getLocationOnScreen(rect);
                mReplyCommentId = dataBean.commentId;
                mReplyToUserId = replyBean.fromUserId;
                mReplyToUserName = replyBean.fromUserName;
                mReplyToIsLocal = replyBean.hitSensitiveWordsAndShowInLocal;
                replyStatus("回复 " + replyBean.fromUserName);
            }
        });
        adapter.setOnLongClickListener(new MomentsDetailAdapter.OnLongClickListener() {
            @Override
            public void onLongClick(CommentListEntity.DataBean dataBean, int position) {
                // The tracking call runs on every long press, while deleteComment itself decides
                // whether the current user may delete.
                BuriedPointUtils.updating_commentcancel();

                deleteComment(dataBean, position);
            }
        });
        adapter.setOnPortrtaitListener(new MomentsAdapter.OnPortrtaitListener() {
            @Override
            public void onPortraitClick(final String portrait, final int position, final String userId) {
                // Opens DD with the tapped user's id only when UserUtils.isAdmin is true; for
                // other users a portrait tap does nothing.
                if (UserUtils.isAdmin(mContext)) {
                    //如果是admin账号 可以看到用户信息
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", userId);
                    skipAct(DD.class, bundle);
                }
            }

            @Override
            public void onPortraitLongClick(final String portrait, final int position, final String userId) {
                // Long press behaves exactly like a tap.
                if (UserUtils.isAdmin(mContext)) {
                    //如果是admin账号 可以看到用户信息
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", userId);
                    skipAct(DD.class, bundle);
                }
            }
        });
        adapter.setOnDeleteListener(new MomentsDetailAdapter.OnDeleteListener() {
            @Override
            public void onDelete() {
                new CommonDialog.Builder(mContext)
                        .setTitle(getString(R.string.common_tip))
                        .setMessage(getString(R.string.moments_delete_ask))
                        .setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // momentBean.userId is compared as a string with the current user
                                // id. The author's own post goes to deletePost, and any other goes
                                // to auditingPost with 2 and an empty string. Both success paths
                                // mark the bean deleted, post NotifyDeleteMomentsEvent with the
                                // post id and close the screen.
                                if (momentBean.userId.equals(UserUtils.getUserId(mContext))) {
                                    MomentsApi.deletePost(DY.this, mContext, momentBean.postId, new MomentsApi.MomentsCallback() {

                                        @Override
                                        public void onSuccess(String response) {
                                            momentBean.isDelete = true;
                                            EventBus.getDefault().post(new NotifyDeleteMomentsEvent(momentBean.postId));
                                            back();
                                        }
                                    });
                                } else {
                                    MomentsApi.auditingPost(DY.this, mContext, momentBean.postId, 2, "", new MomentsApi.MomentsCallback() {
                                        @Override
                                        public void onSuccess(String response) {
                                            momentBean.isDelete = true;
                                            //删除，动态首页刷新
                                            EventBus.getDefault().post(new NotifyDeleteMomentsEvent(momentBean.postId));
                                            back();
                                        }
                                    });
                                }

                            }
                        })
                        .setNegativeButton(getString(R.string.common_cancel), null)
                        .create().show();
            }
        });
        // The clicked item is ignored, and the follow request always targets the post's author
        // with the fan statuses stored in momentBean.
        adapter.setOnFocusClickListener(
                focusItem -> {
                    focusUser();
                }
        );
        adapter.setOnReplyCommentLongClickListener(new MomentsDetailAdapter.onReplyCommentLongClickListener() {
            @Override
            public void onReplyCommentClick(View view, CommentListEntity.DataBean dataBean, CommentListEntity.DataBean.ReplyListBean replyBean, int pos) {
                deleteReplay(replyBean, pos);
            }

        });
    }

    /**
     * Does nothing when no post is loaded.
     */
    private void focusUser() {
        if (momentBean != null) {
            mFocusUserPresenter.focusUser(momentBean.userFansStatus, momentBean.friendUserFansStatus,
                    momentBean.userId);
        }
    }

    private void initAdapter() {
        // The last constructor argument is false for the comment list and true for the header. The
        // header adapter is only fed momentBean through refreshData(momentBean, null).
        mAdapter = new MomentsDetailAdapter(mContext, mTransferee, auditingType, false);
        mAdapterHead = new MomentsDetailAdapter(mContext, mTransferee, auditingType, true);
        initAdapter(mRecyclerView, mAdapter);
        initAdapter(mRcvHead, mAdapterHead);

    }

    /**
     * Hides the like/share bar while the keyboard dialog is open; the keyboard-hide listener shows
     * it again. Callers set replyType, and the reply fields if needed, before this call, because
     * the callback reads them only when the user submits.
     */
    private void replyStatus(String hint) {

        mRlPraiseShare.setVisibility(View.GONE);

        mDialogInput = InputUtils.showKeyboardInputDialog(mContext, hint,
                input -> {
                    if (replyType == PUBLISH_COMMENT) {
                        publishComment(input);
                    } else {
                        replyComment(input);
                    }
                });
    }

    /**
     * Toggles the like from the current likeStatus: 1 means unlike. The new count is worked out
     * before the request, but momentBean is only changed on success. For example, likeCount 10
     * with likeStatus 1 sends status 0 and becomes 9 once confirmed. The tracking call only fires
     * when liking.
     */
    private void praise() {
        int likeCount = momentBean.likeCount;
        int likeStatus = momentBean.likeStatus;
        final int status;
        if (likeStatus == 1) {
            likeCount--;
            status = 0;
        } else {
            likeCount++;
            status = 1;
            BuriedPointUtils.like_community();
        }
        final int finalCount = likeCount;
        MomentsApi.praiseOrCancel(mContext, momentBean.postId, status, momentBean.postType,
                new MomentsApi.MomentsCallback() {
                    @Override
                    public void onSuccess(String response) {
                        mMomentsChange = true;
                        String portrait = UserUtils.getPortrait(mContext);
                        // momentBean.likeStatus still holds the old value here, so 1 means the
                        // user just unliked and their own portrait is removed. Otherwise the
                        // portrait goes first in the list, creating the list if it is empty or
                        // null.
                        if (momentBean.likeStatus == 1) {
                            //取消点赞
                            if (!ListUtils.isEmpty(momentBean.imgLikeList)) {
                                momentBean.imgLikeList.remove(portrait);
                            }
                        } else {
                            if(ListUtils.isEmpty(momentBean.imgLikeList)) {
                                momentBean.imgLikeList = new ArrayList<>();
                                momentBean.imgLikeList.add(UserUtils.getPortrait(mContext));
                            } else {
                                momentBean.imgLikeList.add(0,portrait);
                            }
                        }
                        momentBean.likeStatus = status;
                        momentBean.likeCount = finalCount;
                        praiseNum();
                        mAdapterHead.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Formats the comment badge: 0 or less shows nothing, more than 999 shows 999+, and anything
     * else shows the number. For example, 1000 gives 999+ and 42 gives 42.
     */
    private void setCommentNum() {
        String commentNum;
        if (momentBean.commentSize <= 0) {
            commentNum = "";
        } else if (momentBean.commentSize > 999) {
            commentNum = "999+";
        } else {
            commentNum = String.valueOf(momentBean.commentSize);
        }

        mTxtCommentSize.setText(commentNum);
    }

    /**
     * Same format for the like count. The like button's selected state follows likeStatus == 1.
     */
    private void praiseNum() {
        if (momentBean == null) {
            return;
        }
        if (momentBean.likeCount > 0) {
            mTvPraiseNum.setText(momentBean.likeCount > 999 ? "999+" : "" + momentBean.likeCount);
        } else {
            mTvPraiseNum.setText("");
        }

        mLlPraise.setSelected(momentBean.likeStatus == 1);
    }

    /**
     * The confirm dialog only appears for admins or the comment's author; a long press by anyone
     * else does nothing.
     */
    private void deleteComment(final CommentListEntity.DataBean bean, final int position) {
        if (UserUtils.isAdmin(mContext) || UserUtils.getUserId(mContext).equals(bean.userId + "")) {
            new CommonDialog.Builder(mContext)
                    .setTitle(getString(R.string.common_tip))
                    .setMessage(getString(R.string.moments_delete_ask_comment))
                    .setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Comments kept only on this device (sensitive-word hits) are never
                            // sent to the server, so they are removed locally and the network
                            // branch is skipped.
                            if (checkLocalCommentAndDelete(bean, position)) return;
                            // Both clauses need the current user to be the author. So the author's
                            // own comments are deleted, and an admin removing someone else's
                            // comment goes to auditingComment with 2 and an empty string.
                            if (UserUtils.getUserId(mContext).equals(bean.userId + "")
                                    || (UserUtils.isAdmin(mContext) && UserUtils.getUserId(mContext).equals(bean.userId + ""))) {
                                // 自己的评论直接删除，否则转为举报
                                MomentsApi.deleteComment(DY.this, mContext, bean.commentId, new MomentsApi.MomentsCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // position is the index captured at the long press. The
                                        // range change rebinds the rows after it so that their
                                        // bound positions shift down by one.
                                        mAdapter.getData().remove(position);
                                        mAdapter.notifyItemRemoved(position);
                                        mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size() - position);

                                        momentBean.commentSize = mAdapter.getItemCount();
                                        mMomentsChange = true;
                                        setCommentNumber();
                                    }
                                });
                            } else {
                                //用户删除评论——实则是举报评论
                                MomentsApi.auditingComment(DY.this, mContext, bean.commentId, 2, "", new MomentsApi.MomentsCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        mMomentsChange = true;
                                        mAdapter.getData().remove(position);
                                        mAdapter.notifyItemRemoved(position);
                                        mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size() - position);

                                        momentBean.commentSize = mAdapter.getItemCount();
                                        setCommentNumber();
                                    }
                                });
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.common_cancel), null)
                    .create().show();
        }
    }

    /**
     * For a local-only comment, waits one second on the IO schedulers with the loading transformer
     * applied, then removes the row and updates the count. It returns true so that the caller
     * skips the server call; otherwise it returns false and changes nothing.
     */
    private boolean checkLocalCommentAndDelete(final CommentListEntity.DataBean bean, final int position) {
        if (bean.hitSensitiveWordsAndShowInLocal) {
            addSubscribe(Observable.just(bean).delay(1000, TimeUnit.MILLISECONDS).
                    compose(SchedulersCompat.applyIoSchedulers()).
                    compose(SchedulersCompat.processLoadAndComplete(this)).subscribe(commentBean -> {
                mAdapter.removeItem(position);
                setCommentNumber();
            }));
            return true;
        }
        return false;
    }

    /**
     * Sensitive-word check shared by publishing and replying, handled in MomentsApi.
     */
    private boolean containsSentiveChar(String text) {
        return MomentsApi.containsSentiveChar(text);
    }

    /**
     * Content that fails the sensitive-word check is never sent. After one second a success toast
     * appears, and a comment built from the local user profile and flagged local-only is appended
     * and scrolled to. Clean content is posted to the server instead, and the list then reloads.
     */
    private void publishComment(final String content) {
        if (containsSentiveChar(content)) {
            addSubscribe(Observable.just(content).delay(1000, TimeUnit.MILLISECONDS).
                    compose(SchedulersCompat.applyIoSchedulers()).subscribe(s -> {
                ToastUtils.toast(R.string.moments_comment_success);
                CommentListEntity.DataBean mComment = new CommentListEntity.DataBean();
                mComment.hitSensitiveWordsAndShowInLocal = true;
                mComment.content = content;
                mComment.portrait = UserUtils.getPortrait(DY.this);
                mComment.nickName = UserUtils.getNickName(DY.this);
                // The stored user id string must parse as an int, or parseInt throws inside the
                // subscriber.
                mComment.userId = Integer.parseInt(UserUtils.getUserId(DY.this));
                mComment.level = UserUtils.getUserLevel(DY.this);
                mComment.createTime = System.currentTimeMillis();

                // The increment is overwritten right away, because setCommentNumber recounts from
                // the adapter after addData.
                momentBean.commentSize++;
                mAdapter.addData(mComment);
                setCommentNumber();
                int position = mAdapter.getItemCount() - 1;
                scrollToItemBottom(position);
            }));
            return;
        }
        MomentsApi.publishComment(this, mContext, momentBean.postId, content, new MomentsApi.MomentsCallback2() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.toast(R.string.moments_comment_success);
                //评论成功的标识，用于刷新广场列表数据
                mMomentsChange = true;
                try {
                    JSONObject object = new JSONObject(response);
                    // The new comment's id comes from the response's data object. The full reload
                    // then refreshes the header counts and scrolls to that comment; if parsing
                    // fails, the reload runs without scrolling.
                    CommentListEntity.DataBean mComment = CF.getInstance().getGson().fromJson(object.getString("data"), CommentListEntity.DataBean.class);

                    initData(true,true,mComment.commentId);

                } catch (JSONException e) {
                    e.printStackTrace();
                    initData(true, true);
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void replyComment(final String content) {
        // The parent's row index is resolved before sending, and is -1 when that comment is not in
        // the loaded list.
        final int position = mAdapter.getPositionWithCommentID(mReplyCommentId);
        // The network path runs only for clean text replying to a comment or reply that exists on
        // the server. Otherwise the reply is shown locally without a request.
        if (!containsSentiveChar(content) && !mReplyToIsLocal) {
            MomentsApi.replyComment(this, mContext, mReplyCommentId, content, mReplyToUserId, String.valueOf(momentBean.postId), new MomentsApi.MomentsCallback2() {
                @Override
                public void onSuccess(String response) {
                    mMomentsChange = true;
                    try {
                        ToastUtils.toast(R.string.moments_reply_success);
                        // When the parent row is not loaded, the whole list is refreshed instead
                        // of patched.
                        if (position == -1) {
                            initData(true);
                            return;
                        }
                        JSONObject object = new JSONObject(response);
                        CommentListEntity.DataBean.ReplyListBean replyListBean = CF.getInstance().getGson().fromJson(object.getString("data"), CommentListEntity.DataBean.ReplyListBean.class);

                        // Appends the server's reply object to the parent, expands its replies,
                        // rebinds the row and scrolls after the rebind is laid out.
                        mAdapter.getItem(position).replyList.add(replyListBean);
                        mAdapter.getItem(position).showAllReplay =true;
                        mAdapter.notifyItemChanged(position);
                        mRecyclerView.post(() -> scrollToItemBottom(position));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        initData(true);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
            return;
        }

        //含敏感词的内容，本地显示，不需要请求接口
        addSubscribe(Observable.just(content).delay(1000, TimeUnit.MILLISECONDS).
                compose(SchedulersCompat.applyIoSchedulers()).subscribe(s -> {
            // The local reply only appears when the parent row is loaded; with position -1 nothing
            // happens, not even a toast.
            if (position != -1) {
                ToastUtils.toast(R.string.moments_reply_success);
                CommentListEntity.DataBean comment = mAdapter.getItem(position);
                CommentListEntity.DataBean.ReplyListBean mReply = new CommentListEntity.DataBean.ReplyListBean();
                mReply.createTime = System.currentTimeMillis();
                mReply.fromUserName = UserUtils.getNickName(this);
                mReply.toUserName = mReplyToUserName;
                mReply.toUserId = mReplyToUserId;
                mReply.fromUserId = Integer.parseInt(UserUtils.getUserId(this));
                mReply.content = content;

                // A comment with no replies may have a null list, so it is created before the
                // append.
                if (comment.replyList == null) {
                    comment.replyList = new ArrayList<>();
                }
                comment.showAllReplay =true;
                comment.replyList.add(mReply);
                mAdapter.notifyItemChanged(position);
                mRecyclerView.post(() ->scrollToItemBottom(position));
            }
        }));
    }

    /**
     * Every exit path ends here, and it only finishes the activity; onStop then posts any pending
     * change.
     */
    private void back() {
        finish();
    }

    /**
     * Collapses the header first, then on the next frame scrolls to the row after the target so
     * the target sits fully above it. The last row has no successor, so it is scrolled to
     * directly. For example, with 10 rows, position 3 scrolls to 4 and position 9 scrolls to 9.
     */
    private void scrollToItemBottom(int position) {
        appBarGoTop();
        mRecyclerView.post(() -> {
            if (position == mAdapter.getItemCount() - 1) {
                mRecyclerView.scrollToPosition(position);
            } else {
                mRecyclerView.scrollToPosition(position + 1);
            }
        });
    }

    /**
     * 头部
     */
    private void appBarGoTop() {
        //将appbar置到顶部

        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        // Moves the app bar up by the full height of the header list, so a 600px header gives an
        // offset of -600. This only happens when the behavior is an AppBarLayout.Behavior.
        CoordinatorLayout.Behavior<?> behavior = p.getBehavior();

        if (behavior instanceof AppBarLayout.Behavior) {
            // 设置当前AppBarLayout的偏移量
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-mRcvHead.getHeight());
        }
    }

    /**
     * Sends back a summary of the post: the loaded comments, keeping only the last five, and
     * commentSize set to the number loaded. For example, 8 loaded comments keep indices 3 to 7
     * with commentSize 8. Other screens receive the bean through NotifyMomentsChangeEvent.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mMomentsChange) {
            List<CommentListEntity.DataBean> beanList = mAdapter.getData();
            List<MomentListEntity.DataBean.CommentListBean> momentCommentList = comment2MomentComment(beanList);
            //动态中的评论只保留最后5条数据
            List<MomentListEntity.DataBean.CommentListBean> commentListBeanList = new ArrayList<>(
                    momentCommentList);
            if (momentCommentList.size() > 5) {
                commentListBeanList.clear();
                for (int i = momentCommentList.size() - 5; i < momentCommentList.size(); i++) {
                    commentListBeanList.add(momentCommentList.get(i));
                }
            }
            momentBean.commentList = commentListBeanList;
            momentBean.commentSize = momentCommentList.size();
            EventBus.getDefault().post(new NotifyMomentsChangeEvent(momentBean));
        }
    }

    /**
     * Copies the adapter's comments into a new list so that the copy can be trimmed without
     * touching the adapter's data.
     */
    private List<MomentListEntity.DataBean.CommentListBean> comment2MomentComment(List<CommentListEntity.DataBean> beanList) {
        //如果是相同的数据结构，就省事了
        return new ArrayList<>(beanList);
    }

    /**
     * Only the title's left icon is handled, and it closes the screen.
     */
    @Override
    public void onCommonTitleClick(View v) {
        if (v.getId() == R.id.iv_left_title) {
            back();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the presenter attach and EventBus registration done in initViews.
        super.onDestroy();
        mFocusUserPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 删除评论 或 回复
     */
    private void deleteReplay(final CommentListEntity.DataBean.ReplyListBean bean,final int position) {
        if (UserUtils.isAdmin(mContext) || UserUtils.getUserId(mContext).equals(bean.fromUserId + "")) {
            new CommonDialog.Builder(mContext)
                    .setTitle(getString(R.string.common_tip))
                    .setMessage(getString(R.string.moments_delete_ask_comment))
                    .setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (UserUtils.getUserId(mContext).equals(bean.fromUserId + "")
                                    || (UserUtils.isAdmin(mContext) && UserUtils.getUserId(mContext).equals(bean.fromUserId + ""))) {
                                // 自己的回复直接删除，否则转为举报
                                MomentsApi.deleteApply(DY.this, mContext, bean.replyId, new MomentsApi.MomentsCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        mAdapter.getData().get(position).replyList.remove(bean);
                                        mMomentsChange = true;
                                        mAdapter.notifyItemChanged(position);
                                    }
                                });
                            } else {
                                MomentsApi.auditingApply(DY.this, mContext,bean.replyId, new MomentsApi.MomentsCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        mAdapter.getData().get(position).replyList.remove(bean);
                                        mMomentsChange = true;
                                        mAdapter.notifyItemChanged(position);
                                    }
                                });
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.common_cancel), null)
                    .create().show();
        }

    }

    /**
     * The presenter's result is not applied to momentBean or the header here.
     */
    @Override
    public void focusUserSuccess(String target, int targetStatus, int mine, String friendUserId) {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Needed for the EventBus registration in initViews; it takes no action on focus status
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentsEvent(FocusStatusChangeEvent event) {
    }

    /**
     * Guards against repeated taps. The comment button and comment bar open the publish dialog,
     * the like area toggles the like, and the collapsing back button closes the screen.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.tv_reply || v.getId() == R.id.fyt_comment) {
                //评论
                replyType = PUBLISH_COMMENT;
                replyStatus(getString(R.string.moments_list_comment_input_tip));
            } else if (v.getId() == R.id.ll_praise) {
                //点赞，取消点赞
                praise();
            } else if (v.getId() == R.id.view_back_title) {
                back();
            }
        }
    };

}
