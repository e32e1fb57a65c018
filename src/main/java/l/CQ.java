/*
 * Fills in and saves one shipping address. initViews picks add or edit mode from BUNDLE_FLAGS and
 * falls back to add with an empty DataBean when no bean arrives. The country and region list is
 * fetched in onCreate, and fetched again on a tap only if it is still empty. Choosing an area
 * writes country, tele code and region into mAddressBean, then redraws the area row through
 * showArea. save() checks the form, copies it into that same bean, and posts either the update or
 * the add request.
 */
package l;

import a.CommonTitleView;
import a.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.entity.AddressListEntity;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.modular.yuanqiStore.StoreDlgUtils;
import com.ixritec.getdoll.modular.yuanqiStore.bean.UserAddressBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shipping address screen opened from the delivery checkout (CW). With flag 1 it adds a new
 * address; with flag 2 it edits the "addressBean" extra (AddressListEntity.DataBean). The country
 * and region are picked from the area list of api/user/address/detail. After a successful save it
 * returns RESULT_OK with the saved bean under "addressBean" and closes; CW reloads the address in
 * onStart.
 */
public class CQ extends BaseActivity {
    /**
     * Intent extra key for both the bean passed in for editing and the saved bean returned in the
     * result.
     */
    public static final String BUNDLE_ADDRESS_BEAN = "addressBean";
    /**
     * Values of the BUNDLE_FLAGS extra; a missing extra counts as FLAG_ADD.
     */
    private static final int FLAG_ADD = 1;
    private static final int FLAG_EDIT = 2;
    /**
     * Matched without regard to case against countryName; only this country shows the ID card
     * field and requires it.
     */
    private static final String COUNTRY_TAIWAN = "Taiwan";

    private CommonTitleView mTitle;
    private EditText mEtFirstName;
    private EditText mEtLastName;
    private EditText mEtPhone;
    private EditText mEtAddress;
    private EditText mEtZipCode;
    private EditText mEtCardId;
    private TextView mTvArea;
    private TextView mTvTeleCode;
    private TextView mTxtSave;

    /**
     * Decides whether save() sends addressId and calls update or add.
     */
    private int mFlag;
    // In edit mode the bean from CW; in add mode a new one filled by the form.
    private AddressListEntity.DataBean mAddressBean;
    /**
     * Filled by queryAreaList and indexed by the positions the picker returns; it stays empty
     * until the first response arrives.
     */
    private List<UserAddressBean> mAreaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // Starts loading areas without opening the picker, so a later tap on the area field can
        // usually show it at once.
        queryAreaList(false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mFlag = getIntent().getIntExtra(BUNDLE_FLAGS, FLAG_ADD);
        if (mFlag == FLAG_EDIT) {
            mAddressBean = (AddressListEntity.DataBean) getIntent().getSerializableExtra(BUNDLE_ADDRESS_BEAN);
        }
        // An edit flag without a bean also falls back to add mode, so mAddressBean is never null
        // after this and save() sends no addressId.
        if (mAddressBean == null) {
            mFlag = FLAG_ADD;
            mAddressBean = new AddressListEntity.DataBean();
        }

        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        mEtFirstName = findViewById(R.id.et_consignee_name_first);
        mEtLastName = findViewById(R.id.et_consignee_name_last);
        mEtPhone = findViewById(R.id.et_consignee_phone);
        mEtAddress = findViewById(R.id.et_consignee_address);
        mEtZipCode = findViewById(R.id.et_consignee_zip_postal_code);
        mEtCardId = findViewById(R.id.et_consignee_card_id);
        mTvArea = findViewById(R.id.tv_consignee_area);
        mTvTeleCode = findViewById(R.id.tv_consignee_tele_code);
        mTxtSave = findViewById(R.id.txt_save);
        mTvArea.setOnClickListener(singleClickListener);
        mTxtSave.setOnClickListener(singleClickListener);

        // Only the text fields are filled here; country, region and tele code come from the bean
        // through showArea.
        if (mFlag == FLAG_EDIT) {
            mEtFirstName.setText(mAddressBean.consigneeFirstName);
            mEtLastName.setText(mAddressBean.consigneeLastName);
            mEtPhone.setText(mAddressBean.consigneePhone);
            mEtAddress.setText(mAddressBean.consigneeAddress);
            mEtZipCode.setText(mAddressBean.consigneeZipCode);
            mEtCardId.setText(mAddressBean.consigneeCardId);
        }
        // Runs in both modes; for an empty bean it leaves the area and tele code blank and hides
        // the ID field.
        showArea();
    }

    /**
     * Shows the chosen country/region and tele code; the ID card field only for Taiwan, whose
     * addresses CW rejects without consigneeCardId.
     */
    private void showArea() {
        StringBuilder sb = new StringBuilder();
        // Country and region are joined by a comma: "Taiwan" and "Taipei" show "Taiwan,Taipei",
        // and a region with no country shows ",Taipei".
        if (!TextUtils.isEmpty(mAddressBean.countryName)) {
            sb.append(mAddressBean.countryName);
        }
        if (!TextUtils.isEmpty(mAddressBean.regionName)) {
            sb.append(",").append(mAddressBean.regionName);
        }
        mTvArea.setText(sb);
        // The tele code gets a plus sign, e.g. "81" shows "+81"; an empty code shows nothing.
        mTvTeleCode.setText(TextUtils.isEmpty(mAddressBean.consigneeTeleCode) ? "" : "+" + mAddressBean.consigneeTeleCode);
        mEtCardId.setVisibility(COUNTRY_TAIWAN.equalsIgnoreCase(mAddressBean.countryName) ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the countries and their regions. With showDlg the picker opens once they arrive.
     */
    private void queryAreaList(boolean showDlg) {
        // LinkedHashMap keeps the keys in insertion order when they are handed to
        // ApiConfig.getParamMap; save() builds its params the same way.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(mContext));
        Map<String, String> paramMap = ApiConfig.getParamMap(mContext, params);
        addSubscribe(HttpFactory.getHttpApi().getUserDetailAddress(paramMap).compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The "data" field holds the JSON array of countries. A missing field
                            // throws JSONException, which is only printed, so the old list stays
                            // and no picker opens.
                            String dataStr = object.getString("data");
                            List<UserAddressBean> list = new Gson().fromJson(dataStr, new TypeToken<List<UserAddressBean>>() {
                            }.getType());
                            // The list is replaced rather than appended to, so a repeated query
                            // does not duplicate countries; a null parse leaves it empty.
                            mAreaList.clear();
                            if (list != null) {
                                mAreaList.addAll(list);
                            }
                            if (showDlg) {
                                showAreaDlg();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void showAreaDlg() {
        StoreDlgUtils.showAreaDlg(mContext, mAreaList, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // msg.obj holds the country position and, when the country has regions, the
                // region position.
                List<Integer> selectPos = (List<Integer>) msg.obj;
                // Choosing a country always clears the region first, so a country without regions,
                // or a pick with only one position, keeps no region from an earlier choice.
                UserAddressBean country = mAreaList.get(selectPos.get(0));
                mAddressBean.countryName = country.name;
                mAddressBean.countryCode = country.countryCode;
                mAddressBean.consigneeTeleCode = String.valueOf(country.teleCode);
                mAddressBean.regionName = null;
                mAddressBean.regionId = null;
                // The region is applied only when the picker sent a second position and the
                // country has a region list.
                if (selectPos.size() > 1 && country.subArea != null) {
                    UserAddressBean.SubAreaBean region = country.subArea.get(selectPos.get(1));
                    mAddressBean.regionName = region.name;
                    mAddressBean.regionId = String.valueOf(region.regionId);
                }
                showArea();
                return true;
            }
        }).show();
    }

    private void save() {
        String firstName = mEtFirstName.getText().toString().trim();
        String lastName = mEtLastName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String address = mEtAddress.getText().toString().trim();
        String zipCode = mEtZipCode.getText().toString().trim();
        String cardId = mEtCardId.getText().toString().trim();
        // Read from the bean, not the form, so it follows the country chosen in the picker.
        boolean needCardId = COUNTRY_TAIWAN.equalsIgnoreCase(mAddressBean.countryName);
        // Checks run in order: phone, then address, then the remaining required fields under one
        // shared toast; the zip code is never required.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toast(R.string.user_input_phone_number_tip);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.toast(R.string.user_input_detail_address_tip);
            return;
        }
        // An empty countryCode means no country has been picked yet.
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(mAddressBean.countryCode)
                || (needCardId && TextUtils.isEmpty(cardId))) {
            ToastUtils.toast(R.string.address_input_incomplete);
            return;
        }
        // The bean takes the form values only after every check passes; a failed check leaves
        // these fields unchanged.
        mAddressBean.consigneeFirstName = firstName;
        mAddressBean.consigneeLastName = lastName;
        mAddressBean.consigneePhone = phone;
        mAddressBean.consigneeAddress = address;
        mAddressBean.consigneeZipCode = zipCode;
        // Outside Taiwan the card ID is saved empty even if one was typed earlier, since the field
        // is hidden then.
        mAddressBean.consigneeCardId = needCardId ? cardId : "";

        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(mContext));
        // addressId is sent only in edit mode, together with the update request.
        if (mFlag == FLAG_EDIT) {
            params.put("addressId", String.valueOf(mAddressBean.addressId));
        }
        params.put("consigneeFirstName", firstName);
        params.put("consigneeLastName", lastName);
        params.put("consigneeTeleCode", mAddressBean.consigneeTeleCode);
        params.put("consigneePhone", phone);
        params.put("consigneeAddress", address);
        params.put("consigneeZipCode", zipCode);
        params.put("countryCode", mAddressBean.countryCode);
        // When no region is chosen, regionId is sent as an empty string rather than left out.
        params.put("regionId", mAddressBean.regionId == null ? "" : mAddressBean.regionId);
        params.put("consigneeCardId", mAddressBean.consigneeCardId);
        Map<String, String> paramMap = ApiConfig.getParamMap(mContext, params);

        showProgressDialog();
        // Mode picks the endpoint: update in edit mode, otherwise add, with the same parameter
        // map.
        addSubscribe((mFlag == FLAG_EDIT ? HttpFactory.getHttpApi().updateUserAddress(paramMap) : HttpFactory.getHttpApi().addUserAddress(paramMap))
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        // The result carries mAddressBean itself, now holding the form values.
                        Intent intent = new Intent();
                        intent.putExtra(BUNDLE_ADDRESS_BEAN, mAddressBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        hideProgressDialog();
                    }
                }));
    }

    private final OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.tv_consignee_area) {
                // With no areas loaded yet, the tap asks for them again and opens the picker when
                // they arrive; once loaded, the list is reused and not fetched again.
                if (mAreaList.isEmpty()) {
                    queryAreaList(true);
                } else {
                    showAreaDlg();
                }
            } else if (v.getId() == R.id.txt_save) {
                save();
            }
        }
    };
}
