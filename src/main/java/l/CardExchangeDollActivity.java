/*
 * Shows the dolls that the card passed in as "cardId" can be exchanged for, lets the user pick
 * one, and sends the exchange after a confirmation dialog. The exchangeDollList response fills the
 * horizontal list and preselects its first item. mGoodsId, mGoodsName and mGoodsUrl hold the
 * current pick; the response and item clicks write them, and the dialog and the cardExchangeDoll
 * request read them. On success the activity returns RESULT_OK with the picked doll's picture URL
 * under "exchangeDollPic" and finishes.
 */
package l;

import a.CommonDialog;
import a.CommonTitleView;
import a.ToastUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnItemClickListener;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.adapter.ExchangeDollAdapter;
import com.ixritec.getdoll.modular.grabdoll.entity.ExchangeDollListEntity;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 原气卡兑换
 */
public class CardExchangeDollActivity extends BaseActivity {

    private static final String TAG = "CardExchangeDollActivit";

    private CommonTitleView mTitle;

    private ImageView mIvPicture;
    private TextView mTvName;
    private TextView mTvDes;
    private TextView mTvChoose;

    private RecyclerView mRecyclerview;
    private ExchangeDollAdapter mAdapter;
    /**
     * Picture URL of the picked doll; item clicks compare against it to skip reloading the
     * preview, and exchangeDoll returns it to the caller.
     */
    private String mGoodsUrl;

    /**
     * Last parsed list response; stays null until the first response arrives, which the choose
     * button checks before allowing an exchange.
     */
    private ExchangeDollListEntity mEntity;
    private String mGoodsName;
    /**
     * Stays 0 until the response or a click sets it, and is sent as the goodsId string.
     */
    private int mGoodsId;
    private String mCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_exchange_doll);
    }

    @Override
    protected void initViews() {
        super.initViews();

        try {
            // If the extra is absent or reading it throws, mCardId stays null and is put into both
            // request maps as null.
            mCardId = getIntent().getStringExtra("cardId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitle = (CommonTitleView) findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);

        mIvPicture = (ImageView) findViewById(R.id.iv_picture);
        mTvName = (TextView) findViewById(R.id.tv_content);
        mTvDes = (TextView) findViewById(R.id.tv_des);
        mTvChoose = (TextView) findViewById(R.id.tv_choose);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mTvChoose.setOnClickListener(singleClickListener);
        themeStyle();
        // initAdapter must run before initData so that mAdapter exists when the list response
        // calls reFreshData.
        initAdapter();
        initData();
    }

    private void themeStyle() {
        // Only APP_TYPE values 3, 4, 5, 6 and 17 recolor the choose button; any other value keeps
        // the layout's background.
        switch (Constans.APP_TYPE) {
            case 3:
                mTvChoose.setBackgroundColor(Color.parseColor("#13dde9"));
                break;
            case 4:
                mTvChoose.setBackgroundColor(Color.parseColor("#ff5155"));
                break;
            case 5:
                mTvChoose.setBackgroundColor(Color.parseColor("#ffacb1"));
                break;
            case 6:
                mTvChoose.setBackgroundColor(Color.parseColor("#ffbd8a"));
                break;
            case 17:
                mTvChoose.setBackgroundColor(Color.parseColor("#ffca00"));
                break;
        }
    }

    private void initData() {
        Map<String, String> tempMap = new LinkedHashMap<>();
        tempMap.put("userId", UserUtils.getUserId(mContext));
        // The same userId and cardId pair is sent again by exchangeDoll, so both requests refer to
        // the same card.
        tempMap.put("cardId", mCardId);
        Map<String, String> map = ApiConfig.getParamMap(mContext, tempMap);
        HttpFactory.getHttpApi()
                .exchangeDollList(map)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        mEntity = new Gson().fromJson(response, ExchangeDollListEntity.class);
                        // A non-empty list preselects item 0: its isChecked flag is set and its
                        // name, height and picture fill the preview, for example height 25 shows
                        // as "25cm". An empty or missing list shows only the placeholder image.
                        if (mEntity != null && mEntity.data != null && mEntity.data.size() > 0) {
                            mGoodsName = mEntity.data.get(0).goodsName;
                            mGoodsId = mEntity.data.get(0).goodsId;
                            mGoodsUrl = mEntity.data.get(0).goodsPic1;
                            mEntity.data.get(0).isChecked = true;
                            mTvName.setText(mEntity.data.get(0).goodsName);
                            mTvDes.setText(mEntity.data.get(0).height + "cm");
                            ViewHelper.display(mEntity.data.get(0).goodsPic1, mIvPicture, R.drawable.iv_room_holder, 10);
                        } else {
                            ViewHelper.display(R.drawable.iv_room_holder, mIvPicture, R.drawable.iv_room_holder, 10);
                        }
                        // The adapter is refreshed whenever the list is non-null, even when it is
                        // empty, so an empty response clears any old items.
                        if (mEntity != null && mEntity.data != null) {
                            mAdapter.reFreshData(mEntity.data);
                        }
                    }
                });
    }

    private void initAdapter() {
        mAdapter = new ExchangeDollAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                // The adapter passes the tapped DataBean as item; the id and name are always taken
                // over, so the dialog and request use the new pick.
                ExchangeDollListEntity.DataBean dateBean = (ExchangeDollListEntity.DataBean) item;
                mGoodsId = dateBean.goodsId;
                mGoodsName = dateBean.goodsName;
                //如果和上次点击的娃娃图片一致 那么就复用
                if (!TextUtils.equals(mGoodsUrl, dateBean.goodsPic1)) {
                    mTvName.setText(dateBean.goodsName);
                    mTvDes.setText(dateBean.height + "cm");
                    ViewHelper.display(dateBean.goodsPic1, mIvPicture, R.drawable.iv_room_holder, 10);
                }
                mGoodsUrl = dateBean.goodsPic1;

                // singleCheck receives the tapped position to move the checked state to that item.
                mAdapter.singleCheck(position);
            }
        });
    }


    private void exchangeDoll() {
        Map<String, String> tempMap = new LinkedHashMap<>();
        tempMap.put("userId", UserUtils.getUserId(mContext));
        tempMap.put("cardId", mCardId);
        // goodsId is sent as its decimal string, and sourceId is always "0" from this screen.
        tempMap.put("goodsId", "" + mGoodsId);
        tempMap.put("sourceId", "" + 0);

        Map<String, String> map = ApiConfig.getParamMap(mContext, tempMap);
        HttpFactory.getHttpApi()
                .cardExchangeDoll(map)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        // The URL is read when the response arrives, so it is the pick at that
                        // moment.
                        Intent intent = new Intent();
                        //将要兑换的娃娃图片带过去
                        intent.putExtra("exchangeDollPic", mGoodsUrl);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.tv_choose) {
                // With no loaded items there is nothing to exchange, so a data error toast is
                // shown instead of the dialog.
                if (mEntity == null || mEntity.data == null || mEntity.data.size() == 0) {
                    ToastUtils.toast(getString(R.string.common_data_error));
                } else {
                    // The message includes mGoodsName; only the confirm button calls exchangeDoll,
                    // and the think-again button has no listener and just closes the dialog.
                    new CommonDialog.Builder(mContext)
                            .setTitle(getString(R.string.common_tip))
                            .setMessage(getString(R.string.doll_change_sure_content_dlg, mGoodsName))
                            .setPositiveButton(
                                    getString(R.string.common_confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            exchangeDoll();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.common_think), null).create().show();
                }
            }
        }
    };
}
