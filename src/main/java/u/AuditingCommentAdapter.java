/*
 * Shows AuditingCommentEntity.DataBean rows in a RecyclerView, each with portrait, level badge,
 * nickname, content, relative time and picture. Callers replace the list with refreshData, append
 * with loadmoreData, or drop one row with remove. onBindViewHolder reads mDataList by position and
 * wires portrait tap, row tap and long press to optional listeners that receive the bound item and
 * its position. The listener fields are read when the click happens, not when the row is bound, so
 * setting a listener after binding still takes effect.
 */
package u;

import a.UserHeadView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.moments.entity.AuditingCommentEntity;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class AuditingCommentAdapter extends RecyclerView.Adapter<AuditingCommentAdapter.CommentHolder> {

  private Context mContext;
  private LayoutInflater mInflater;
  /**
   * Starts empty so getItemCount is 0 before any data arrives.
   */
  private List<AuditingCommentEntity.DataBean> mDataList = new ArrayList<>();

  public AuditingCommentAdapter(Context Context) {
    this.mContext = Context;
    mInflater = LayoutInflater.from(Context);
  }

  /**
   * The passed list itself becomes the backing list, so later loadmoreData and remove change the
   * caller's list too, and getData hands back that same list.
   */
  public void refreshData(List<AuditingCommentEntity.DataBean> data) {
    mDataList = data;
    this.notifyDataSetChanged();
  }

  public void loadmoreData(List<AuditingCommentEntity.DataBean> data) {
    mDataList.addAll(data);
    this.notifyDataSetChanged();
  }

  public List<AuditingCommentEntity.DataBean> getData() {
    return mDataList;
  }

  /**
   * Negative positions are ignored, but an index at or past the size makes List.remove throw
   * IndexOutOfBoundsException. Example: removing 2 from five rows leaves four, and the former rows
   * 3 and 4 become 2 and 3.
   */
  public void remove(int position) {
    if (position >= 0) {
      mDataList.remove(position);
      //为了动画效果 数据变动以及刷新adapter需要单独拎出来
      notifyItemRemoved(position);
      // Each row's click handlers captured the position it was bound with, so rows from the
      // removed index onward are rebound to pick up their shifted positions; otherwise tapping the
      // former row 3 would still report 3.
      notifyItemRangeChanged(position, getItemCount());
    }
  }

  @Override
  public CommentHolder onCreateViewHolder(ViewGroup viewgroup, int position) {
    View mRootView = mInflater
        .inflate(R.layout.item_moments_auditing_comment, viewgroup, false);
    return new CommentHolder(mRootView);
  }

  @Override
  public void onBindViewHolder(CommentHolder holder, final int position) {
    final AuditingCommentEntity.DataBean item = mDataList.get(position);
    UserUtils.setUserHeader(holder.mIvPortrait, item.level, DensityUtils.dp2px(mContext, 40), true);
    holder.mIvPortrait.disPlayUserImage(item.portrait);
    holder.mImgVip.setImageResource(UserUtils.getUserLogo(item.level, true, 0));
    holder.mTvContent.setText(item.content);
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
    holder.itemView.setOnClickListener(new OnSingleClickListener() {
      @Override
      protected void onSingleClick(View v) {
        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClickListener(item, position);
        }
      }
    });

    holder.itemView.setOnLongClickListener(new View.OnLongClickListener(){
      @Override
      public boolean onLongClick(View v) {
        if (onLongClickListener != null) {
          onLongClickListener.onLongClick(item, position);
          // Returning true consumes the long press once a listener has handled it, so the row's
          // click listener does not also fire.
          return true;
        }
        // Without a long-click listener the long press is left unconsumed, so the row's click
        // listener can still fire when the finger lifts.
        return false;
      }
    });
  }

  @Override
  public int getItemCount() {
    return mDataList.size();
  }

  private OnLongClickListener onLongClickListener;
  public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
    this.onLongClickListener = onLongClickListener;
  }
  public interface OnLongClickListener {
    void onLongClick(AuditingCommentEntity.DataBean dataBean, int position);
  }

  private OnPortrtaitListener onPortrtaitListener;

  public void setOnPortrtaitListener(OnPortrtaitListener onPortrtaitListener) {
    this.onPortrtaitListener = onPortrtaitListener;
  }

  public interface OnPortrtaitListener {

    void onPortraitClick(int position, String userId);
  }

  private OnItemClickListener mOnItemClickListener;

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mOnItemClickListener = listener;
  }

  public interface OnItemClickListener {

    void onItemClickListener(AuditingCommentEntity.DataBean dataBeans, int position);
  }

  /**
   * Looks up the six child views once per inflated row so binding does not repeat findViewById;
   * every id must exist in item_moments_auditing_comment.
   */
  class CommentHolder extends RecyclerView.ViewHolder {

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
}
