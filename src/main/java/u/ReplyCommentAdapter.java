/*
 * Lists CommentListEntity.DataBean.ReplyListBean replies, each row a single ReplyCommentItemView
 * that draws the reply. The list is replaced by refreshData, extended by loadmoreData and
 * shortened by remove, with refreshData adopting the caller's list as the backing list. Binding
 * hands each reply to its item view and routes the view's long press, the view's own click and the
 * row click to the adapter's listeners together with the bound position.
 */
package u;

import a.ReplyCommentItemView;
import a.CommentListLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.modular.moments.entity.CommentListEntity;

import java.util.ArrayList;
import java.util.List;

public class ReplyCommentAdapter extends RecyclerView.Adapter<ReplyCommentAdapter.CommentHolder> {

  private Context mContext;
  private LayoutInflater mInflater;
  private List<CommentListEntity.DataBean.ReplyListBean> mDataList = new ArrayList<>();

  public ReplyCommentAdapter(Context Context) {
    this.mContext = Context;
    mInflater = LayoutInflater.from(Context);
  }

  public void refreshData(List<CommentListEntity.DataBean.ReplyListBean> data) {
    mDataList = data;
    this.notifyDataSetChanged();
  }

  public void loadmoreData(List<CommentListEntity.DataBean.ReplyListBean> data) {
    mDataList.addAll(data);
    this.notifyDataSetChanged();
  }

  public List<CommentListEntity.DataBean.ReplyListBean> getData() {
    return mDataList;
  }

  /**
   * Negative positions are ignored; an index at or past the size makes List.remove throw
   * IndexOutOfBoundsException.
   */
  public void remove(int position) {
    if (position >= 0) {
      mDataList.remove(position);
      //为了动画效果 数据变动以及刷新adapter需要单独拎出来
      notifyItemRemoved(position);
      // Rows from the removed index on are rebound because each row's handlers captured its old
      // position.
      notifyItemRangeChanged(position, getItemCount());
    }
  }

  @Override
  public CommentHolder onCreateViewHolder(ViewGroup viewgroup, int position) {
    View mRootView = mInflater
        .inflate(R.layout.item_auditing_apply, viewgroup, false);
    return new CommentHolder(mRootView);
  }

  @Override
  public void onBindViewHolder(CommentHolder holder, final int position) {
    final CommentListEntity.DataBean.ReplyListBean item = mDataList.get(position);
    // The long press forwards the reply that the item view reports, not the adapter's item,
    // together with this row's position.
    holder.mReplayView.setOnReplyCommentLongClickListener((v, item2) -> onLongClickListener.onLongClick(item2, position));
    holder.mReplayView.setReplayData(item);
    // A tap inside the reply view and a tap on the row both reach the same OnItemClickListener
    // with the adapter's item, ignoring the dataBean the view passes, so callers see one event
    // shape for both.
    holder.mReplayView.setOnReplyCommentClickListener(new CommentListLayout.onReplyCommentClickListener() {
      @Override
      public void onReplyCommentClick(View parent, CommentListEntity.DataBean.ReplyListBean dataBean) {
        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClickListener(item, position);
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
    void onLongClick(CommentListEntity.DataBean.ReplyListBean dataBean, int position);
  }

  private OnItemClickListener mOnItemClickListener;

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mOnItemClickListener = listener;
  }

  public interface OnItemClickListener {

    void onItemClickListener(CommentListEntity.DataBean.ReplyListBean dataBeans, int position);
  }

  /**
   * Holds only the reply view; the layout must contain replay_view.
   */
  class CommentHolder extends RecyclerView.ViewHolder {

    private ReplyCommentItemView mReplayView;

    CommentHolder(View view) {
      super(view);
      mReplayView = (ReplyCommentItemView) view.findViewById(R.id.replay_view);
    }
  }
}
