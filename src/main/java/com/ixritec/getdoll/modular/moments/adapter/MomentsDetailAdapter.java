/*
 * Feeds a RecyclerView in one of two modes fixed at construction: with showHead set it shows a
 * single header row for one moment post (author, time, text, images, delete button); otherwise it
 * shows one row per comment, capped at mCurrentMaxCount. The caller supplies data through
 * refreshData, loadmoreData and addData; bind methods read the shared momentBean and mDataList
 * each time a row is drawn. Taps and long presses become calls to listeners that the caller sets
 * through the setters, and most of these calls are skipped when no listener is set. Header image
 * taps open the Transferee passed in with the full-size URL list. A listener should be set before
 * rows are bound, because each bind reads the field when the press happens, not when it is bound.
 */
package com.ixritec.getdoll.modular.moments.adapter;

import a.ReplyCommentItemView;
import a.CommentListLayout;
import a.GlideImageLoader;
import a.UserHeadView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.InputUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.moments.bean.MomentsBean;
import com.ixritec.getdoll.modular.moments.entity.CommentListEntity;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.widget.image.transfer.TransferConfig;
import com.ixritec.getdoll.widget.image.transfer.Transferee;

import g.BZ;
import g.ImageInfo;
import g.ImageDisplayer;
import g.DisplayImageView;

import java.util.ArrayList;
import java.util.List;

public class MomentsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Values callers may pass as the type argument. The constructor keeps the value in currType.
     */
    public static final int PAGE_TYPE_POST = 0;//发帖
    public static final int PAGE_TYPE_AUDITING = 1;//已通过的审核
    public static final int PAGE_TYPE_RECOM = 2;//推荐
    public static final int PAGE_TYPE_ACTIVE = 3;//活动

    /**
     * Both pools are adapter fields, so every header bind passes the same two instances to
     * mGridView through setPoolDispatchList.
     */
    private RecyclerView.RecycledViewPool mRecycledViewPool = new RecyclerView.RecycledViewPool();
    private RecyclerView.RecycledViewPool mRecycledViewPoolSingle = new RecyclerView.RecycledViewPool();

    /**
     * refreshData stores the caller's list object itself, so loadmoreData and addData append to
     * that list. The list passed in must therefore accept add and addAll.
     */
    private List<CommentListEntity.DataBean> mDataList = new ArrayList<>();


    private LayoutInflater mInflater;
    private Context mContext;
    private onSingleCommentClickListener onSingleCommentClickListener;
    private onReplyCommentClickListener onReplyCommentClickListener;

    private onReplyCommentLongClickListener mOnReplyCommentLongClickListener;
    private MomentsAdapter.OnPortrtaitListener onPortrtaitListener;
    private int currType;
    private MomentsBean momentBean;
    private OnTagClickListener onTagClickListener;
    private OnDeleteListener onDeleteListener;
    private Transferee transferee;
    /**
     * Caps the number of comment rows, not the list size. For example, a cap of 20 with 25
     * comments shows 20 rows. MAX_VALUE leaves the count equal to the list size.
     */
    private int mCurrentMaxCount = Integer.MAX_VALUE;
    /**
     * Pixel sizes as two-element arrays, converted from dp in the four-argument constructor. The
     * horizontal pair is wider than tall and the vertical pair is taller than wide.
     */
    private int[] mVideoSizeHorizontal, mVideoSizeVertical;
    //是否显示头部， 用来复用
    private boolean mShowHead;

    /**
     * Only the row cap is set here; context and inflater come from the list when the first row is
     * created, listeners and sizes keep their default values.
     */
    public MomentsDetailAdapter(int maxCoutn) {
        // This constructor leaves mShowHead false, so the adapter always runs in comment mode.
        // transferee, currType, the video sizes and mPraiseAvatarSize keep their defaults.
        mCurrentMaxCount = maxCoutn;
    }

    /**
     * showHead decides the mode for the adapter's whole life: true gives a single header row,
     * false gives comment rows.
     */
    public MomentsDetailAdapter(Context context, Transferee transferee, int type, boolean showHead) {
        mContext = context;
        currType = type;
        this.transferee = transferee;
        mInflater = LayoutInflater.from(context);
        mShowHead = showHead;
        // Converted from dp to pixels once here, so binds do not convert them again.
        mVideoSizeHorizontal = new int[]{DensityUtils.dp2px(258), DensityUtils.dp2px(193)};
        mVideoSizeVertical = new int[]{DensityUtils.dp2px(200), DensityUtils.dp2px(266)};
        mPraiseAvatarSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_18dp);
    }

    /**
     * getItemViewType returns one of these per mode, so all rows in an adapter share a single
     * type.
     */
    private final static int TYPE_HEADER = 0;  //说明是带有Header的
    private final static int TYPE_COMMENT = 1;    //评论

    /**
     * Replaces both the post and the comment list, then rebinds every row. In header mode only the
     * header row redraws with the new post.
     */
    public void refreshData(MomentsBean momentBean, List<CommentListEntity.DataBean> data) {
        this.momentBean = momentBean;
        this.mDataList = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list rather than replacing it. In header mode the row count stays 1,
     * so the only visible effect is the header rebinding with the new momentBean.
     */
    public void loadmoreData(MomentsBean momentBean, List<CommentListEntity.DataBean> data) {
        this.momentBean = momentBean;
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public List<CommentListEntity.DataBean> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is null only after the cap-only constructor. Taking the context from the
        // parent here gives later bind code a non-null mContext.
        if (mInflater == null) {
            mContext = parent.getContext();
            mInflater = LayoutInflater.from(mContext);
        }
        if (viewType == TYPE_HEADER) {
            View view;
            view = mInflater.inflate(R.layout.item_moments_detail_header, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item_moments_detail_comment, parent, false);
            return new CommentHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int pos) {
        // The row is dispatched by holder class, not by position, because the holder class already
        // matches the adapter's mode.
        if (viewHolder instanceof HeaderHolder) {
            renderHeader((HeaderHolder) viewHolder);
        } else {
            renderComment((CommentHolder) viewHolder, pos);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView's default three-argument bind calls the two-argument bind, so payload
        // updates still trigger a full rebind of the row.
        super.onBindViewHolder(holder, position, payloads);
        payloads.isEmpty();
    }


    private int mPraiseAvatarSize;
    /**
     * Shows each ImageInfo's thumbnail URL with iv_room_holder as the placeholder, after the base
     * class has handled the display.
     */
    private ImageDisplayer<ImageInfo> mLoader = new ImageDisplayer<ImageInfo>() {
        @Override
        protected void onDisplayImage(Context context, DisplayImageView imageView, ImageInfo imageInfo) {
            super.onDisplayImage(context, imageView, imageInfo);
            ViewHelper.display(imageInfo.getThumbUrl(), imageView, R.drawable.iv_room_holder);
        }
    };

    private void renderHeader(final HeaderHolder holder) {
        // With no post yet, the row is hidden and no listeners are attached, so no header click
        // handler can read a null momentBean.
        if (momentBean == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // The level shown goes through getShowUserLevel together with effectClosed. The avatar
        // frame is sized at 36dp.
        int level = UserUtils.getShowUserLevel(momentBean.level, momentBean.effectClosed);
        UserUtils.setUserHeader(holder.mIvPortrait, level, DensityUtils.dp2px(mContext, 36), true);
        holder.mIvPortrait.disPlayUserImage(momentBean.portrait, R.drawable.iv_lable_holder);

        // The service badge is shown only when postType equals the string "2".
        holder.mViewUserService.setVisibility(TextUtils.equals(momentBean.postType, "2") ? View.VISIBLE : View.GONE);
        // The nickname is passed through getMaxEmxLengthText with a limit of 30.
        holder.mTvUserName.setText(InputUtils.getMaxEmxLengthText(momentBean.nickName, 30));
        holder.mTvTime.setText(DateUtils.getFriendlyTime(momentBean.createTime));

        // Delete shows only when the post author matches the current user id. equals is called on
        // momentBean.userId, so that id must be non-null.
        holder.mTvDelete.setVisibility(momentBean.userId.equals(UserUtils.getUserId(mContext)) ? View.VISIBLE : View.GONE);
        holder.mTvContent.setText(momentBean.content);

        if (TextUtils.isEmpty(momentBean.actName)) {
            holder.mViewTopic.setVisibility(View.GONE);
        } else {
            holder.mViewTopic.setVisibility(View.VISIBLE);
            holder.mTxtTopic.setText(momentBean.actName);
        }
        holder.mViewTopic.setVisibility(View.GONE);   //圈子话题

        // One ImageInfo is built per entry of imgList, carrying only a thumbnail URL. imgList must
        // be non-null.
        List<ImageInfo> imageInfo = new ArrayList<>();

        for (int i = 0; i < momentBean.imgList.size(); i++) {
            ImageInfo info = new ImageInfo();
            info.setThumbUrl(momentBean.imgList.get(i));
            imageInfo.add(info);
        }


        holder.mGridView.setPoolDispatchList(mRecycledViewPool, mRecycledViewPoolSingle);
        holder.mGridView.setImagesData(imageInfo);
        holder.mGridView.setOnItemClickListener(new BZ.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ImageInfo imageInfo) {
                BuriedPointUtils.updating_picture();
                // The tapped position becomes the start index in imgOrgList. Index i in imgList
                // and index i in imgOrgList must therefore be the same picture; for example,
                // tapping the third image opens imgOrgList entry 2.
                TransferConfig transferConfig = TransferConfig.build()
                        .setImageLoaderCP(GlideImageLoader.with(mContext))
                        .setNowThumbnailIndex(position)
                        .setMissPlaceHolder(R.drawable.place_holder)
                        .setErrorPlaceHolder(R.drawable.place_holder)
                        .setSourceUrlList(momentBean.imgOrgList)
                        .bindRecyclerView(holder.mGridView.getRcv(), R.id.round_img);

                // The Transferee given to the constructor shows the viewer using the config built
                // above.
                transferee.apply(transferConfig).show();
            }
        });

        // 点击头像
        holder.mIvPortrait.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Header portrait actions always pass 0 as the position, unlike comment rows.
                if (onPortrtaitListener != null) {
                    onPortrtaitListener.onPortraitClick(momentBean.portraitOrig, 0, momentBean.userId);
                }
            }
        });
        // 长按头像
        holder.mIvPortrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onPortrtaitListener != null) {
                    onPortrtaitListener.onPortraitLongClick(momentBean.portraitOrig, 0, momentBean.userId);
                }
                // Returning true consumes the long press, so no single click follows when the
                // finger lifts.
                return true;
            }
        });

        holder.mTvUserName.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Name taps route through the avatar's performClick, so the name and the portrait
                // share one behaviour, including the null check on the listener.
                holder.mIvPortrait.performClick();
            }
        });
        holder.mTvUserName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return holder.mIvPortrait.performLongClick();
            }
        });
        holder.mIvAuditingTag.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (onTagClickListener != null) {
                    // The tag listener receives the whole post, with 0 as the position.
                    onTagClickListener.onTagClick(momentBean, 0);
                }
            }
        });

        holder.mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                //删除动态
                BuriedPointUtils.updating_delete();
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete();
                }
            }
        });

    }

    private void renderComment(final CommentHolder holder, final int position) {
        // An empty list hides the row, so no index lookup is attempted.
        if (mDataList.isEmpty()) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }


        // The bean is looked up by the holder's current adapter position. The listeners below
        // capture the bind-time position instead.
        final CommentListEntity.DataBean bean = mDataList.get(holder.getAdapterPosition());
        //普通的item布局
        UserUtils.setUserHeader(holder.mImgAvatar, bean.level, DensityUtils.dp2px(mContext, 36), true);
        holder.mImgAvatar.disPlayUserImage(bean.portrait);

        holder.mTvUserName.setText(InputUtils.getMaxEmxLengthText(bean.nickName, 30));
        holder.mTvContent.setText(bean.content);

        // Holders are recycled, so the reply layout is cleared and hidden first. Otherwise a
        // comment with no replies could show the previous comment's replies.
        holder.mCommentLayout.setVisibility(View.GONE);
        holder.mCommentLayout.setReplyCommentData(new ArrayList<CommentListEntity.DataBean.ReplyListBean>());
        if (bean.replyList != null && !bean.replyList.isEmpty()) {
            // Reply 0 goes to mReplayView and the rest go to mCommentLayout. For example, 4
            // replies put index 0 in the single view and indices 1 to 3 in the list.
            final CommentListEntity.DataBean.ReplyListBean entity = bean.replyList.get(0);
            holder.mReplayView.setVisibility(View.VISIBLE);
            holder.mReplayView.setOnReplyCommentClickListener(new CommentListLayout.onReplyCommentClickListener() {
                @Override
                public void onReplyCommentClick(View view, CommentListEntity.DataBean.ReplyListBean ReplyBean) {
                    // Forwards the tap together with its parent comment, so the receiver knows
                    // which comment the reply belongs to.
                    onReplyCommentClickListener.onReplyCommentClick(view, bean, ReplyBean);
                }
            });
            holder.mReplayView.setOnReplyCommentLongClickListener(new CommentListLayout.onReplyCommentLongClickListener() {
                @Override
                public void onReplyCommentClick(View view, CommentListEntity.DataBean.ReplyListBean replyBean) {
                    if (mOnReplyCommentLongClickListener != null) {
                        mOnReplyCommentLongClickListener.onReplyCommentClick(view, bean, replyBean, position);
                    }
                }
            });
            holder.mReplayView.setReplayData(entity);
            if (bean.replyList.size() > 1) {
                holder.mCommentLayout.setVisibility(View.VISIBLE);
                // subList is a view over replyList, not a copy, so later changes to replyList show
                // through. showAllReplay is passed along as the comment's own flag.
                holder.mCommentLayout.setReplyCommentData(bean.replyList.subList(1, bean.replyList.size()), bean.showAllReplay);
                holder.mCommentLayout.setOnReplyCommentLongClickListener(new CommentListLayout.onReplyCommentLongClickListener() {
                    @Override
                    public void onReplyCommentClick(View view, CommentListEntity.DataBean.ReplyListBean replyBean) {
                        if (mOnReplyCommentLongClickListener != null) {
                            mOnReplyCommentLongClickListener.onReplyCommentClick(view, bean, replyBean, position);
                        }
                    }
                });
            } else {
                holder.mCommentLayout.setVisibility(View.GONE);
            }
        } else {
            holder.mReplayView.setVisibility(View.GONE);
            holder.mCommentLayout.setVisibility(View.GONE);
        }
        // The official badge follows isOfficialRole on the comment author's role.
        holder.mViewUserService.setVisibility(UserUtils.isOfficialRole(bean.role) ? View.VISIBLE : View.GONE);    //平台认证
        holder.mTvDate.setText(DateUtils.getFriendlyTime(bean.createTime));
        holder.mImgAvatar.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                //Item头像点击
                BuriedPointUtils.user_community();
                if (onPortrtaitListener != null) {
                    // A tap passes 0 as the position, while a long press passes the bind position.
                    // The numeric userId is turned into a String for the shared portrait listener.
                    onPortrtaitListener.onPortraitClick(bean.portraitOrig, 0, String.valueOf(bean.userId));
                }
            }
        });

        holder.mImgAvatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onPortrtaitListener != null) {
                    onPortrtaitListener.onPortraitLongClick(bean.portraitOrig, position, String.valueOf(bean.userId));
                }
                return true;
            }
        });
        holder.mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a long-click listener the long press is left unconsumed, so the click
                // listener on this view can still fire when the finger is lifted.
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(bean, position);
                    return true;
                }
                return false;
            }
        });
        // Returning false leaves a whole-row long press unconsumed even after the listener runs,
        // so the row's normal touch handling can continue.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(bean, position);
                }
                return false;
            }
        });

        // Name taps and long presses reuse the avatar's handlers through performClick and
        // performLongClick.
        holder.mTvUserName.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                holder.mImgAvatar.performClick();
            }
        });
        holder.mTvUserName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return holder.mImgAvatar.performLongClick();
            }
        });

        holder.mTvContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (onSingleCommentClickListener != null) {
                    onSingleCommentClickListener.onSingleCommentClick(view, bean);
                }
            }
        });
        // This is set whether or not mCommentLayout is visible. Unlike the single reply view, it
        // checks that the listener exists before calling it.
        holder.mCommentLayout.setOnReplyCommentClickListener(new CommentListLayout.onReplyCommentClickListener() {
            @Override
            public void onReplyCommentClick(View view, CommentListEntity.DataBean.ReplyListBean replyBean) {
                if (onReplyCommentClickListener != null) {
                    onReplyCommentClickListener.onReplyCommentClick(view, bean, replyBean);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // Header mode always reports one row, whatever the list holds. Comment mode reports the
        // smaller of list size and cap; for example, 7 comments with a cap of 3 gives 3.
        if (mShowHead) {
            return 1;
        }
        return mDataList.size() > mCurrentMaxCount ? mCurrentMaxCount : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mShowHead) {
            return TYPE_HEADER;
        }
        return TYPE_COMMENT;
    }

    /**
     * Appends and notifies the last list index. For example, a list of 5 becomes 6 and index 5 is
     * announced.
     */
    public void addData(CommentListEntity.DataBean item) {
        mDataList.add(item);
        notifyItemInserted(mDataList.size() - 1);
    }

    /**
     * pos is taken as a row index, which in comment mode equals the list index; e.g. pos 3 removes
     * list entry 3 and notifies row 3.
     */
    public void removeItem(int pos) {
        // List.remove throws for an index outside the list, before any notification is sent.
        mDataList.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * A linear scan that returns the first index whose commentId matches, or -1 when none matches.
     * The ids are compared as ints with ==.
     */
    public int getPositionWithCommentID(int commentID) {
        for (int i = 0, c = mDataList.size(); i < c; i++) {
            final CommentListEntity.DataBean entity = mDataList.get(i);
            if (entity.commentId == commentID) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the list directly, so an out-of-range position throws instead of returning null.
     */
    public CommentListEntity.DataBean getItem(int position) {
        return mDataList.get(position);
    }

    public void setOnPortrtaitListener(MomentsAdapter.OnPortrtaitListener onPortrtaitListener) {
        this.onPortrtaitListener = onPortrtaitListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }


    public void setOnSingleCommentClickListener(onSingleCommentClickListener onSingleCommentClickListener) {
        this.onSingleCommentClickListener = onSingleCommentClickListener;
    }

    public void setOnReplyCommentClickListener(onReplyCommentClickListener onReplyCommentClickListener) {
        this.onReplyCommentClickListener = onReplyCommentClickListener;
    }

    public void setOnReplyCommentLongClickListener(onReplyCommentLongClickListener listener) {
        this.mOnReplyCommentLongClickListener = listener;
    }


    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }


    private OnLongClickListener onLongClickListener;


    public interface onSingleCommentClickListener {
        void onSingleCommentClick(View view, CommentListEntity.DataBean mBean);
    }

    /**
     * The position given is the one captured when the row was bound, not looked up at the moment
     * of the press.
     */
    public interface onReplyCommentLongClickListener {
        void onReplyCommentClick(View view, CommentListEntity.DataBean mBean, CommentListEntity.DataBean.ReplyListBean ReplyBean, int position);
    }

    public interface onReplyCommentClickListener {
        void onReplyCommentClick(View view, CommentListEntity.DataBean mBean, CommentListEntity.DataBean.ReplyListBean ReplyBean);
    }

    public interface OnDeleteListener {
        void onDelete();
    }


    public interface OnTagClickListener {
        void onTagClick(MomentsBean feed, int pos);
    }

    /**
     * Called by both the content text and the whole row, with the bind-time position.
     */
    public interface OnLongClickListener {
        void onLongClick(CommentListEntity.DataBean feed, int position);
    }

    //关注， 取消关注
    public void setOnFocusClickListener(MomentsAdapter.OnFocusClickListener onFocusClickListener) {
        this.mOnFocusClickListener = onFocusClickListener;
    }

    private MomentsAdapter.OnFocusClickListener mOnFocusClickListener;

    /**
     * Only the post author's follow state is updated. TextUtils.equals tolerates a null targetId,
     * and a mismatch or a missing post returns without a redraw. For example, targetId "42"
     * against author "42" stores concern and rebinds every row.
     */
    public void changeFocusItem(int concern, String targetId) {
        if (momentBean == null || !TextUtils.equals(targetId, momentBean.userId)) {
            return;
        }
        momentBean.userFansStatus = concern;
        notifyDataSetChanged();
    }

    /**
     * Comment row views are looked up once by id here, so binds reuse these references instead of
     * searching the layout again.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        private UserHeadView mImgAvatar;
        private TextView mTvDate;
        private TextView mTvContent;
        private TextView mTvUserName;
        private CommentListLayout mCommentLayout;    //其余回复列表
        protected View mViewUserService;   //官方认证
        private ReplyCommentItemView mReplayView;     //第一条回复


        CommentHolder(View v) {
            super(v);
            mImgAvatar = v.findViewById(R.id.iv_portrait);
            mTvDate = v.findViewById(R.id.tv_date_comment);
            mTvContent = v.findViewById(R.id.tv_content);
            mTvUserName = v.findViewById(R.id.tv_user_name);
            mCommentLayout = v.findViewById(R.id.vertical_comment);
            mViewUserService = v.findViewById(R.id.img_user_service);
            mReplayView = v.findViewById(R.id.replay_view);
        }
    }

    /**
     * Header row views are looked up once here. mTvPraiseNum, mViewTopic and mTxtTopic are found
     * by id along with the rest.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        private UserHeadView mIvPortrait;
        private ImageView mIvAuditingTag;
        private TextView mTvContent,  //加言内容
                mTvTime, mTvDelete;
        protected View mViewUserService;   //官方认证
        private TextView mTvUserName;

        private TextView mTvPraiseNum;    //点赞数

        private View mViewTopic;   //话题视图
        private TextView mTxtTopic;        //话题

        private BZ mGridView;


        HeaderHolder(View view) {
            super(view);
            mIvPortrait = view.findViewById(R.id.iv_portrait);
            mIvAuditingTag = view.findViewById(R.id.iv_auditing);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvDelete = view.findViewById(R.id.tv_delete);
            mTvUserName = view.findViewById(R.id.tv_user_name);
            mGridView = view.findViewById(R.id.moment_gridview);
            mViewUserService = view.findViewById(R.id.img_user_service);
            mTvPraiseNum = (TextView) view.findViewById(R.id.tv_praise_num);

            mViewTopic = view.findViewById(R.id.lyt_topic);
            mTxtTopic = (TextView) view.findViewById(R.id.txt_topic);
        }
    }
}
