/*
 * Runs a Google Play in-app purchase and settles purchases the account already owns before a new
 * one starts. A caller sets the callback, product id and number with setPayInfo, then calls
 * checkOrder, which lists owned INAPP purchases. Each PURCHASED one is posted to the server
 * through GooglePayApi and consumed on a good reply, and then the next is taken. Only when none
 * remain does pay launch the billing flow. Purchases from that flow return through
 * purchasesUpdatedListener and take the same verify-then-consume path, and the class's own success
 * and failed pass one outcome to the stored callback and then clear it.
 */
package com.ixritec.getdoll.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.pay.google.GooglePayOrderBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.common.collect.ImmutableList;

import i.CF;

import java.util.ArrayList;
import java.util.List;

import l.DQ;

public class GoogleUtils implements GooglePayCallback {

    private BillingClient billingClient;
    private static final int INDEX_NULL = -1;
    private static final String SP_GOOGLE_PAY = "SP_GOOGLE_PAY_ORDER";
    private static final String SP_GOOGLE_PAY_KEY = "SP_GOOGLE_PAY_ORDER_KEY";
    /**
     * Per-user preferences file holding a JSON list of GooglePayOrderBean records, read and
     * rewritten whole by addGooglePayOrder and removeGooglePayOrder.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Set by setPayInfo and cleared by success or failed, so each setPayInfo gets at most one
     * success or failure report.
     */
    private GooglePayCallback mGooglePayCallback;

    private String mProductId;
    private String mRechargeNum;
    /**
     * Set only for checks started without an activity, so a second background check is dropped
     * while one runs; cleared when the owned list is drained, on any failure report and on
     * disconnection.
     */
    private boolean mInCheck = false;

    public GoogleUtils() {
        // The purchase listener is attached at build time, so every billing-flow result goes to
        // purchasesUpdatedListener; the preferences name joins the user id,
        // Constans.BARRAGE_SPLITE_REGEX and SP_GOOGLE_PAY, so stored orders are kept per user.
        billingClient = BillingClient.newBuilder(CF.getInstance())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases().build();
        mSharedPreferences = CF.getInstance().getSharedPreferences(UserUtils.getUserId(CF.getInstance())
                + Constans.BARRAGE_SPLITE_REGEX + SP_GOOGLE_PAY, Context.MODE_PRIVATE);
    }

    /**
     * Must come before checkOrder for a new purchase; with an empty product id checkOrder only
     * settles owned purchases and never calls pay.
     */
    public void setPayInfo(GooglePayCallback googlePayCallback, String prodcutId, String number) {
        mGooglePayCallback = googlePayCallback;
        mProductId = prodcutId;
        mRechargeNum = number;
    }

    /**
     * Runs the step at once when the client is ready, otherwise connects first and runs it only on
     * an OK setup.
     */
    private void checkConnect(Runnable runnable) {
        if (billingClient.isReady()) {
            runnable.run();
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        //连接服务成功
                        runnable.run();
                    } else {
                        // No billing service (e.g. no Play store): the payment ends unpaid
                        // instead of waiting for a connection that never comes.
                        failed(billingResult.getResponseCode());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Clearing the flag lets a later background check start again after the
                    // connection drops.
                    mInCheck = false;
                    failed(100);
                }
            });
        }
    }

    private void pay(Activity activity) {
        checkConnect(() -> {
            // Asks for details of the single INAPP product in mProductId; launchBillingFlow needs
            // the ProductDetails object this returns.
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(
                                    ImmutableList.of(
                                            QueryProductDetailsParams.Product.newBuilder()
                                                    .setProductId(mProductId)
                                                    .setProductType(BillingClient.ProductType.INAPP)
                                                    .build()))
                            .build();
            billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> productDetailsList) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (productDetailsList.size() > 0) {
                                    for (ProductDetails productDetails : productDetailsList) {
                                        String pid = productDetails.getProductId();
                                        // Only a product whose id equals mProductId is bought;
                                        // other entries in the reply are skipped.
                                        if (TextUtils.equals(pid, mProductId)) {
                                            ImmutableList productDetailsParamsList =
                                                    ImmutableList.of(
                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                    .setProductDetails(productDetails)
                                                                    .build()
                                                    );
                                            // mRechargeNum is stored on the purchase as profile
                                            // and account id, which is how dealPurchase later
                                            // finds it.
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setProductDetailsParamsList(productDetailsParamsList)
                                                    .setObfuscatedProfileId(mRechargeNum)
                                                    .setObfuscatedAccountId(mRechargeNum)
                                                    .build();
                                            // The purchase result is not returned here; it arrives
                                            // later in purchasesUpdatedListener, and the return
                                            // keeps the failure call below from firing.
                                            billingClient.launchBillingFlow(activity, billingFlowParams);
                                            return;
                                        }
                                    }
                                }
                            }
                            // Reached on a non-OK result and also when an OK reply is empty or has
                            // no matching id, in which case failed receives the OK code itself.
                            failed(billingResult.getResponseCode());
                        }
                    }
            );
        });
    }

    public void checkOrder(Activity activity) {
        Log.e("dealGoogleHistoryOrder", " checkOrder" + "  " + mProductId);
        // A null activity marks a background check, and only those are de-duplicated with
        // mInCheck; calls with an activity always proceed.
        if (activity == null) {
            if (mInCheck) return;
            mInCheck = true;
        }
        checkConnect(() -> {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.SkuType.INAPP)
                    .build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchaseList) -> {
                // Only PURCHASED entries are kept, so pending purchases are left for a later
                // check.
                List<Purchase> purchaseList2 = new ArrayList<>();
                if (!ListUtils.isEmpty(purchaseList)) {
                    for (Purchase purchase : purchaseList) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            purchaseList2.add(purchase);
                        }
                    }
                }
                // Owned purchases are settled first; pay starts only once dealHistoryOrder has
                // emptied the list.
                if (!ListUtils.isEmpty(purchaseList2)) {
                    dealHistoryOrder(activity, purchaseList2);
                } else {
                    DQ.setShouldCheckPay(false);
                    mInCheck = false;
                    if (!TextUtils.isEmpty(mProductId)) {
                        pay(activity);
                    }
                }
            });
        });
    }

    /**
     * Loop step over the owned list: dealPurchase removes one item and comes back here until the
     * list is empty, which ends in the same state as the empty branch of checkOrder.
     */
    private void dealHistoryOrder(Activity activity, List<Purchase> purchaseList) {
        if (ListUtils.isEmpty(purchaseList)) {
            DQ.setShouldCheckPay(false);
            mInCheck = false;
            if (!TextUtils.isEmpty(mProductId)) {
                pay(activity);
            }
        } else {
            dealPurchase(activity, purchaseList);
        }
    }

    private void dealPurchase(Activity activity, List<Purchase> purchaseList) {
        dealPurchase(activity, purchaseList, null);
    }

    /**
     * Two modes: list mode (purchase null) takes the head of purchaseList and removes it, so each
     * round advances; single mode (no list, purchase set) handles a purchase just returned by the
     * billing flow. Example: a list of two owned purchases drops to one after the first round and
     * to none after the second.
     */
    private void dealPurchase(Activity activity, List<Purchase> purchaseList, Purchase purchase) {
        checkConnect(() -> {
            Purchase finalPurchase = (ListUtils.isEmpty(purchaseList) && purchase != null) ? purchase :
                    purchaseList.remove(0);
            String profileId = "";
            // Purchases not in PURCHASED state, or without account identifiers, skip the profile
            // check and are sent with an empty profile id.
            if (finalPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                AccountIdentifiers accountIdentifiers = finalPurchase.getAccountIdentifiers();
                if (accountIdentifiers != null) {
                    profileId = accountIdentifiers.getObfuscatedProfileId();
                    // A missing profile id fails a fresh purchase with 131, while in list mode the
                    // purchase is skipped unconsumed and the next one is taken.
                    if (TextUtils.isEmpty(profileId)) {
                        if (purchase != null) {
                            failed(131);
                        } else {
                            dealHistoryOrder(activity, purchaseList);
                        }
                        return;
                    }
                }
            }
            // Only the first product of the purchase is sent for checking.
            GooglePayApi.googlePayResult(finalPurchase.getProducts().get(0), finalPurchase.getPurchaseToken(), profileId,
                    new GooglePayCallback() {
                        @Override
                        public void success() {
                            // A fresh purchase is consumed with no list, so processConsumeResult
                            // reports to the caller; in list mode the list is passed along so the
                            // loop continues after the consume.
                            if (ListUtils.isEmpty(purchaseList) && purchase != null) {
                                dealGoogleHistoryOrder(activity, null, purchase);
                            } else {
                                dealGoogleHistoryOrder(activity, purchaseList, finalPurchase);
                            }
                        }

                        @Override
                        public void failed(int responseCode) {
                            // On server failure a listed purchase is skipped without being
                            // consumed, so it stays owned and comes back in the next check; a
                            // fresh purchase ends with 101.
                            if (purchase == null) {
                                dealHistoryOrder(activity, purchaseList);
                            } else {
                                GoogleUtils.this.failed(101);
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        });
    }


    /**
     * Consuming the purchase lets the same INAPP product be bought again; the result goes to
     * processConsumeResult whether or not the consume succeeded.
     */
    private void dealGoogleHistoryOrder(Activity activity, List<Purchase> purchaseList, Purchase purchase) {
        checkConnect(() -> {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            ConsumeResponseListener listener = (billingResult, purchaseToken) ->
                    processConsumeResult(activity, purchaseList, billingResult);
            billingClient.consumeAsync(consumeParams, listener);
        });
    }

    private synchronized void processConsumeResult(Activity activity, List<Purchase> purchaseList, BillingResult billingResult) {
        // Work continues on the main thread after 50 ms. With no list, the consume result is
        // reported only while a product id and callback are still set; with a list the loop goes
        // on whatever the consume code was.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (purchaseList == null) {
                if (!TextUtils.isEmpty(mProductId) && mGooglePayCallback != null) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        success();
                    } else {
                        failed(billingResult.getResponseCode());
                    }
                }
            } else {
                dealHistoryOrder(activity, purchaseList);
            }
        }, 50);

    }

    /**
     * Reads the stored JSON list, appends a record stamped with the current time in milliseconds
     * only if purchaseId is not already present, and writes the whole list back; apply saves to
     * disk asynchronously.
     */
    public void addGooglePayOrder(String googleProductId, String purchaseId, String orderId) {
        List<GooglePayOrderBean> googlePayBeanList = GsonUtils.parseString2ListCheckNullSetEmpty(
                mSharedPreferences.getString(SP_GOOGLE_PAY_KEY, ""), GooglePayOrderBean.class);
        int index = checkContains(googlePayBeanList, purchaseId);
        if (index == INDEX_NULL) {
            googlePayBeanList.add(new GooglePayOrderBean(googleProductId, purchaseId, orderId, String.valueOf(System.currentTimeMillis())));
            mSharedPreferences.edit().putString(SP_GOOGLE_PAY_KEY, CF.getInstance().getGson().toJson(googlePayBeanList)).apply();
        }
    }

    /**
     * Drops only the first record with this purchaseId and rewrites the list; an unknown id leaves
     * the file untouched.
     */
    public void removeGooglePayOrder(String purchaseId) {
        List<GooglePayOrderBean> googlePayBeanList = GsonUtils.parseString2ListCheckNullSetEmpty(
                mSharedPreferences.getString(SP_GOOGLE_PAY_KEY, ""), GooglePayOrderBean.class);
        int index = checkContains(googlePayBeanList, purchaseId);
        if (index != INDEX_NULL) {
            googlePayBeanList.remove(index);
            mSharedPreferences.edit().putString(SP_GOOGLE_PAY_KEY, CF.getInstance().getGson().toJson(googlePayBeanList)).apply();
        }

    }

    /**
     * Linear scan returning the first matching index or INDEX_NULL; TextUtils.equals treats two
     * nulls as equal, so a null id matches a record whose purchaseID is null.
     */
    private int checkContains(List<GooglePayOrderBean> beans, String purchaseId) {
        int index = INDEX_NULL;
        for (int i = 0, len = beans.size(); i < len; i++) {
            if (TextUtils.equals(purchaseId, beans.get(i).purchaseID)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Receives every billing-flow result. Only the first purchase whose first product equals
     * mProductId is taken, as a single-mode dealPurchase with no activity, and other purchases are
     * ignored. Every other outcome, a user cancel included, is reported through failed with its
     * response code.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            Log.e("dealGoogleHistoryOrder", " onPurchasesUpdated" + result.getResponseCode());
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    String sku = purchase.getProducts().get(0);
                    if (TextUtils.equals(sku, mProductId)) {
                        dealPurchase(null, null, purchase);
                        return;
                    }
                }
            }
            failed(result.getResponseCode());
        }
    };

    @Override
    public void success() {
        // Reports once, then clears the product id and callback, so a repeated report is dropped
        // and later checkOrder calls do not start pay; mInCheck is left as is.
        if (mGooglePayCallback != null) {
            mGooglePayCallback.success();
            mProductId = null;
            mGooglePayCallback = null;
        }
    }

    @Override
    public void failed(int responseCode) {
        // Unlike success, this also clears mInCheck and logs the code even when no callback is
        // set.
        if (mGooglePayCallback != null) {
            mGooglePayCallback.failed(responseCode);
            mProductId = null;
            mGooglePayCallback = null;
        }
        mInCheck = false;
        UMStatisticsHelper.logReFailed(responseCode);
    }

    @Override
    public void cancel() {
        // Leaves the product id and callback in place, so a later success or failed can still be
        // reported.
        if (mGooglePayCallback != null) {
            mGooglePayCallback.cancel();
        }
    }
}
