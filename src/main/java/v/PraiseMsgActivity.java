/*
 * Shows the user's moments messages in a paged list with pull-to-refresh and load-more. initData
 * asks the presenter for currPage, resetting it to 1 on refresh; the presenter answers through
 * fillMomentsMsgSuccess or fillMomentsMsgFailed, which stop the refresh widget, fill or extend the
 * adapter and advance currPage only when a page brought data. Tapping a message loads its post and
 * opens DY; tapping the trailing footer row instead passes showAll to the adapter.
 */
package v;

import a.LoadStatusView;
import a.CommonTitleView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseMvpActivity;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.modular.moments.entity.MomentsDetailEntity;
import com.ixritec.getdoll.modular.moments.entity.MomentsMsgEntity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;

import t.DY;
import t.MomentsApi;

public class PraiseMsgActivity extends BaseMvpActivity<InteractiveMsgContract.MomentsMsgView, MomentsMsgPresenter>
    implements InteractiveMsgContract.MomentsMsgView {

  private RecyclerView mRecyclerView;
  private MomentsMessageAdapter mMomentsMessageAdapter;
  private CommonTitleView mTitle;
  private LoadStatusView mLoadStatusLayout;
  private SmartRefreshLayout mRefresh;
  /**
   * Next page to request; page 1 means the response replaces the list.
   */
  private int currPage = 1;
  private static final String BUNDLE_UNREAD_COUNT = "bundle_unread_count";
  /**
   * Unread count handed in by start; it goes to the adapter and is posted in
   * InteractiveMsgReadEvent after each first-page load.
   */
  private int mUnreadCount;
  private View mViewFoot;

  @Override
  protected int getContentView() {
    return R.layout.activity_praise_msg;
  }

  public static void start(Context context, int unReadCount) {
    Intent intent = new Intent(context, PraiseMsgActivity.class);
    intent.putExtra(BUNDLE_UNREAD_COUNT, unReadCount);
    context.startActivity(intent);
  }
  @Override
  protected void initView() {
    mTitle = (CommonTitleView) findViewById(R.id.title);
    mTitle.setOnCommonTitleClick(this);
    mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    mRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
    mLoadStatusLayout = (LoadStatusView) findViewById(R.id.loading_status);
    mRefresh.setEnableRefresh(true);
    mRefresh.setEnableLoadMore(true);
    initAdapter();
  }

  private void initAdapter() {
    mUnreadCount = getIntent().getIntExtra(BUNDLE_UNREAD_COUNT, 0);
    // Inflated with a null parent, so its layout params are set explicitly before it is added; it
    // starts hidden.
    mViewFoot = LayoutInflater.from(mContext).inflate(R.layout.item_moments_msg_foot, null);
    mMomentsMessageAdapter = new MomentsMessageAdapter(mUnreadCount, mViewFoot);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(mMomentsMessageAdapter);

    mViewFoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    mViewFoot.setVisibility(View.GONE);
    mMomentsMessageAdapter.addFooterView(mViewFoot);
  }

  @Override
  protected void initData() {
    initData(true);
  }

  @Override
  protected void initEvent() {
    mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        initData(false);
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        initData(true);
      }
    });
    mMomentsMessageAdapter.setBaseOnItemClickListener(new BaseRecycleViewHolderAdapter.BaseOnItemClickListener() {
      @Override
      public void onItemClick(final int position) {
        // The last adapter position is taken as the footer row: tapping it hides the footer and
        // passes showAll to the adapter, while every other row opens its post.
        if (position == mMomentsMessageAdapter.getItemCount() - 1) { // 显示更多
          mViewFoot.setVisibility(View.GONE);
          mMomentsMessageAdapter.setShowAll(true);
        } else {
          MomentsMsgEntity.DataBean dataBean = mMomentsMessageAdapter.getItem(position);
          // Types 1, 2 and 3 each call their own BuriedPointUtils method; any other type calls
          // none but still opens the post.
          switch (dataBean.messageType){
            case 1:
              BuriedPointUtils.interactive_message_like();
              break;
            case 2:
              BuriedPointUtils.interactive_message_comment();
              break;
            case 3:
              BuriedPointUtils.interactive_message_hf();
              break;
          }
          postDetail(dataBean.postId, dataBean.commentId);
        }
      }
    });
  }

  private void postDetail(long postId, int commendID) {
    // The dialog is hidden in both the failure and the success callback.
    showProgressDialog();
    MomentsApi.postDetail(mContext, postId, new MomentsApi.MomentsCallback2() {
      @Override
      public void onFailed() {
        hideProgressDialog();
      }

      @Override
      public void onSuccess(String json) {
        hideProgressDialog();
        MomentsDetailEntity momentsDetailEntity = new Gson().fromJson(json, MomentsDetailEntity.class);
        // The post bean, auditingType 4 and the message's comment id are packed into the Bundle
        // handed to DY.
        Bundle bundle = new Bundle();
        bundle.putSerializable("momentsBean", MomentsApi.getMomentsBean(momentsDetailEntity.data));
        bundle.putInt("auditingType", 4);
        bundle.putInt("BUNDLE_COMMENT_ID", commendID);
        skipAct(DY.class, bundle);
      }
    });
  }

  private void initData(boolean isRefresh) {
    // Refresh restarts at page 1; load-more reuses currPage, which the last non-empty page already
    // advanced.
    if (isRefresh) {
      currPage = 1;
    }
    presenter.queryMomentsMsgList(currPage);
  }

  @Override
  public MomentsMsgPresenter createPresenter() {
    return new MomentsMsgPresenter();
  }

  @Override
  public void fillMomentsMsgSuccess(int page, String dataString) {
    MomentsMsgEntity momentsMsgEntity = new Gson().fromJson(dataString, MomentsMsgEntity.class);
    // Replace versus append is decided from the page echoed by the presenter, not from currPage.
    final boolean isRefresh = page == 1;
    if (isRefresh) {
      EventBus.getDefault().post(new InteractiveMsgReadEvent(mUnreadCount));
      mRefresh.finishRefresh();
      mMomentsMessageAdapter.setData(momentsMsgEntity.data);
    } else {
      mRefresh.finishLoadMore();
      mMomentsMessageAdapter.addData(momentsMsgEntity.data);
    }

    // Example: page 1 returns 15 items, so currPage becomes 2 and load-more stays on; page 2
    // returns nothing, so currPage stays 2 and load-more is switched off until a later non-empty
    // page turns it back on.
    if (!momentsMsgEntity.data.isEmpty()) {
      currPage++;
      mRefresh.setNoMoreData(false);
    } else {
      mRefresh.setNoMoreData(true);
    }
    // The empty view shows only when the first page is empty; an empty later page keeps the
    // existing rows.
    if (isRefresh && momentsMsgEntity.data.isEmpty()) {
      mLoadStatusLayout.showEmpty();
    } else {
      mLoadStatusLayout.showContent();
    }
  }

  @Override
  public void fillMomentsMsgFailed(int page) {
    // Both spinners are stopped because the failure does not say which action was running; while
    // currPage is still 1 the empty view is shown, otherwise the loaded rows stay.
    mRefresh.finishRefresh();
    mRefresh.finishLoadMore();
    if (currPage == 1) {
      mLoadStatusLayout.showEmpty();
    } else {
      mLoadStatusLayout.showContent();
    }
  }
}
