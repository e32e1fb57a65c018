/*
 * Runs a screen where the user confirms shipping for a chosen list of dolls, passed in through the
 * Intent, to the first saved address. Each time the screen starts it loads the user's addresses
 * and fills in the consignee block. It then either asks the server for a shipping fee or, in
 * only-free-shipping mode, shows the free-item threshold instead. Pressing pay opens a
 * confirmation dialog and creates the order. The order is then shipped for free or a recharge
 * dialog opens. A success dialog returns a result telling the caller whether shipping was free.
 */
package l;

import a.CommonDialog;
import a.ToastUtils;
import a.GridSpacingItemDecoration;
import a.CommonTitleView;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.JSONUtils;
import com.ixritec.getdoll.common.utils.ListUtils;
import com.ixritec.getdoll.common.utils.ParamsUtils;
import com.ixritec.getdoll.common.utils.PayUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.grabdoll.adapter.NeedDispatchDollAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.DialogSceneBean;
import com.ixritec.getdoll.modular.grabdoll.entity.AddressListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.MyDollListEntity;
import com.ixritec.getdoll.modular.grabdoll.utils.DialogUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.bean.UserRechargeDialogBean;
import com.ixritec.getdoll.modular.user.utils.UserDialogUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the screen state shared by the network callbacks. The address entity, fee values and
 * free-shipping flags written by initAddress and queryCost are later read by the click handler,
 * createDollOrder and the popup methods.
 */
public class CW extends BaseActivity {
    private static final String TAG = "CW";

    private TextView mViewPay;
    private RelativeLayout mRytRoot;
    private TextView mTvCost;
    private TextView mTvConsigneeName;
    private TextView mTvConsigneePhone;
    private TextView mTvConsigneeAddress;
    private View mLlAddress;
    private ViewGroup mLlNamePhone;
    private View mViewRightArrow;
    private LinearLayout mLlSingle;
    private RecyclerView mDollRecyclerView;
    private TextView mTxtShippingContent;
    private NeedDispatchDollAdapter mDollAdapter;
    private ConstraintLayout.LayoutParams mParamsPhone;

    private AddressListEntity mAddressEntity;

    /**
     * Index in mDollList whose replacement goods are written by onActivityResult.
     */
    private int mReplacePosition = -1;
    private static final int NORMAL = 100;

    //查询回来的费用
    private double mCost;
    /**
     * USD amount of the fee taken from the "str1" field, passed on to the recharge dialog.
     */
    private double mCostUSD;
    //查询回来的满多少件可以免运费
    private int mExemption;
    /**
     * Raw exemptionNew of the first address, kept even for non-VIP users. A value of -1 disables
     * paying in only-free-shipping mode.
     */
    private int mExemptionInterfaceBack;
    //查询回来是否可以免运费
    private boolean mFulfillFreeDispatch;
    /**
     * Server text shown by toast or popup when free shipping is not granted.
     */
    private String mFulfillFreeDispatchText;
    //余额不足,需提示充值的金额
    private int mFeeRechargeMoney;

    /**
     * Comma-joined grab ids of the non-card dolls, sent with both the order and the free-dispatch
     * request.
     */
    private String mDispatchIds;
    private int mGoodsWeight;
    /**
     * Passed unchanged to the recharge dialog as its configID.
     */
    private int mCostConfigID;
    /**
     * Reused by dispatch and paymentSuccess; dispatch fills the phone number before the success
     * dialog shows it.
     */
    private DialogSceneBean mSceneBean = new DialogSceneBean();

    private CommonTitleView mTitle;

    public final static String BUNDLE_DISPATCH_FREE = "bundle_dispatch_free";
    public final static String BUNDLE_GOODS_WEIGHT = "bundle_goods_weight";
    public final static String BUNDLE_COST_CONFIG_ID = "bundle_cost_configId";

    private View mViewFreeCount;
    private TextView mTxtFreeCount;

    private List<MyDollListEntity.DataBean.GrabRecordModelListBean> mDollList = new ArrayList<>();

    /**
     * True only after a fee query has succeeded since the last address load. createDollOrder
     * refuses to run without it unless only-free-shipping mode is on.
     */
    private boolean mQueryCostResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_detail);
        UMStatisticsHelper.onEvent(mContext, "apply");
    }

    @Override
    protected void onStart() {
        // Reloading in onStart, rather than onCreate, re-queries address and fee each time the
        // screen becomes visible again, for example after returning from the address screen.
        super.onStart();
        initData();
        initAddress();
    }

    private void initData() {
    }

    @Override
    protected void initViews() {
        super.initViews();

        try {
            // Reads weight, config id and the doll list from the Intent. Any exception here is
            // printed and the defaults (0, 0, empty list) are kept.
            mGoodsWeight = getIntent().getIntExtra(BUNDLE_GOODS_WEIGHT, 0);
            mCostConfigID = getIntent().getIntExtra(BUNDLE_COST_CONFIG_ID, 0);
            mDollList = (List<MyDollListEntity.DataBean.GrabRecordModelListBean>) getIntent().getSerializableExtra("chooseDollList");
            // A missing list becomes an empty one so every later size() and loop call works on an
            // empty selection.
            if (mDollList == null) {
                mDollList = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);

        mDollRecyclerView = findViewById(R.id.doll_recyclerview);
        mTvConsigneeName = findViewById(R.id.tv_consignee_name);
        mTvConsigneePhone = findViewById(R.id.tv_consignee_phone);
        mTvConsigneeAddress = findViewById(R.id.tv_consignee_address);
        mTvCost = findViewById(R.id.tv_cost);
        mLlSingle = findViewById(R.id.ll_single);
        mLlAddress = findViewById(R.id.ll_address);
        mLlNamePhone = findViewById(R.id.ll_name_phone);
        mViewPay = findViewById(R.id.txt_pay);
        mViewRightArrow = findViewById(R.id.img_arrow_right);
        mRytRoot = findViewById(R.id.rl_root);
        mTxtShippingContent = findViewById(R.id.txt_shipping_content);
        mLlAddress.setOnClickListener(singleClickListener);
        mViewPay.setOnClickListener(singleClickListener);
        String content = UserUtils.getCPShippingContent(this);
        if (!TextUtils.isEmpty(content)) {
            mTxtShippingContent.setText(content);
        }

        // Ids must be built before any order request, and the adapter must be bound to the same
        // list that onActivityResult edits.
        buildIds();
        initAdapter();

        // In only-free-shipping mode the button is enabled at once with free-delivery text.
        // Otherwise it stays disabled until a fee has been loaded.
        if (UserUtils.isCPOnlyFreeShipping(mContext)) {
            mViewPay.setText(R.string.user_dispatch_cost_free_delivery);
            mViewPay.setSelected(true);
            mViewPay.setEnabled(true);
        } else {
            mViewPay.setEnabled(false);
        }
    }

    /**
     * Splits the selected dolls by isCard and joins only the non-card grab ids. For example, dolls
     * 11 (card), 12 and 13 give "12,13".
     */
    private void buildIds() {
        StringBuilder sb = new StringBuilder();
        List<Integer> normalIds = new ArrayList<>();
        List<Integer> cardIds = new ArrayList<>();
        for (int i = 0; i < mDollList.size(); i++) {
            if (mDollList.get(i).isCard == 1) {
                cardIds.add(mDollList.get(i).grabId);
            } else {
                normalIds.add(mDollList.get(i).grabId);
            }
        }
        for (int j = 0; j < normalIds.size(); j++) {
            sb.append(normalIds.get(j));
            if (j != normalIds.size() - 1) {
                sb.append(",");
            }
        }
        // card ids are joined separately and not sent with the dispatch ids
        StringBuilder cardSb = new StringBuilder();
        for (int j = 0; j < cardIds.size(); j++) {
            cardSb.append(cardIds.get(j));
            if (j != cardIds.size() - 1) {
                cardSb.append(",");
            }
        }

        mDispatchIds = sb.toString();
    }

    /**
     * Builds the order request from the first address, so mAddressEntity.data must hold at least
     * one entry. createDollOrder only reaches here after a fee query, which needs an address, or
     * in free-shipping mode after the click handler has checked the list.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(mContext));
        params.put("exchangeType", "0");

        List<AddressListEntity.DataBean> data = mAddressEntity.data;
        params.put("addressGlobalId", String.valueOf(data.get(0).addressId));
        params.put("grabId", mDispatchIds);
        params.put("goodsWeight", String.valueOf(mGoodsWeight));
        // Maps grab id to replacement id for dolls whose replaceName is set. For example, doll 12
        // replaced by goods 7 gives {"12":"7"}. An empty map is sent as an empty string rather
        // than "{}".
        Map<String, String> replaceMap = new HashMap<>();
        for (int i = 0; i < mDollList.size(); i++) {
            if (!TextUtils.isEmpty(mDollList.get(i).replaceName)) {
                replaceMap.put(mDollList.get(i).grabId + "", mDollList.get(i).replaceId + "");
            }
        }
        params.put("replaceMap", replaceMap.size() == 0 ? "" : new Gson().toJson(replaceMap));

        return ApiConfig.getParamMap(mContext, params);
    }

    /**
     * Disables paying and clears the fee flag before the request, so a fee from an earlier load
     * cannot be used while the new one is pending.
     */
    private void initAddress() {
        if (!UserUtils.isCPOnlyFreeShipping(mContext)) {
            mViewPay.setEnabled(false);
            mQueryCostResult = false;
        }
        showProgressDialog();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(mContext));
        Map<String, String> paramMap = ApiConfig.getParamMap(mContext, params);
        addSubscribe(HttpFactory.getHttpApi().queryUserAddress(paramMap).compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTvConsigneeAddress.getLayoutParams();
                        ConstraintLayout.LayoutParams imgParams = (ConstraintLayout.LayoutParams) mViewRightArrow.getLayoutParams();
                        mAddressEntity = new Gson().fromJson(response, AddressListEntity.class);
                        // The thresholds are reset on each load, so a response with no usable
                        // address leaves them at 0.
                        mExemption = 0;
                        mExemptionInterfaceBack = 0;
                        boolean newAdd = true;
                        if (mAddressEntity.data != null && !mAddressEntity.data.isEmpty()) {
                            AddressListEntity.DataBean bean = mAddressEntity.data.get(0);
                            // A Taiwan address without a consignee card id is treated like no
                            // address: the "add address" layout is shown and no fee is queried.
                            if ("Taiwan".equalsIgnoreCase(bean.countryName) && StringUtil.isEmpty(bean.consigneeCardId)) {
                                newAdd = false;
                            } else {
                                newAdd = true;
                            }
                        }
                        // With no usable address, the arrow is chained right after the address
                        // text (ConstraintLayout unset is -1) and the cost line is hidden. The
                        // progress dialog is closed here because no fee request follows.
                        if (mAddressEntity.data == null || mAddressEntity.data.size() == 0 || !newAdd) {
                            mLlNamePhone.setVisibility(View.GONE);

                            mTvConsigneeAddress.setText(getString(R.string.address_click_add));

                            imgParams.endToEnd = -1;
                            layoutParams.endToStart = -1;
                            imgParams.startToEnd = R.id.tv_consignee_address;
                            layoutParams.setMarginEnd(0);
                            mTvConsigneeAddress.setLayoutParams(layoutParams);
                            mViewRightArrow.setLayoutParams(imgParams);

                            mTvCost.setVisibility(View.INVISIBLE);
                            hideProgressDialog();
                        } else {
                            // Free-shipping thresholds count only for VIP users
                            // (isCPFreeShipping); for others mExemption stays 0. Free dispatch
                            // also needs levelTerm == 1 from the server.
                            int exemptionIntro = 0;
                            boolean isVip = false;
                            if (UserUtils.isCPFreeShipping(mContext)) {
                                isVip = true;    //vip
                            }
                            AddressListEntity.DataBean bean = mAddressEntity.data.get(0);
                            exemptionIntro = bean.exemptionNew;
                            exemptionIntro = isVip ? exemptionIntro : 0;
                            mExemption = exemptionIntro;
                            mExemptionInterfaceBack = bean.exemptionNew;
                            mFulfillFreeDispatch = isVip && bean.levelTerm == 1;
                            mFulfillFreeDispatchText = bean.bubble;

                            // With an address, the arrow is pinned to the container's end and the
                            // address text ends at the arrow with a 28dp margin, so long addresses
                            // wrap instead of covering it.
                            int paddingEnd = getResources().getDimensionPixelOffset(R.dimen.dimen_28dp);
                            layoutParams.setMarginEnd(paddingEnd);
                            imgParams.endToEnd = R.id.ll_address;
                            imgParams.startToEnd = -1;
                            layoutParams.endToStart = R.id.img_arrow_right;
                            mTvConsigneeAddress.setLayoutParams(layoutParams);
                            mViewRightArrow.setLayoutParams(imgParams);

                            mLlNamePhone.setVisibility(View.VISIBLE);
                            AddressListEntity.DataBean dataBean = mAddressEntity.data.get(0);
                            String phoneString = getString(R.string.address_phone_area_code, dataBean.consigneeTeleCode,
                                    getFillSpacePhone(dataBean.consigneePhone));
                            String consignee = dataBean.consigneeFirstName + " " + dataBean.consigneeLastName;

                            // Caches the phone view's layout params from the XML the first time,
                            // so they can be restored after a wide name moved the phone below it.
                            if (mParamsPhone == null) {
                                mParamsPhone = (ConstraintLayout.LayoutParams) mTvConsigneePhone.getLayoutParams();
                            }
                            ConstraintLayout.LayoutParams paramsName = (ConstraintLayout.LayoutParams) mTvConsigneeName.getLayoutParams();

                            int padding = DensityUtils.dp2px(80f);
                            int screenWidth = SystemUtil.getScreenWidth(mContext);
                            float nameWidth = mTvConsigneeName.getPaint().measureText(consignee);
                            float phoneWidth = mTvConsigneePhone.getPaint().measureText(phoneString);
                            // When name width plus phone width plus 80dp exceeds the screen width,
                            // the phone gets new wrap-content params placing it 8dp under the
                            // name. Otherwise the cached params and a packed chain keep both on
                            // one row.
                            if (phoneWidth + nameWidth + padding > screenWidth) {
                                paramsName.endToStart = -1;
                                paramsName.constrainedWidth = false;
                                paramsName.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-2, -2);
                                params.topToBottom = R.id.tv_consignee_name;
                                params.topToTop = -1;
                                params.endToEnd = -1;
                                params.startToEnd = -1;
                                params.startToStart = -1;
                                params.setMarginStart(0);
                                params.setMargins(0, DensityUtils.dp2px(8f), 0, 0);
                                mTvConsigneePhone.setLayoutParams(params);

                            } else {
                                paramsName.constrainedWidth = true;
                                paramsName.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                                paramsName.endToStart = R.id.tv_consignee_phone;
                                mTvConsigneePhone.setLayoutParams(mParamsPhone);
                            }
                            mTvConsigneePhone.setText(phoneString);
                            mTvConsigneeName.setText(consignee);

                            // The address line is consigneeAddress followed by the region and
                            // country, each joined with a comma only when present.
                            StringBuilder sb = new StringBuilder();
                            sb.append(dataBean.consigneeAddress);
                            if (!TextUtils.isEmpty(dataBean.regionName)) {
                                sb.append(",").append(dataBean.regionName);
                            }
                            if (!TextUtils.isEmpty(dataBean.countryName)) {
                                sb.append(",").append(dataBean.countryName);
                            }

                            mTvConsigneeAddress.setText(sb);
                            mViewPay.setEnabled(UserUtils.isCPOnlyFreeShipping(mContext));

                            // Either the fee request closes the progress dialog, or it is closed
                            // here in only-free-shipping mode.
                            if (!UserUtils.isCPOnlyFreeShipping(mContext)) {
                                queryCost(dataBean.countryCode);
                            } else {
                                hideProgressDialog();
                                showCPOnlyFreeShipping();
                            }
                        }
                        // Runs after either branch, so the free-count popup is refreshed with 0
                        // when no address was found.
                        if (!UserUtils.isCPOnlyFreeShipping(mContext)) {
                            fillFreeCount(mExemption);
                        }
                    }
                }));
    }

    /**
     * Used only in only-free-shipping mode. Selected marks the button as not yet free: for
     * example, with threshold 3, 2 dolls gives selected, while 3 dolls with mFulfillFreeDispatch
     * gives not selected.
     */
    private void showCPOnlyFreeShipping() {
        if (mExemptionInterfaceBack == -1) {
            mViewPay.setEnabled(false);
            mTvCost.setVisibility(View.INVISIBLE);
            mViewPay.setSelected(false);
        } else {
            mTvCost.setVisibility(View.VISIBLE);
            mViewPay.setEnabled(true);
            boolean free = mDollList.size() >= mExemptionInterfaceBack && mFulfillFreeDispatch;
            mViewPay.setSelected(!free);
            mTvCost.setText(getString(R.string.user_dispatch_cost_free_item, mExemptionInterfaceBack));
            mViewPay.setText(R.string.user_dispatch_cost_free_delivery);
        }
    }

    /**
     * Asks feeCalc for the fee by country, total goods weight and the user's currency. Success
     * enables paying and sets mQueryCostResult, which createDollOrder requires.
     */
    private void queryCost(String countryCode) {
        Map<String, String> params = ParamsUtils.getUserIDParams();
        params.put("countryCode", countryCode);
        params.put("goodsWeight", String.valueOf(mGoodsWeight));
        params.put("currency", UserUtils.getUserCurrency(mContext));
        Map<String, String> paramMap = ApiConfig.getParamMap(mContext, params);
        addSubscribe(HttpFactory.getHttpApi().feeCalc(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers()).subscribe(
                        new BaseSubscriber<ResponseBody>() {
                            @Override
                            protected void onDone(String response) {
                                hideProgressDialog();
                                try {
                                    JSONObject o = new JSONObject(response);
                                    JSONObject data = o.getJSONObject("data");
                                    mQueryCostResult = true;
                                    // When inApply is set, a fixed cost and fee are used instead
                                    // of the response values.
                                    if (!UserUtils.inApply(mContext)) {
                                        // str2 本币数量
                                        String str2 = JSONUtils.getString(data, "str2");
                                        // fillCost must run before the popup logic it posts, and
                                        // it reads mExemption and mFulfillFreeDispatch, which
                                        // initAddress has already set.
                                        fillCost(Double.valueOf(str2));
                                        // str1 USD 数量
                                        String str1 = JSONUtils.getString(data, "str1");
                                        mCostUSD = Double.valueOf(str1);
                                        // int1 返回扣费 魔币数量
                                        mFeeRechargeMoney = JSONUtils.getInt(data, "int1", 0);
                                    } else {
                                        fillCost(149.99d);
                                        mFeeRechargeMoney = 14999;
                                    }
                                    mTvCost.setVisibility(View.VISIBLE);
                                    mViewPay.setEnabled(true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(String message) {
                                super.onFailed(message);
                                hideProgressDialog();
                                // On failure the cost line is hidden and the pay button stays
                                // disabled from initAddress, so no order can be placed.
                                mTvCost.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                hideProgressDialog();
                                mTvCost.setVisibility(View.INVISIBLE);
                            }
                        }));
    }

    /**
     * Left-pads a non-empty code with zeros to three characters, for example "86" becomes "086".
     * Codes of three or more characters and empty input are returned unchanged.
     */
    private String fillZeroTelCode(String phoneCode) {
        if (!TextUtils.isEmpty(phoneCode)) {
            StringBuilder builder = new StringBuilder();
            for (int i = phoneCode.length(); i < 3; i++) {
                builder.append("0");
            }
            phoneCode = builder.append(phoneCode).toString();
        }
        return phoneCode;
    }

    /**
     * Splits phones longer than four characters into groups of three, followed by a last group of
     * two to four digits. For example, "13812345678" becomes "138 123 456 78" and "1234567"
     * becomes "123 4567".
     */
    private String getFillSpacePhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            int length = phone.length();
            if (length > 4) {
                List<String> list = new ArrayList<>();
                int i;
                // The loop stops at the first multiple of three that is at least length - 4, so i
                // is where the trailing group starts.
                for (i = 0; i < length - 4; i += 3) {
                    list.add(phone.substring(i, i + 3));
                }
                StringBuilder builder = new StringBuilder();
                int size = list.size();
                for (int j = 0; j < size; j++) {
                    builder.append(list.get(j));
                    if (j != size - 1) {
                        builder.append(" ");
                    }
                }
                if (i != phone.length() - 1) {
                    builder.append(" ");
                    builder.append(phone.substring(i));
                }
                phone = builder.toString();
            }
        }
        return phone;
    }

    private void initAdapter() {
        mDollAdapter = new NeedDispatchDollAdapter();

        // Two-column grid with 13dp spacing. Nested scrolling is off so the list scrolls with its
        // parent.
        mDollRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mDollRecyclerView.setNestedScrollingEnabled(false);
        mDollRecyclerView.setHasFixedSize(true);
        mDollRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dp2px(mContext, 13), false));
        mDollRecyclerView.setAdapter(mDollAdapter);

        mDollAdapter.setData(mDollList);
    }

    /**
     * OnSingleClickListener is used so a double tap does not open two dialogs or start two orders.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.ll_address) {
                // Clicks before the address response arrives are ignored.
                if (mAddressEntity == null) {
                    return;
                }
                // 地址已存在跳CQ, 不存在跳CQ
                if (mAddressEntity.data.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("addressBean", mAddressEntity.data.get(0));
                    skipActForResult(CQ.class, bundle, 2, 103);
                } else {
                    Bundle bundle = new Bundle();
                    skipAct(CQ.class, bundle, 1);
                }
            } else if (v.getId() == R.id.txt_pay) {
                // In only-free-shipping mode the checks run in order: an address exists, enough
                // dolls for the threshold, then the server grant. For example, threshold 5 with 3
                // dolls shows the threshold toast. Both modes require a positive goods weight
                // before dispatch.
                if (UserUtils.isCPOnlyFreeShipping(mContext)) {
                    if (mAddressEntity == null || ListUtils.isEmpty(mAddressEntity.data)) {
                        ToastUtils.toast(R.string.address_empty_tip);
                    } else {
                        if (mDollList.size() < mExemptionInterfaceBack) {
                            ToastUtils.toast(getString(R.string.user_dispatch_cost_free_item, mExemptionInterfaceBack));
                        } else if (!mFulfillFreeDispatch) {
                            ToastUtils.toast(mFulfillFreeDispatchText);
                        } else if (mGoodsWeight > 0) {
                            dispatch();
                        }
                    }
                } else {
                    if (mGoodsWeight > 0)
                        dispatch();
                }
            }
        }
    };

    private void dispatch() {
        // Stores the full number as tele code plus phone, for example 44 and 7700 give "447700",
        // for the later success dialog.
        mSceneBean.phoneNum = ListUtils.isEmpty(mAddressEntity.data) ? "" : mAddressEntity.data.get(0).consigneeTeleCode + mAddressEntity.data.get(0).consigneePhone;
        dispatchMsgConfirm();
    }

    private void createDollOrder() {
        // Stops silently when no fee was loaded outside only-free-shipping mode, for example after
        // a failed fee query.
        if (!mQueryCostResult && !UserUtils.isCPOnlyFreeShipping(mContext)) {
            return;
        }
        showProgressDialog();
        Map<String, String> paramMap = buildParams();
        addSubscribe(HttpFactory.getHttpApi().createDollOrder(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        // Free when VIP free dispatch is granted and the dolls meet a positive
                        // threshold, for example threshold 3 with 4 dolls. The progress dialog
                        // then stays up until freeDispatch finishes. Otherwise the fee must be
                        // paid through the recharge dialog.
                        if (mFulfillFreeDispatch && mExemption > 0 && mExemption <= mDollList.size()) {
                            freeDispatch();
                        } else {
                            hideProgressDialog();
                            PayParamsBean.rechargeSource = 11;
                            showRechargeDialog();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideProgressDialog();
                    }
                }));
    }

    /**
     * Sends the same non-card ids to dispatchFree and, on success, reports a free payment.
     */
    private void freeDispatch() {
        Map<String, String> params = ParamsUtils.getUserIDParams();
        params.put("grabIds", mDispatchIds);

        Map<String, String> paramMap = ApiConfig.getParamMap(mContext, params);
        addSubscribe(HttpFactory.getHttpApi().dispatchFree(paramMap)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        hideProgressDialog();
                        paymentSuccess(true);
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideProgressDialog();
                    }
                }));
    }

    private void paymentSuccess() {
        paymentSuccess(false);
    }

    /**
     * Positive and close both return RESULT_OK (-1) with the free flag and finish. Negative leaves
     * the dialog handling to DialogUtils and keeps the screen open.
     */
    private void paymentSuccess(final boolean free) {
        mSceneBean.sceneEnum = 11;
        DialogUtils.showCommonSceneDialog(mContext, mSceneBean, new DialogUtils.DialogSceneCallback() {
            @Override
            public void positive(boolean checked) {
                Intent intent = new Intent();
                intent.putExtra(BUNDLE_DISPATCH_FREE, free);
                setResult(-1, intent);
                finish();
            }

            @Override
            public void negative() {
            }

            @Override
            public void close() {
                Intent intent = new Intent();
                intent.putExtra(BUNDLE_DISPATCH_FREE, free);
                setResult(-1, intent);
                finish();
            }
        });
    }

    /**
     * 申请前再次确认框
     */
    private void dispatchMsgConfirm() {
        new CommonDialog.Builder(mContext)
                .setTitle(getString(R.string.common_tip))
                .setMessage(getString(R.string.address_confirm_content_dlg))
                .setPositiveButton(getString(R.string.common_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order is created only after the user confirms; cancel closes the
                        // dialog with no request.
                        createDollOrder();
                    }
                }).setNegativeButton(getString(R.string.common_cancel), null)
                .create().show();
    }

    /**
     * Passes the fee in local currency and USD, the recharge amount and the config id to the
     * dialog. A successful recharge ends the screen with free set to false.
     */
    private void showRechargeDialog() {
        UserRechargeDialogBean dialogBean = new UserRechargeDialogBean();
        dialogBean.configID = mCostConfigID;
        dialogBean.cost = mCost;
        dialogBean.costUSD = mCostUSD;
        dialogBean.feeRechargeMoney = mFeeRechargeMoney;
        dialogBean.title = getString(R.string.common_pay);
        UserDialogUtils.showRechargeDlg(mContext, dialogBean, new PayUtils.RechargeListener() {
            @Override
            public void rechargeSuccess(int money) {
                paymentSuccess();
            }

            @Override
            public void rechargeFail() {
                hideProgressDialog();
            }
        }, 1);
    }

    private void fillFreeCount(int count) {
        showFreeCountPopup(count);
    }

    /**
     * Shows "free" instead of the amount when the cost is 0, or when a VIP threshold is met. For
     * example, 3 dolls with threshold 3 and the grant set shows free text and the free-delivery
     * button label.
     */
    private void fillCost(double cost) {
        mCost = cost;
        // The default label is the amount plus the currency flag, for example "12.5 " followed by
        // the flag. inApply uses a "$" suffix instead.
        String string = cost + " " + UserUtils.getUserCurrencyFlag(mContext);
        if (UserUtils.inApply(mContext)) {
            string = cost + "$";
        }
        if (cost != 0d) {
            if (mDollList.size() >= mExemption && mExemption > 0 && mFulfillFreeDispatch) {
                string = getString(R.string.user_dispatch_cost_free);
                mViewPay.setText(R.string.user_dispatch_cost_free_delivery);
            } else {
                mViewPay.setText(R.string.common_pay);
            }
        } else {
            string = getString(R.string.user_dispatch_cost_free);
            mViewPay.setText(R.string.user_dispatch_cost_free_delivery);
        }
        // Posted so the popup is placed after mTvCost has been laid out, since its bottom sets the
        // popup's margin.
        mTvCost.post(() -> {
            showFreeCountPopup(mExemption);
        });

        String txt = getString(R.string.user_dispatch_post_money, string);
        // Colours only the amount inside the formatted sentence, so the resource text must contain
        // the amount string verbatim.
        int start = txt.indexOf(string);
        SpannableString ss = new SpannableString(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_FF5A6E));
        ss.setSpan(span, start, start + string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvCost.setText(ss);
    }

    /**
     * The popup is inflated once and bottom-aligned in the root. Its bottom margin is mTvCost's
     * bottom plus 5dp, measured at that first call and not updated later.
     */
    private void showFreeCountPopup(int count) {
        if (mViewFreeCount == null) {
            int marginBottom = mTvCost.getBottom() + DensityUtils.dp2px(5f);
            int marginStart = DensityUtils.dp2px(14f);
            mViewFreeCount = LayoutInflater.from(mContext).inflate(R.layout.popup_dispatch_free_count, null);
            mTxtFreeCount = mViewFreeCount.findViewById(R.id.txt);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(marginStart, 0, 0, marginBottom);
            mViewFreeCount.setLayoutParams(params);
            mRytRoot.addView(mViewFreeCount);
        }
        mTxtFreeCount.setText(getString(R.string.user_dispatch_cost_free_item, count));
        if (mFulfillFreeDispatch) {
            // With free dispatch granted, the hint shows only while more dolls are needed. For
            // example, threshold 3 with 2 dolls shows it, and 3 dolls hides it.
            mViewFreeCount.setVisibility(count > 0 && mDollList.size() < count ? View.VISIBLE : View.GONE);
        } else {
            checkVipTip(count);
        }
    }

    /**
     * Without the grant, any positive threshold keeps the hint visible. Once the dolls meet it,
     * the server's bubble text replaces the count text.
     */
    private void checkVipTip(int count) {
        mViewFreeCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (mDollList.size() >= count) {
            mTxtFreeCount.setText(mFulfillFreeDispatchText);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 110 with RESULT_OK is handled. The chosen goods are stored on the doll at
        // mReplacePosition, and buildParams later sends them in replaceMap.
        if (requestCode == 110 && resultCode == -1) {
            try {
                String pic = data.getStringExtra("goodsPic");
                String name = data.getStringExtra("goodsName");
                int id = data.getIntExtra("goodsId", 0);
                mDollList.get(mReplacePosition).replaceName = name;
                mDollList.get(mReplacePosition).replacePic = pic;
                mDollList.get(mReplacePosition).replaceId = id;
                mDollAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Logs the back event before the default back handling, as the title click does below.
        UMStatisticsHelper.onEvent(mContext, "back_apply");
        super.onBackPressed();
    }

    @Override
    public void onCommonTitleClick(View view) {
        UMStatisticsHelper.onEvent(mContext, "back_apply");
        super.onCommonTitleClick(view);
    }

    @Override
    protected void onDestroy() {
        // Lets DialogUtils release its dialogs before the activity is torn down.
        DialogUtils.onDestroy();
        super.onDestroy();
    }
}
