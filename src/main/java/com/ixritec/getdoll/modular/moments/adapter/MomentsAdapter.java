/*
 * Drives a RecyclerView of moment posts, optionally preceded by one header view, mapping each
 * adapter position to an index in mDataList by subtracting one whenever mHeaderView is set. A full
 * bind runs setCommData for the author, praise, delete and time, then setDataToMoments for the
 * content, image grid, comments and inline input row. A partial bind with a String payload then
 * redraws only the praise or recommendation state. Row taps are reported to listener fields, and
 * each field is checked for null before it is called. Refresh, load-more, replace, remove and
 * follow-status methods change the list in place and then notify the adapter, and
 * ChangeItemHandler spaces out the notifications when several rows change.
 */
package com.ixritec.getdoll.modular.moments.adapter;

import a.UserHeadView;
import a.GlideImageLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.listener.OnItemClickListener;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.InputUtils;
import com.ixritec.getdoll.common.utils.ListUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;
import com.ixritec.getdoll.modular.moments.event.NotifyDeleteMomentsEvent;
import com.ixritec.getdoll.modular.user.personlinfo.PersonalInfoResultBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.ixritec.getdoll.widget.image.transfer.TransferConfig;
import com.ixritec.getdoll.widget.image.transfer.Transferee;

import g.ImageInfo;
import g.ImageDisplayer;
import g.DisplayImageView;
import g.BZ;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 朋友圈列表
 */
public class MomentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MomentsAdapter";

    /**
     * Delay in milliseconds between the successive notifyItemChanged calls that ChangeItemHandler
     * makes when several rows change at once.
     */
    private static final long DURATION_WAIT_CHANGE = 150;

    /**
     * Page types passed as currType. PAGE_TYPE_AUDITING shows the delete button and a fixed tag on
     * every row, and PAGE_TYPE_POST is the only type on which a post with a topic shows its pinned
     * marker.
     */
    public static final int PAGE_TYPE_POST = 0;
    public static final int PAGE_TYPE_AUDITING = 1;//审核中
    public static final int PAGE_TYPE_ACTIVE = 3;//活动
    public static final int PAGE_TYPE_MSG = 4;//消息列表

    /**
     * Length limit handed to InputUtils.getMaxEmxLengthText before the nickname is shown.
     */
    public static final int NICK_NAME_MAX_LENGTH = 30;
    /**
     * Passed to each row's image grid through setPoolDispatchList, together with
     * mRecycledViewPool. Both pools are created once and last as long as the adapter.
     */
    private final RecyclerView.RecycledViewPool mRecycledViewPoolSingle;
    /**
     * Optional header at adapter position 0. When it is non-null, every data index is the adapter
     * position minus one and getItemCount adds one.
     */
    private View mHeaderView;
    /**
     * Page type fixed at construction. It decides whether the delete button and tag are visible
     * and whether pinned posts with a topic show their marker.
     */
    private int currType;
    private Context mContext;
    private Transferee transferee;
    private LayoutInflater mInflater;

    private OnPortrtaitListener onPortrtaitListener;
    private OnDeleteListener onDeleteListener;
    private OnPraiseListener onPraiseListener;
    private OnTagClickListener onTagClickListener;
    private OnShareListener onShareListener;
    private OnEditorRecomListener OnEditorRecomListener;
    private OnItemClickListener<MomentListEntity.DataBean> onItemClickListener;
    private List<MomentListEntity.DataBean> mDataList;
    private OnFocusClickListener mOnFocusClickListener;
    private OnCheckUserInfoListener mOnCheckUserInfoListener;
    private OnVideoPlayClickListener mOnVideoPlayClickListener;
    private OnShowInputCommentListener mOnShowInputCommentListener;

    private int[] mVideoSizeHorizontal;
    private int[] mVideoSizeVertical;
    private int mPraiseAvatarSize;
    private boolean mPersonalInfo;  //是否为个人信息使用,默认Fasle

    private PersonalInfoResultBean mPersonalInfoResultBean;

    /**
     * View types returned by getItemViewType. onCreateViewHolder only tells the header apart, so
     * ITEM_TYPE_NORMAL and ITEM_TYPE_SEND_DOLL (postType "1") get the same moment layout.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_NORMAL = 1;
    private static final int ITEM_TYPE_SEND_DOLL = 2;

    /**
     * Shared pool handed to every row's image grid, so all bound rows receive the same instance.
     */
    private RecyclerView.RecycledViewPool mRecycledViewPool= new RecyclerView.RecycledViewPool();
    /**
     * Read once from UserUtils at construction, so a later change in admin status shows only in a
     * newly built adapter. Admins see the delete button and recommendation tag on every row.
     */
    private boolean isAdmin;
    /**
     * Copy of the constructor's currType, used only to build the tag returned by getPlayTag.
     */
    private int mFragmentPosition;

    /**
     * Starts with an empty mutable list so that loadmoreData can append before any refresh. The
     * pixel sizes are resolved from the context once, here.
     */
    public MomentsAdapter(Context context, Transferee transferee, int currType, boolean isPersonalInfo) {
        this.mDataList = new ArrayList<>();
        mContext = context;
        this.currType = currType;
        this.mFragmentPosition = currType;
        this.transferee = transferee;
        mInflater = LayoutInflater.from(context);
        mVideoSizeHorizontal = new int[]{DensityUtils.dp2px(258.0F), DensityUtils.dp2px(193.0F)};
        mVideoSizeVertical = new int[]{DensityUtils.dp2px(200.0F), DensityUtils.dp2px(266.0F)};
        mRecycledViewPoolSingle = new RecyclerView.RecycledViewPool();
        mPraiseAvatarSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_18dp);
        mPersonalInfo = isPersonalInfo;
        isAdmin = UserUtils.isAdmin(mContext);
    }

    /**
     * Convenience constructor that passes false for isPersonalInfo.
     */
    public MomentsAdapter(Context context, Transferee transferee, int currType) {
        this(context, transferee, currType, false);
    }

    public void setPersonalInfoResultBean(PersonalInfoResultBean resultBean) {
        mPersonalInfoResultBean = resultBean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //判断如果是头部则返回头部ViewHolder
        if (mHeaderView != null && viewType == ITEM_TYPE_HEADER) {
            return new HeaderHolder(mHeaderView);
        }

        // Every other view type gets a moment row, including the header type when no header is
        // set. Inflating with the parent but attachToRoot false gives the view the parent's layout
        // params without adding it.
        View view = mInflater.inflate(R.layout.item_moments_list, parent, false);
        return new MomentsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder binds nothing. For moment rows the data index comes from the holder's
        // layout position, while the position argument is what the click listeners capture.
        if (holder instanceof MomentsAdapter.MomentsHolder) {
            MomentsHolder mHolder = (MomentsHolder) holder;
            int location = getRealPosition(holder);
            setCommData(mDataList.get(location), mHolder, position);
            setDataToMoments(mDataList.get(location), mHolder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation forwards to the two-argument onBindViewHolder, so a full bind
        // always happens first. The payload switch then re-applies praise or recommendation state
        // on top of it.
        super.onBindViewHolder(holder, position, payloads);
        if(payloads.isEmpty() || !(holder instanceof MomentsHolder)) {
            return;
        }

        MomentsHolder mHolder = (MomentsHolder) holder;
        // Removes the header slot from the position; for example, adapter position 3 with a header
        // reads mDataList index 2.
        MomentListEntity.DataBean dataBean = mDataList.get(mHeaderView == null ? position : position - 1);

        // Only the first payload is inspected, and it must be a String or the cast fails. Any
        // other payloads are ignored, and an unknown string adds nothing beyond the full bind.
        switch ((String) payloads.get(0)){
            case "refreshItem":
                refreshPraise(mHolder, dataBean);
                refreshRecom(mHolder, dataBean);
                break;
            case "praise":
                refreshPraise(mHolder, dataBean);
                break;
            case "recom":
                refreshRecom(mHolder, dataBean);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        int itemCount;
        // One extra slot for the header; for example, 10 posts with a header give 11 items.
        itemCount = mHeaderView == null ? mDataList.size() : mDataList.size() + 1;
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // postType "1" selects the send-doll type. With a header, position 0 is the header and
        // position n reads data index n-1.
        if (mHeaderView == null) {
            if ("1".equals(mDataList.get(position).postType)) {
                return ITEM_TYPE_SEND_DOLL;
            } else {
                return ITEM_TYPE_NORMAL;
            }
        } else {
            if(position == 0) {
                return ITEM_TYPE_HEADER;
            } else {
                if ("1".equals(mDataList.get(position - 1).postType)) {
                    return ITEM_TYPE_SEND_DOLL;
                } else {
                    return ITEM_TYPE_NORMAL;
                }
            }
        }

    }

    /**
     * Uses the holder's layout position, so the index matches the row as it is laid out, and
     * subtracts one when there is a header.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * Setting or clearing the header changes getItemCount and every position mapping but sends no
     * notification, so a full refresh has to follow.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    /**
     * Wraps the single header view; nothing is bound to it.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Adopts the caller's list instance rather than a copy, so later edits by the caller or by
     * loadmoreData act on that same list.
     */
    public void refreshData(List<MomentListEntity.DataBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();

    }

    /**
     * Appends to whatever list is current, which after refreshData is the caller's list, so that
     * list must be modifiable.
     */
    public void loadmoreData(List<MomentListEntity.DataBean> dataList) {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * itemIndex is an adapter position. Adding the new bean at its data index and then removing
     * the next slot replaces the old entry in place; for example, with a header, itemIndex 3
     * inserts at data index 2 and then removes the old bean, which has moved to index 3.
     */
    public void refreshItem(MomentListEntity.DataBean dataBean, int itemIndex) {
        if (mHeaderView == null) {
            mDataList.add(itemIndex, dataBean);
            mDataList.remove(itemIndex + 1);
        } else {
            mDataList.add(itemIndex - 1, dataBean);
            mDataList.remove(itemIndex);
        }


        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it only appear after a notify.
     */
    public List<MomentListEntity.DataBean> getData() {
        return mDataList;
    }

    /**
     * Takes an adapter position and converts it to a data index. With a header, position 0 removes
     * nothing and leaves postID at -1.
     */
    public void remove(int position) {
        int postID = -1;

        if (mHeaderView == null) {
            postID = mDataList.get(position).postId;
            mDataList.remove(position);
        } else {
            if (position > 0) {
                postID = mDataList.get(position - 1).postId;
                mDataList.remove(position - 1);

            }
        }


        // The removal is announced at the adapter position, and every later row is then marked
        // changed. This makes those rows rebind, so the positions their click listeners captured
        // are updated.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());

        // The delete event is posted on the default EventBus with the post's postId, only when a
        // post was actually taken out of the list.
        if (postID != -1) {
            EventBus.getDefault().post(new NotifyDeleteMomentsEvent(postID));
        }
    }

    /**
     * Linear search for the first post with this id. The data index found is shifted by one for
     * the header before notifying. Returns false, and notifies nothing, when no post matches.
     */
    public boolean removeWithID(int id) {
        boolean isSuccess = false;

        int position = -1;

        int length = mDataList.size();

        for (int i = 0; i < length; i++) {
            if (mDataList.get(i).postId == id) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            isSuccess = true;
            mDataList.remove(position);
            int adapterPosition = mHeaderView == null ? position : position + 1;
            notifyItemRemoved(adapterPosition);
            notifyItemRangeChanged(adapterPosition, getItemCount());
        }


        return isSuccess;
    }

    /**
     * @param dataBean       数据源
     * @param commonDataHold 控件封装类
     * @param position       列表位置
     */
    private void setCommData(MomentListEntity.DataBean dataBean,
                             MomentsBaseHolder commonDataHold,
                             int position) {

        // The level computed by UserUtils from the post's level and effectClosed is applied to the
        // portrait view together with a size of 36dp.
        int level = UserUtils.getShowUserLevel(dataBean.level, dataBean.effectClosed);
        UserUtils.setUserHeader(commonDataHold.mIvPortrait, level, DensityUtils.dp2px(mContext, 36), true);
        commonDataHold.mIvPortrait.disPlayUserImage(dataBean.portrait);
        commonDataHold.mTvUserName.setText(InputUtils.getMaxEmxLengthText(dataBean.nickName, NICK_NAME_MAX_LENGTH, true));

        // Delete is shown on every row of the auditing page and for admins. Otherwise it shows
        // only on posts whose userId equals the signed-in user's id, and here that userId must not
        // be null.
        if (currType == PAGE_TYPE_AUDITING) {
            commonDataHold.mTvDelete.setVisibility(View.VISIBLE);
        } else {
            if (isAdmin) {
                commonDataHold.mTvDelete.setVisibility(View.VISIBLE);
            } else {

                commonDataHold.mTvDelete.setVisibility(dataBean.userId.equals(UserUtils.getUserId(mContext)) ? View.VISIBLE : View.GONE);
            }
        }

        // Praise state is drawn by the same helper that the praise payload uses, so full and
        // partial binds show the same thing.
        refreshPraise(commonDataHold, dataBean);
        commonDataHold.mTvTime.setText(DateUtils.getFriendlyTime(dataBean.createTime));

        // Listeners are created anew on every bind so they capture this row's bean and position.
        commonDataHold.mIvPortrait.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                BuriedPointUtils.user_community();
                avatarCilcik(dataBean, position);
            }
        });

        commonDataHold.mIvPortrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                return avatarLongClick(dataBean, position);
            }
        });

        // postType "2" shows the service marker; TextUtils.equals treats a null postType as not
        // equal instead of throwing.
        commonDataHold.mViewUserService.setVisibility(TextUtils.equals(dataBean.postType, "2") ? View.VISIBLE : View.GONE);
        // Taps and long presses on the name are forwarded to the portrait, so both run through one
        // handler.
        commonDataHold.mTvUserName.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                commonDataHold.mIvPortrait.performClick();
            }
        });

        commonDataHold.mTvUserName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return commonDataHold.mIvPortrait.performLongClick();
            }
        });

        commonDataHold.mLlPraise.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Send-doll posts log one statistics event. Other posts log the community like
                // plus a like or unlike event, chosen by likeStatus as it stands before the praise
                // listener runs.
                if ("1".equals(dataBean.postType)) {
                    UMStatisticsHelper.onEvent(mContext, "seddoll_moment_likes");
                }else {
                    BuriedPointUtils.like_community();
                    if (dataBean.likeStatus == 1) {
                        BuriedPointUtils.updating_likes();
                    }else{
                        BuriedPointUtils.updating_likescancel();
                    }
                }
                if(onPraiseListener != null) {
                    onPraiseListener.onPraise(dataBean, position);
                }
            }
        });

        commonDataHold.mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                BuriedPointUtils.updating_delete();
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(dataBean, position);
                }
            }
        });

        commonDataHold.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // A tap on the whole row reaches onItemClickListener with the bean and the
                // position from bind time.
                if (onItemClickListener != null) onItemClickListener.onItemClick(dataBean, view, position);
            }
        });

    }

    /**
     * Always returns true to consume the long press, even with no listener, so no click follows
     * it.
     */
    private boolean avatarLongClick(MomentListEntity.DataBean dataBean, int position) {
        if (onPortrtaitListener != null) {
            onPortrtaitListener.onPortraitLongClick(dataBean.portraitOrig, position, dataBean.userId);
        }
        return true;
    }

    /**
     * Passes portraitOrig, not the portrait field drawn in the row, together with the position and
     * userId.
     */
    private void avatarCilcik(MomentListEntity.DataBean dataBean, int position) {
        UMStatisticsHelper.onEvent(mContext, "user_community");
        if (onPortrtaitListener != null) {
            onPortrtaitListener.onPortraitClick(dataBean.portraitOrig, position, dataBean.userId);
        }
    }


    /**
     * Binds the parts that only moment rows have; it runs after setCommData on every full bind.
     */
    private void setDataToMoments(MomentListEntity.DataBean dataBean,
                                  MomentsHolder momentsHolder,
                                  int position) {
        refreshRecom(momentsHolder, dataBean);
        momentsHolder.mTvContent.setText(dataBean.content);
        // Without a topic, a positive stickyPostTime shows the pinned marker on any page. With a
        // topic, the marker also requires PAGE_TYPE_POST.
        if (TextUtils.isEmpty(dataBean.actName)) {
            momentsHolder.mViewTopic.setVisibility(View.GONE);
            if(dataBean.stickyPostTime > 0) {
                momentsHolder.mViewTop.setVisibility(View.VISIBLE);
            } else {
                momentsHolder.mViewTop.setVisibility(View.GONE);
            }
        } else {
            momentsHolder.mViewTopic.setVisibility(View.VISIBLE);
            momentsHolder.mTxtTopic.setText(dataBean.actName);
            if(dataBean.stickyPostTime > 0 && currType == PAGE_TYPE_POST) {
                momentsHolder.mViewTop.setVisibility(View.VISIBLE);
            } else {
                momentsHolder.mViewTop.setVisibility(View.GONE);
            }
        }
        momentsHolder.mViewTopic.setVisibility(View.GONE);

        //九宫格图片
        momentsHolder.mGridView.setVisibility(View.VISIBLE);

        // Each thumbnail URL in imgList becomes one ImageInfo. imgList must be non-null, and an
        // empty list gives an empty grid.
        List<ImageInfo> imageInfoList = new ArrayList<>();

        for (int i = 0; i < dataBean.imgList.size(); i++) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setThumbUrl(dataBean.imgList.get(i));
            imageInfoList.add(imageInfo);
        }
        momentsHolder.mGridView.setPoolDispatchList(mRecycledViewPool, mRecycledViewPoolSingle);
        momentsHolder.mGridView.setImagesData(imageInfoList);
        momentsHolder.mGridView.setOnItemClickListener(new BZ.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ImageInfo imageInfo) {
                BuriedPointUtils.updating_picture();
                // A true result from the check listener stops the viewer from opening; with no
                // listener set, the viewer opens.
                if (mOnCheckUserInfoListener != null && mOnCheckUserInfoListener.onCheckUserInfo()) return;
                // The viewer starts at the tapped index, takes its source URLs from imgOrgList and
                // binds the grid's inner RecyclerView with the round_img view id. imgOrgList
                // therefore needs to line up index for index with imgList.
                TransferConfig config = TransferConfig.build()
                        .setImageLoaderCP(GlideImageLoader.with(mContext))
                        .setNowThumbnailIndex(position)
                        .setMissPlaceHolder(R.drawable.place_holder)
                        .setErrorPlaceHolder(R.drawable.place_holder)
                        .setSourceUrlList(dataBean.imgOrgList)
                        .bindRecyclerView(momentsHolder.mGridView.getRcv(), R.id.round_img);
                // transferee is the instance given to the constructor, and each tap applies a
                // fresh config to it.
                transferee.apply(config).show();
            }
        });

        //输入框头像
        ViewHelper.display(UserUtils.getPortrait(mContext), momentsHolder.mImgAvatarUserInput, R.drawable.iv_logo_yiyuan);

        // Counts above 999 show as "999+" (for example, 1500 becomes "999+"), and a count of zero
        // hides the label.
        momentsHolder.mTxtCommentSize.setText(dataBean.commentSize > 999 ? "999+" : String.valueOf(dataBean.commentSize));
        momentsHolder.mTxtCommentSize.setVisibility(dataBean.commentSize == 0 ? View.GONE : View.VISIBLE);
        if (!ListUtils.isEmpty(dataBean.commentList)) {
            momentsHolder.mLlCommont.setVisibility(View.VISIBLE);
            List<MomentListEntity.DataBean.CommentListBean> list = null;
            // At most five comments are shown. subList returns a view backed by the post's own
            // list, not a copy.
            if (dataBean.commentList.size() > 5) {
                list = dataBean.commentList.subList(0, 5);
            } else {
                list = dataBean.commentList;
            }
            MomentsCommentListAdapter mMomentsCommentListAdapter;
            // A recycled holder keeps its comment adapter. Only the first bind of a holder creates
            // one, with a layout manager and a click forwarder, and later binds just pass in new
            // data.
            if (momentsHolder.mRecyclerViewComment.getAdapter() == null) {
                momentsHolder.mRecyclerViewComment.setLayoutManager(new LinearLayoutManager(mContext));
                mMomentsCommentListAdapter = new MomentsCommentListAdapter();
                mMomentsCommentListAdapter.setBaseOnItemClickListener(new BaseRecycleViewHolderAdapter.BaseOnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        momentsHolder.itemView.performClick();
                    }
                });
                momentsHolder.mRecyclerViewComment.setAdapter(mMomentsCommentListAdapter);
            } else {
                mMomentsCommentListAdapter = (MomentsCommentListAdapter) momentsHolder.mRecyclerViewComment.getAdapter();
            }
            mMomentsCommentListAdapter.setData(list);

            // The more link depends on commentSize, not on the length of the shown list, so it
            // appears whenever the post's count is above five.
            momentsHolder.mViewCommentMore.setVisibility(dataBean.commentSize > 5 ? View.VISIBLE : View.GONE);

        } else {
            momentsHolder.mLlCommont.setVisibility(View.GONE);
            momentsHolder.mViewCommentMore.setVisibility(View.GONE);
        }

        if (!dataBean.showUserInput) {
            // The height is written into the existing layout params: 0 collapses the parent when
            // showUserInput is false, and 50dp is used otherwise. The child's visibility follows
            // the same flag below.
            momentsHolder.mViewUserInputCommentParent.getLayoutParams().height = 0;
        } else {
            momentsHolder.mViewUserInputCommentParent.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_50dp);
        }

        momentsHolder.mViewUserInputComment.setVisibility(dataBean.showUserInput ? View.VISIBLE : View.GONE);

        momentsHolder.mIvAuditingTag.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if(onTagClickListener != null){
                    onTagClickListener.onTagClick(dataBean, position);
                }
            }
        });

        momentsHolder.mTvContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(dataBean, view, position);
                }
            }
        });

        //点击评论区等同点击整条动态
        momentsHolder.mLlCommont.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                momentsHolder.itemView.performClick();
            }
        });

        //点击评论
        momentsHolder.mViewComment.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                UMStatisticsHelper.onEvent(mContext, "comment_community");
                BuriedPointUtils.prizeforum_comment();
                // Both the comment icon and the input row ask the listener to show input, with
                // commentID 0 and the position from bind time.
                if (mOnShowInputCommentListener != null) mOnShowInputCommentListener.onShowInputComment(position, 0, dataBean);
            }
        });

        //点击评论输入框
        momentsHolder.mViewUserInputComment.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                BuriedPointUtils.prizeforum_comment_send();
                UMStatisticsHelper.onEvent(mContext, "comment_community");

                if (mOnShowInputCommentListener != null) mOnShowInputCommentListener.onShowInputComment(position, 0, dataBean);
            }
        });
    }

    /**
     * 刷新点赞、是否点赞
     */
    private void refreshPraise(MomentsBaseHolder commonDataHold, MomentListEntity.DataBean data) {
        // A count of zero or less hides the number; 42 shows "42" and 1000 shows "999+". The
        // praise area is selected when likeStatus is 1.
        if (data.likeCount > 0) {
            String praiseCount = data.likeCount > 999 ? "999+" : data.likeCount + "";
            commonDataHold.mTvPraiseNum.setText(praiseCount);
            commonDataHold.mTvPraiseNum.setVisibility(View.VISIBLE);

        } else {
            commonDataHold.mTvPraiseNum.setVisibility(View.GONE);
        }
        commonDataHold.mLlPraise.setSelected(data.likeStatus == 1);
    }

    private void refreshRecom(MomentsHolder holder, MomentListEntity.DataBean data) {
        // Auditing pages always show the pass tag. Elsewhere only admins see a tag: the cancel
        // icon when recommendStatus is 1 and the recommend icon otherwise.
        if (currType == PAGE_TYPE_AUDITING) {
            holder.mIvAuditingTag.setVisibility(View.VISIBLE);
            holder.mIvAuditingTag.setImageResource(R.drawable.iv_tag_moments_pass);
        } else {

            if (isAdmin) {
                holder.mIvAuditingTag.setVisibility(View.VISIBLE);

                holder.mIvAuditingTag.setImageResource(data.recommendStatus == 1 ?  R.drawable.iv_tag_moments_cancel : R.drawable.iv_tag_moments_recom);

            } else {
                holder.mIvAuditingTag.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Replaces the first post that has the same postId with the given bean and redraws everything.
     * Nothing happens if no post matches.
     */
    public void changeItem(MomentListEntity.DataBean item) {
        int length = mDataList.size();
        int changePosition = -1;
        for (int i = 0; i < length; ++i) {
            if (mDataList.get(i).postId == item.postId) {
                changePosition = i;
                break;
            }
        }
        if (changePosition != -1) {
            mDataList.set(changePosition, item);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets userFansStatus on every post by this user, collects their data indices and then shifts
     * those indices to adapter positions for the header.
     */
    public void changeFocusItem(int status, String userId) {
        List<Integer> changeList = new ArrayList<>();
        int length = mDataList.size();
        for (int i = 0; i < length; ++i) {
            if (TextUtils.equals(mDataList.get(i).userId, userId)) {
                changeList.add(i);
                mDataList.get(i).userFansStatus = status;
            }
        }

        for (int i = 0; i < changeList.size(); i++) {
            changeList.set(i, changeList.get(i) + (mHeaderView == null ? 0 : 1));
        }

        // A single match is notified at once, several matches are handed to ChangeItemHandler to
        // notify one per message, and no match notifies nothing.
        if(changeList.size() == 1) {
            notifyItemChanged(changeList.get(0));
        }else if (changeList.size() > 1) {
            // The no-argument Handler constructor binds to the calling thread's Looper, so this
            // has to run on a thread that has one.
            new ChangeItemHandler(this, changeList).sendMessageDelayed(Message.obtain(), 0);
        }

    }

    /**
     * Holds the adapter weakly so pending messages do not keep it alive. Each message notifies the
     * first queued position, drops it and schedules the next after DURATION_WAIT_CHANGE until the
     * list is empty.
     */
    private static class ChangeItemHandler extends Handler {
        private WeakReference<MomentsAdapter> mMomentsAdapterWeakReference;
        private List<Integer> mIntegers;

        public ChangeItemHandler(MomentsAdapter adapter, List<Integer> integers) {
            mMomentsAdapterWeakReference = new WeakReference<>(adapter);
            mIntegers = integers;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once the adapter has been collected, or the list is empty, no further message is
            // sent and the chain stops.
            if (mMomentsAdapterWeakReference.get() != null) {
                if (mIntegers.size() > 0) {
                    mMomentsAdapterWeakReference.get().notifyItemChanged(mIntegers.get(0));
                    mIntegers.remove(0);
                    sendMessageDelayed(Message.obtain(), DURATION_WAIT_CHANGE);
                }
            }
        }
    }

    private ImageDisplayer<ImageInfo> mLoader = new ImageDisplayer<ImageInfo>() {
        @Override
        protected void onDisplayImage(Context context, DisplayImageView target, ImageInfo data) {
            super.onDisplayImage(context, target, data);
            ViewHelper.display(data.getThumbUrl(), target, R.drawable.iv_room_holder);
        }
    };

    /**
     * Holds the views that both row kinds share. setCommData binds only these.
     */
    class MomentsBaseHolder extends RecyclerView.ViewHolder {
        protected UserHeadView mIvPortrait;
        protected TextView mTvUserName;
        protected TextView mTvTime;
        protected TextView mTvDelete;
        protected TextView mTvPraiseNum;

        protected View mLlPraise;
        protected View mViewComment;
        protected TextView mTvContent;

        protected View mViewUserService;

        MomentsBaseHolder(View layoutView) {
            super(layoutView);
            mIvPortrait = layoutView.findViewById(R.id.iv_portrait);
            mTvContent = layoutView.findViewById(R.id.tv_content);
            mTvTime = layoutView.findViewById(R.id.tv_time);
            mTvDelete = layoutView.findViewById(R.id.tv_delete);
            mTvPraiseNum = layoutView.findViewById(R.id.tv_praise_num);
            mTvUserName = layoutView.findViewById(R.id.tv_user_name);

            mLlPraise = layoutView.findViewById(R.id.ll_praise);
            mViewComment = layoutView.findViewById(R.id.fyt_comment);

            mViewUserService = layoutView.findViewById(R.id.img_user_service);
        }
    }

    /**
     * Adds the image grid, tag, topic, pinned marker, comment list and input-row views to the
     * shared ones.
     */
    class MomentsHolder extends MomentsBaseHolder{
        private BZ mGridView;
        private ImageView mIvAuditingTag;
        private View mViewTopic;
        private TextView mTxtTopic;

        private RecyclerView mRecyclerViewComment;
        private View mLlCommont;
        private View mViewComments;

        private TextView mTxtCommentSize;
        private View mViewCommentMore;
        private View mViewUserInputComment;
        private View mViewUserInputCommentParent;
        private ImageView mImgAvatarUserInput;
        private View mViewTop;

        MomentsHolder(View layoutView) {
            super(layoutView);
            mViewTopic = layoutView.findViewById(R.id.lyt_topic);
            mTxtTopic = layoutView.findViewById(R.id.txt_topic);
            mGridView = layoutView.findViewById(R.id.moment_gridview);
            mIvAuditingTag= layoutView.findViewById(R.id.iv_auditing);

            mLlCommont = layoutView.findViewById(R.id.lyt_comment);
            mViewTop = layoutView.findViewById(R.id.img_moments_top);
            mRecyclerViewComment = layoutView.findViewById(R.id.rcv_comment);
            // Nested scrolling is turned off so the inner comment list does not scroll on its own
            // inside the outer list.
            mRecyclerViewComment.setNestedScrollingEnabled(false);
            mViewComments = layoutView.findViewById(R.id.iv_comment);
            mViewCommentMore = layoutView.findViewById(R.id.txt_show_more);

            mTxtCommentSize = layoutView.findViewById(R.id.txt_comment_size);
            mViewUserInputComment = layoutView.findViewById(R.id.view_input_comment);
            mViewUserInputCommentParent = layoutView.findViewById(R.id.view_input_comment_parent);
            mImgAvatarUserInput = layoutView.findViewById(R.id.img_avatar_comment);
        }
    }

    /**
     * Builds the tag from TAG, the separator constant and the page type captured at construction.
     */
    public String getPlayTag() {

        return TAG + Constans.BARRAGE_SPLITE_REGEX + mFragmentPosition;
    }

    /**
     * Returns the index of commentID among the comments of the post at this index, or -1 if it is
     * absent. position is used directly as a data index, with no shift for the header.
     */
    public int getPositionWithCommentID(int position, int commentID) {
        int index = -1;
        List<MomentListEntity.DataBean.CommentListBean> list = mDataList.get(position).commentList;
        int length = list.size();
        for (int i = 0; i < length; ++i) {
            if (list.get(i).commentId == commentID) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Callbacks implemented by the host. Each position passed in is the adapter position captured
     * when the row was last bound.
     */
    public interface OnPortrtaitListener {
        void onPortraitClick(String portrait, int position, String userId);

        void onPortraitLongClick(String portrait, int position, String userId);
    }

    public interface OnDeleteListener {
        void onDelete(MomentListEntity.DataBean dataBean, int position);
    }

    public interface OnPraiseListener {
        void onPraise(MomentListEntity.DataBean dataBean, int position);
    }

    public interface OnTagClickListener {
        void onTagClick(MomentListEntity.DataBean dataBean, int position);
    }

    public interface OnShareListener {
        void onShare(MomentListEntity.DataBean dataBean);
    }

    public interface OnEditorRecomListener {
        void onEditorRecom();
    }

    public interface OnFocusClickListener {
        void onFocusClick(MomentListEntity.DataBean bean);
    }

    /**
     * Returning true stops the image viewer from opening.
     */
    public interface OnCheckUserInfoListener {
        boolean onCheckUserInfo();
    }

    public interface OnVideoPlayClickListener {
        void onVideoPlayClick(View view, MomentListEntity.DataBean.VideoInfo videoInfo);
    }

    /**
     * Both calls in this adapter pass 0 as commentID.
     */
    public interface OnShowInputCommentListener {
        void onShowInputComment(int position, int commentID, @NonNull MomentListEntity.DataBean dataBean);
    }

    public void setOnEditorRecomListener(OnEditorRecomListener OnEditorRecomListener) {
        this.OnEditorRecomListener = OnEditorRecomListener;
    }


    /**
     * Each setter replaces the stored listener, and passing null makes the click handlers skip
     * that callback.
     */
    public void setOnPortrtaitListener(OnPortrtaitListener onPortrtaitListener) {
        this.onPortrtaitListener = onPortrtaitListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnPraiseListener(OnPraiseListener onPraiseListener) {
        this.onPraiseListener = onPraiseListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public void setOnItemClickListener(OnItemClickListener<MomentListEntity.DataBean> listener) {
        onItemClickListener = listener;
    }

    public void setOnFocusClickListener(OnFocusClickListener focusClickListener) {
        mOnFocusClickListener = focusClickListener;
    }

    public void setOnCheckUserInfoListener(OnCheckUserInfoListener checkUserInfoListener) {
        mOnCheckUserInfoListener = checkUserInfoListener;
    }

    public void setOnVideoPlayClickListener(OnVideoPlayClickListener videoPlayClickListener) {
        mOnVideoPlayClickListener = videoPlayClickListener;
    }

    public void setOnShowInputCommentListener(OnShowInputCommentListener showInputCommentListener) {
        mOnShowInputCommentListener = showInputCommentListener;
    }
}
