package v;

import a.UserHeadView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.moments.entity.MomentsMsgEntity;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows only the first mUnreadCount messages until setShowAll(true). Rows past that limit are held
 * in mWaitAddList, and the footer offers to show them. An unread count of 0 turns the limit off.
 */
public class MomentsMessageAdapter extends
    BaseRecycleViewHolderAdapter<MomentsMsgEntity.DataBean, MomentsMessageAdapter.CommentHolder> {

  private int mUnreadCount;
  private boolean mShowAll = false;
  private List<MomentsMsgEntity.DataBean> mWaitAddList = new ArrayList<>();
  private View mViewFoot;

  public MomentsMessageAdapter(int unreadCount, View viewFoot) {
    mUnreadCount = unreadCount;
    mViewFoot = viewFoot;
  }

  public void setShowAll(boolean showAll) {
    mShowAll = showAll;
    // mShowAll is set first so that addData takes its plain path and appends the held rows instead
    // of splitting them again.
    if (mWaitAddList.size() > 0) {
      addData(mWaitAddList);
    }
    notifyDataSetChanged();
  }

  @Override
  protected int getLayout() {
    return R.layout.item_moments_auditing_comment;
  }

  @Override
  public int getItemCount() {
    // While collapsed, the count is capped at the unread limit plus the footer. Example: unread 5
    // with 15 rows loaded gives 5 + footers.
    if (mShowAll || mUnreadCount == 0) {
      return super.getItemCount();
    } else
      return Math.min(mUnreadCount, mList.size()) + getFootersCount();
  }

  @Override
  protected CommentHolder createViewHolder(View view) {
    return new CommentHolder(view);
  }

  @Override
  protected void bindViewHolder(final int position, CommentHolder holder,
      final MomentsMsgEntity.DataBean item) {
    UserUtils.setUserHeader(holder.mIvPortrait, item.level, DensityUtils.dp2px(mContext, 40), false);
    holder.mIvPortrait.disPlayUserImage(item.portrait);
    holder.mImgVip.setImageResource(UserUtils.getUserLogo(item.level, true, 0));
    holder.mTvContent.setText(getMomentsMessageStr(item, false));
    holder.mTvName.setText(item.nickName);
    holder.mTvDate.setText(DateUtils.getFriendlyTime(item.createTime));
    ViewHelper.display(item.imgFirst, holder.mImgPic, R.drawable.iv_room_holder);
    holder.mIvPortrait.setOnClickListener(new OnSingleClickListener() {
      @Override
      protected void onSingleClick(View v) {
        if (onPortrtaitListener != null) {
          onPortrtaitListener.onPortraitClick(position, item.userId);
        }
      }
    });

    holder.itemView.setOnLongClickListener(new View.OnLongClickListener(){
      @Override
      public boolean onLongClick(View v) {
        if (onLongClickListener != null) {
          onLongClickListener.onLongClick(item, position);
        }
        // Returning false leaves the long press unconsumed, so a click on the row can still
        // follow.
        return false;
      }
    });
  }

  /**
   * Builds the row text by messageType: 1 gives the like text, 2 the comment content, and any
   * other type the reply text naming the current user's nickname. When bold is true, the sender's
   * nickname is added as well.
   */
  public static String getMomentsMessageStr(MomentsMsgEntity.DataBean bean, boolean bold) {
    Context context = CF.getInstance();
    if (bean.messageType == 1) {
      if (bold) {
        return context.getString(R.string.moments_like_prize_show_input, bean.nickName);
      } else {
        return context.getString(R.string.moments_like_prize_show);
      }
    } else if (bean.messageType == 2) {
      if (bold) {
        return bean.nickName + ": " + bean.content;
      } else {
        return bean.content;
      }
    } else {
      if (bold) {
        return context.getString(R.string.moments_msg_input_apply, bean.nickName, UserUtils.getNickName(context), bean.content);
      } else {
        return context.getString(R.string.moments_msg_input, UserUtils.getNickName(context), bean.content);
      }
    }
  }

  class CommentHolder extends BaseRecycleViewHolderAdapter.BaseViewHolder {

    private UserHeadView mIvPortrait;
    private TextView mTvContent;
    private TextView mTvDate;
    private TextView mTvName;
    private ImageView mImgVip;
    private ImageView mImgPic;

    CommentHolder(View view) {
      super(view);
      mIvPortrait = (UserHeadView) view.findViewById(R.id.iv_portrait);
      mTvContent = (TextView) view.findViewById(R.id.tv_content);
      mTvDate = (TextView) view.findViewById(R.id.tv_date);
      mTvName = (TextView) view.findViewById(R.id.tv_user_name);
      mImgVip = (ImageView) view.findViewById(R.id.img_vip);
      mImgPic = (ImageView) view.findViewById(R.id.img_pic);
    }
  }

  private OnLongClickListener onLongClickListener;
  public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
    this.onLongClickListener = onLongClickListener;
  }
  public interface OnLongClickListener {
    void onLongClick(MomentsMsgEntity.DataBean dataBean, int position);
  }

  private MomentsMessageAdapter.OnPortrtaitListener onPortrtaitListener;

  public void setOnPortrtaitListener(OnPortrtaitListener onPortrtaitListener) {
    this.onPortrtaitListener = onPortrtaitListener;
  }

  public boolean isShowAll() {
    return mShowAll;
  }

  public interface OnPortrtaitListener {
    void onPortraitClick(int position, String userId);
  }

  @Override
  public void setData(List<MomentsMsgEntity.DataBean> data) {
    if (mUnreadCount == 0) {
      super.setData(data);
      return;
    }
    // Example: unread 5 and a first page of 15 keeps rows 0 to 4, holds the other 10 back and
    // shows the footer.
    if (!mShowAll && data.size() > mUnreadCount) {
      if (data.size() > mUnreadCount) {
        mViewFoot.setVisibility(View.VISIBLE);
        List<MomentsMsgEntity.DataBean> allData = new ArrayList<>();
        mWaitAddList.clear();
        for (int i = 0, imax = data.size(); i < imax; i++) {
          if (i < mUnreadCount) {
            allData.add(data.get(i));
          } else {
            mWaitAddList.add(data.get(i));
          }
        }
        super.setData(allData);
      }
    } else {
      super.setData(data);
      mViewFoot.setVisibility(View.GONE);
    }
  }

  @Override
  public void addData(List<MomentsMsgEntity.DataBean> data) {
    if (mUnreadCount == 0) {
      super.addData(data);
      return;
    }
    // Counts the rows already loaded plus this page, to see whether the page crosses the unread
    // limit.
    final int totalSize = mList.size() + data.size();
    if (mShowAll || totalSize <= mUnreadCount) {
      super.addData(data);
      mViewFoot.setVisibility(View.GONE);
    } else {
      if (totalSize > mUnreadCount) {
        mViewFoot.setVisibility(View.VISIBLE);
        List<MomentsMsgEntity.DataBean> allData = new ArrayList<>();
        mWaitAddList.clear();
        // This is the number of rows on this page still under the limit. Example: unread 20, 15
        // loaded and a new page of 15 give a total of 30, which is 10 over, so 15 - 10 = 5 rows
        // are shown and 10 held back. It equals mUnreadCount - mList.size() only when data holds
        // exactly PAGE_SIZE rows.
        int minSize = MomentsMsgPresenter.PAGE_SIZE - (totalSize - mUnreadCount);
        for (int i = 0, imax = data.size(); i < imax; i++) {
          if (i < minSize) {
            allData.add(data.get(i));
          } else {
            mWaitAddList.add(data.get(i));
          }
        }
        super.addData(allData);
      }
    }
  }

  public List<MomentsMsgEntity.DataBean> getWaitAddList() {
    return mWaitAddList;
  }

  @Override
  public boolean needClickFoot() {
    return true;
  }
}
