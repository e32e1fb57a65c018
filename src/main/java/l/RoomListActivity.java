/*
 * Lists the rooms of one category (configId from the intent) in a two-column grid and opens a room
 * or a banner link when one is tapped. Pull-to-refresh reloads the list with initData. Room
 * notices from EventBus update a room's status in the grid, and catch notices are queued in
 * mNoticeList. A 3-second Handler loop shows the queue's head as a popup only while the activity
 * is between onStart and onStop. Registration with EventBus in onCreate is undone in onDestroy,
 * which also stops the notice loop.
 */
package l;

import a.CommonTitleView;
import a.ToastUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.adapter.HomeRoomListAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.GrabDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.event.RoomNotifyEvent;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomListActivity extends BaseActivity {

    private CommonTitleView mTitle;
    private LinearLayout mLlRoot;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefresh;

    /**
     * The page number stays at 1 and load-more is off, so each load asks for the first 100 rooms.
     */
    private int mCurrentPage = 1, pageSize = 100;
    private HomeRoomListAdapter mAdapter;
    private List<RoomListEntity.DataBean> mRoomList = new ArrayList<>();
    /**
     * Queue of catch messages; its head is the next one to show, and catchedUserAnima removes it.
     */
    private List<String> mNoticeList = new ArrayList<>();

    private int configId;
    private String configName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        EventBus.getDefault().register(this);
    }

    /**
     * Set in onStart and cleared in onStop; while false, the notice loop keeps ticking but shows
     * nothing, so messages wait in the queue.
     */
    private boolean isUiVisiable;

    @Override
    protected void onStart() {
        super.onStart();
        isUiVisiable = true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        try {

            // configId falls back to 1 when the extra is absent.
            configId = getIntent().getIntExtra("configId", 1);
            configName = getIntent().getStringExtra("configName");

        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitle = (CommonTitleView) findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);

        mLlRoot = (LinearLayout) findViewById(R.id.ll_root);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mRefresh.setEnableLoadMore(false);
        mRefresh.setEnableFooterTranslationContent(true);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refreshing reuses initData, whose response replaces the whole list and ends the
                // refresh animation.
                initData();
            }
        });

        mTitle.setMiddleTitle(configName);

        themeStyle();
        initData();
        initAdapter();
    }

    private void themeStyle() {
        // Only APP_TYPE values 3 to 6 change the root background; other values keep the layout's
        // color.
        switch (Constans.APP_TYPE) {
            case 3:
                mLlRoot.setBackgroundColor(Color.parseColor("#ecfeff"));
                break;
            case 4:
                mLlRoot.setBackgroundColor(Color.parseColor("#fff0f1"));
                break;
            case 5:
                mLlRoot.setBackgroundColor(Color.parseColor("#fff5f5"));
                break;
            case 6:
                mLlRoot.setBackgroundColor(Color.parseColor("#fff5ed"));
                break;
        }
    }

    private void initAdapter() {
        mAdapter = new HomeRoomListAdapter(mContext);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setRoomClickListener(new HomeRoomListAdapter.OnRoomClickListener() {
            @Override
            public void onItemClick(final RoomListEntity.DataBean roomItem) {
                if (roomItem != null) {
                    // A status of "2" only shows the doll-goods-adding toast and opens nothing.
                    if (TextUtils.equals("2", roomItem.status)) {
                        ToastUtils.toast(getString(R.string.doll_goods_adding_tip));
                    } else {
                        // Type 1 items are banners: their link and picture are copied into a
                        // BannerBean and handed to IntentUtil.skipAction; other items open CM with
                        // the room's fields as extras.
                        if (roomItem.type == 1) {
                            BannerBean bannerBean = new BannerBean();
                            bannerBean.bannerLinkUrl = roomItem.bannerLinkUrl;
                            bannerBean.bannerPic = roomItem.bannerPic;
                            IntentUtil.skipAction(mContext, bannerBean, false);
                        } else {
                            Intent intent = new Intent(mContext, CM.class);
                            intent.putExtra("roomId", roomItem.roomId);
                            intent.putExtra("machineId", roomItem.machineId);
                            intent.putExtra("roomType", roomItem.roomType);
                            intent.putExtra("zegoRoomId", roomItem.zegoRoomId);
                            intent.putExtra("remark", roomItem.remark);
                            intent.putExtra("amount", roomItem.amount);
                            intent.putExtra("mac", roomItem.c);
                            intent.putExtra("timeLimit", roomItem.timeLimit);
                            intent.putExtra("goodsType", roomItem.goodsType);
                            intent.putExtra("thumb",roomItem.thumb);
                            intent.putExtra("name",roomItem.name);
                            intent.putExtra("status", roomItem.status);
                            intent.putExtra("graspType", roomItem.graspType);
                            intent.putExtra("goodsId", roomItem.goodsId);
                            startActivity(intent);
                        }

                    }
                }
            }
        });
    }

    private void initData() {
        Map<String, String> tempMap = new LinkedHashMap<>();
        tempMap.put("userId", UserUtils.getUserId(mContext));
        tempMap.put("pageSize", "" + pageSize);
        tempMap.put("pageNum", "" + mCurrentPage);
        tempMap.put("configId", "" + configId);
        Map<String, String> map = ApiConfig.getParamMap(mContext, tempMap);
        HttpFactory.getHttpApi()
                .lableRoomList(map)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        // The refresh animation is ended before parsing, and the list is cleared
                        // so reloads replace rather than append.
                        mRefresh.finishRefresh();
                        mRoomList.clear();
                        RoomListEntity entity = new Gson().fromJson(response, RoomListEntity.class);
                        mRoomList.addAll(entity.data);
                        mAdapter.setRoomList(mRoomList);
                    }
                });
    }


    private void updateRoomStatus(int roomId, String stauts) {
        int index = 0;
        // The loop stops at the first room with a matching id. For a match at list index 2, index
        // becomes 3; with no match it stays 0.
        for (int i = 0; i < mAdapter.getRoomList().size(); i++) {
            if (mAdapter.getRoomList().get(i).roomId == roomId) {
                mAdapter.getRoomList().get(i).status = stauts;
                index = i + 1;
                break;
            }
        }

        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
        // notifyItemChanged with the "socket" payload is called only when that index lies between
        // the first and last visible grid positions.
        if (index >= firstVisibleIndex && index <= lastVisibleIndex) {
            mAdapter.notifyItemChanged(index, "socket");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomNotifyEvent roomNotifyEvent) {
        RoomNotifyEntity roomNotifyEntity = roomNotifyEvent.roomNotifyEntity;
        int roomId = roomNotifyEntity.getRoomId();
        int notifyType = roomNotifyEntity.getType();
        // The file's own comments mark type 1 as game start (status "0") and type 2 as game end
        // (status "1"); type 22 carries a catch message, and other types are ignored.
        switch (notifyType) {
            case 1: //游戏开始
                //开始游戏的时候更改Item的样式 开始游戏
                updateRoomStatus(roomId, "0");
                break;
            case 2://游戏结束
                updateRoomStatus(roomId, "1");
                break;
            case 22://捕获通知
                String msg = roomNotifyEntity.getMessage();
                mNoticeList.add(msg);

                // A queue size of 1 means the queue was empty before this message. removeCallbacks
                // plus post restarts the loop at once, so a single copy of mNoticeRunnable keeps
                // running.
                if (mNoticeList.size() == 1) {
                    mNoticeHandler.removeCallbacks(mNoticeRunnable);
                    mNoticeHandler.post(mNoticeRunnable);
                }
                break;
        }
    }

    private Handler mDismissHandler = new Handler();

    private void catchedUserAnima(String message) {

        // A message that is empty or lacks the separator is dropped from the queue without a
        // popup.
        if (TextUtils.isEmpty(message) || !message.contains(Constans.BARRAGE_SPLITE_REGEX)) {
            mNoticeList.remove(0);
            return;
        }

        String[] splitMsg = message.split(Constans.BARRAGE_SPLITE_REGEX);
        // The popup gets parts 0 and 2 of the split, so fewer than three parts shows nothing new;
        // the head is removed either way.
        if(splitMsg.length > 2){
            mNoticePopWindow = GrabDialogUtils.showCatchedUserNoticePopWindow(mContext,mTitle,splitMsg[0], splitMsg[2], 0);
        }
        mNoticeList.remove(0);
        // The popup is copied to a final local so this dismiss closes the popup shown now, even if
        // mNoticePopWindow is later replaced.
        final PopupWindow popWindow = mNoticePopWindow;
        // 3000 ms matches the loop period, so each popup is dismissed about when the next one can
        // appear, unless the activity is finishing.
        mDismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(popWindow != null && popWindow.isShowing() && mContext != null && !mContext.isFinishing()){
                    popWindow.dismiss();
                }
            }
        }, 3000);
    }


    private Handler mNoticeHandler = new Handler();
    private Runnable mNoticeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick shows at most one message and then posts itself again 3000 ms later. For
            // example, with three queued messages they appear about 3 s apart.
            if (mNoticeList.size() > 0 && isUiVisiable) {
                catchedUserAnima(mNoticeList.get(0));
            }
            mNoticeHandler.postDelayed(this, 3000);
        }
    };


    @Override
    public void onBackPressed() {
        // Returning with the back key always reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isUiVisiable = false;
    }

    private PopupWindow mNoticePopWindow;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops room events from reaching this activity after destruction.
        EventBus.getDefault().unregister(this);
        if(mNoticePopWindow != null && mNoticePopWindow.isShowing()){
            mNoticePopWindow.dismiss();
            mNoticePopWindow = null;
        }
        if(mNoticeHandler != null && mNoticeRunnable != null){
            // Stops the notice loop. A pending dismiss on mDismissHandler may still run; the
            // isShowing and finishing checks make it do nothing.
            mNoticeHandler.removeCallbacks(mNoticeRunnable);
        }
    }
}
