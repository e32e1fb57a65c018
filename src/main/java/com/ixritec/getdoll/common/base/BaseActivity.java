/*
 * Base activity that the app's screens extend. It reports each lifecycle step to the page
 * statistics helper, swaps in the context from LanguageUtils, plays transition animations on open
 * and finish, and pauses background music unless a subclass opts in through needBGM.
 * setContentView(int) runs the setup hooks in a fixed order: initViews, then reading fromWhere
 * from the intent, then styling the status bar, then attaching the back handler. Every skipAct and
 * skipActForResult overload stamps the caller's simple class name as fromWhere. Helpers manage one
 * waiting dialog, which processLoadAndComplete ties to an Observable's lifetime, and a
 * CompositeSubscription that onDestroy unsubscribes.
 */
package com.ixritec.getdoll.common.base;

import a.ToastUtils;
import a.CommonTitleView;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.media.imagepicker.ImagePickerLauncher;
import com.ixritec.getdoll.common.media.imagepicker.option.DefaultImagePickerOption;
import com.ixritec.getdoll.common.media.imagepicker.option.ImagePickerOption;
import com.ixritec.getdoll.common.utils.AppManager;
import com.ixritec.getdoll.common.utils.DeviceUtils;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.utils.DialogUtils;
import com.ixritec.getdoll.modular.grabdoll.utils.MediaController;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.gyf.immersionbar.ImmersionBar;

import i.CF;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * activity 模板
 */
public class BaseActivity extends AppCompatActivity implements CommonTitleView.OnCommonTitleClick {

    /**
     * Extra key for the int flag that the flag-taking skipAct overloads and fillFlagIntent put on
     * the outgoing intent; what the flag means is up to the target screen.
     */
    public static final String BUNDLE_FLAGS = "bundle_flags";

    /**
     * Time in ms of the last exit prompt. It starts at 0, so the first backAgainExit call always
     * shows the prompt, because the current time is far past 3000.
     */
    private long mLastTime;
    /**
     * Set to this in onCreate and null before that, so skipAct, the dialog helpers and getShareUrl
     * must not run before onCreate.
     */
    protected AppCompatActivity mContext;
    /**
     * The single waiting dialog this screen tracks. hideProgressDialog sets it back to null once
     * it dismisses a showing dialog.
     */
    protected Dialog mProgressDialog;
    /**
     * Created lazily by addSubscribe and unsubscribed in onDestroy, where it is not reset to null.
     */
    private  CompositeSubscription mCompositeDisposable;
    /**
     * Extra key that carries the simple class name of the launching screen; initFromWhere reads it
     * back.
     */
    public static final String BUNDLE_KEY_FROM_WHERE = "fromWhere";
    public static final int REQUEST_CODE_IMAGE = 100;// 图片请求码
    public static final int REQUEST_CODE_ADD_ALIPAY = 101;
    public static final int REQUEST_CODE_EXTERNAL_STORADGE = 102;
    public static final int REQUEST_CODE_CHOOSE_ADDRESS = 103;
    public static final int REQUEST_CODE_ROOM_DETAIL = 104;//房间详情
    public static final int REQUEST_CODE_TICKET_DETAIL = 105;//门票详情
    public static final int REQUEST_CODE_DISPATCH_DETAIL = 106;
    public static final int REQUEST_CODE_RECHARGE_COMFIRM = 107;//充值确认页
    public static final int REQUEST_CODE_MY_DOLL = 108;// 我的物品
    public static final int REQUEST_CODE_ALL_PRODUCT = 109;// 所有娃娃
    public static final int REQUEST_CODE_REPLACE_DOLL = 110;// 惩罚赠送页面
    public static final int REQUEST_CODE_MOMENTS_DETAIL = 111; // 动态详情
    public static final int REQUEST_CODE_LOTTERY_DETAIL = 112;// 中奖详情页
    public static final int REQUEST_CODE_EDIT_MOMENT = 113;// 添加新动态
    public static final int REQUEST_CODE_PAYSUCCESS = 114;//paypal支付成功
    public static final int REQUEST_CODE_MY_DOO = 115;//我的小屋
    public static final int REQUEST_CODE_PAY_PAL_H5_RECHARGE = 116;// paypal h5支付
    /**
     * Request code that getPhoto uses for the storage permission request; the permission outcome
     * is delivered under this code.
     */
    public static final int REQUEST_CODE_PERMISSION = 123;

    // 日志上传
    public static final int REQUEST_CODE_PERMISSION_UPLOAD_LOG = 124;

    /**
     * 检测屏幕高度的间隔(ms)
     */
    private static final int CHECK_SCREEN_HEIGHT_DURATION = 5000;
    // 上一次获取的时间
    private static long sLastCheckScreenHeightDate = 0;

    /**
     * Filled by initFromWhere during setContentView(int). It stays null if the intent has no such
     * extra or if that overload is never called.
     */
    protected String fromWhere;
    protected int maxImage = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkPauseBGM reads no instance fields, so it can run before mContext is assigned.
        checkPauseBGM();
        mContext = this;
        // The enter transition is set at creation; finish pairs it with fillOutAnim.
        fillInAnim();
        // 开启页面友盟统计
        UMStatisticsHelper.onCreate(mContext);
    }

    /**
     * Screens whose needBGM returns false pause and then stop the MediaController instance as they
     * are created.
     */
    private void checkPauseBGM() {
        // 判断是否需要销毁播放器
        if (!needBGM()){
            MediaController.getInstance().pause();
            MediaController.getInstance().stop();
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The hooks run only after super has inflated the layout, so initViews and setBackListener
        // can find views. Only the int overload is overridden, so setContentView(View) runs none
        // of them.
        initViews();
        initFromWhere();
        // 设置沉浸式状态栏
        setStatusBar();
        setBackListener();
    }

    /**
     * 设置沉浸式状态栏
     */
    protected void setStatusBar(){
        // Only APP_TYPE 17 and 3 get a coloured status bar; any other value keeps the system
        // default unless a subclass overrides this method.
        if (Constans.APP_TYPE == 17){
            ImmersionBar.with(this)
                    .statusBarColor(R.color.toolbar_bg_yiyuan)
                    .statusBarDarkFont(true)
                    .init();
        } else if (Constans.APP_TYPE == 3){
            ImmersionBar.with(this)
                    .statusBarColor("#13dde9")
                    .init();
        }
    }

    /**
     * 覆写此方法是ui界面置于状态栏下面
     */
    protected void fillAlienScreen() {
        // Not called in this class; subclasses call it to draw under the status bar. On API 28 and
        // later, content may extend into the display cutout on the short edges; on older versions
        // only the flags below apply.
        WindowManager.LayoutParams param = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //在异形屏机型上层叠
            param.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(param);
        }
        View decorView = getWindow().getDecorView();

        // The two LAYOUT flags place content behind the status and navigation bars, and FULLSCREEN
        // hides the status bar.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Each activity's base context is replaced by the one LanguageUtils.setLocal returns,
        // before any resources are loaded from it.
        super.attachBaseContext(LanguageUtils.setLocal(newBase));
    }

    /**
     * Hook called from setContentView right after inflation; it is empty by default.
     */
    protected void initViews() {
    }
    /**
     * 是否需要背景音乐
     *
     * @return 默认 false
     */
    protected boolean needBGM(){
        return false;
    }


    /**
     * 初始化fromwhere
     */
    protected void initFromWhere() {
        // getExtras returns null for an intent without extras, hence the guard before the key
        // lookup.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(BUNDLE_KEY_FROM_WHERE)) {
            fromWhere = getIntent().getExtras().getString(BUNDLE_KEY_FROM_WHERE);
        }

    }

    /**
     * Starts mClass with this screen's name as fromWhere. FLAG_ACTIVITY_CLEAR_TOP is added only
     * for the targets that checkAdClearTopFlag matches.
     */
    public void skipAct(Class mClass) {
        Intent mIntent = new Intent(mContext, mClass);
        mIntent.putExtra(BUNDLE_KEY_FROM_WHERE, getClass().getSimpleName());
        checkAdClearTopFlag(mClass, mIntent);
        startActivity(mIntent);
    }

    /**
     * The result comes back to onActivityResult under requestCode, and the target finds flag under
     * BUNDLE_FLAGS.
     */
    public void skipActForResult(Class mClass, int flag, int requestCode) {
        Intent mIntent = new Intent(mContext, mClass);
        mIntent.putExtra(BUNDLE_FLAGS, flag);
        checkAdClearTopFlag(mClass, mIntent);
        mIntent.putExtra(BUNDLE_KEY_FROM_WHERE, getClass().getSimpleName());
        startActivityForResult(mIntent, requestCode);
    }

    /**
     * 跳转广告页或主页时，清空其上的acitvity
     *
     * @param mClass
     * @param mIntent
     */
    private void checkAdClearTopFlag(Class mClass, Intent mIntent) {
        // Matches by fully qualified name: one target is named by a string literal, the other by
        // the class i.CH. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
        // instance of the target in the task.
        if (TextUtils.equals(mClass.getName(), "com.ixritec.getdoll.modular.ad.activity.AdActivity") ||
                TextUtils.equals(mClass.getName(), i.CH.class.getName())) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

    }

    public void skipAct(Class mClass, int flag) {
        Intent mIntent = new Intent(mContext, mClass);
        mIntent.putExtra(BUNDLE_FLAGS, flag);
        checkAdClearTopFlag(mClass, mIntent);
        mIntent.putExtra(BUNDLE_KEY_FROM_WHERE, getClass().getSimpleName());
        startActivity(mIntent);
    }

    /**
     * The Bundle overloads copy mBundle's extras first, so a fromWhere key inside the bundle is
     * overwritten. These overloads do not call checkAdClearTopFlag.
     */
    public void skipAct(Class mClass, Bundle mBundle) {
        Intent mIntent = new Intent(mContext, mClass);
        mIntent.putExtras(mBundle);
        mIntent.putExtra(BUNDLE_KEY_FROM_WHERE, getClass().getSimpleName());
        startActivity(mIntent);
    }

    public void skipAct(Class mClass, Bundle mBundle, int flag) {
        Intent mIntent = new Intent(mContext, mClass);
        mIntent.putExtras(mBundle);
        mIntent.putExtra(BUNDLE_FLAGS, flag);
        mIntent.putExtra(BUNDLE_KEY_FROM_WHERE, getClass().getSimpleName());
        startActivity(mIntent);
    }

    public void skipActForResult(Class mClass, Bundle mBundle, int flag, int requestCode) {
        Intent mIntent = new Intent(mContext, mClass);
        mIntent.putExtras(mBundle);
        mIntent.putExtra(BUNDLE_FLAGS, flag);
        mIntent.putExtra(BUNDLE_KEY_FROM_WHERE, getClass().getSimpleName());
        startActivityForResult(mIntent, requestCode);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开启页面友盟统计
        UMStatisticsHelper.onResume(mContext);
        // Re-measures on each resume, subject to the throttle inside checkFillScreenHeight.
        checkFillScreenHeight();

    }

    /**
     * 获取view占据屏幕高度 挂到CF.sScreenHeight
     */
    public void checkFillScreenHeight() {
        // 每隔5s测量屏幕占据高度
        long now = System.currentTimeMillis();
        //限制检测时间
        if (now - sLastCheckScreenHeightDate <= CHECK_SCREEN_HEIGHT_DURATION && CF.sScreenHeight != 0) {
            // Returns early only when the last check was at most 5000 ms ago and a height is
            // already stored. Example: last check at 10000 and now 14000 gives a 4000 ms gap,
            // which is within the limit, so it returns; at 15001 the 5001 ms gap triggers a new
            // measurement. While CF.sScreenHeight is 0, every call measures.
            return;
        }
        Window window = getWindow();
        if (window != null) {
            View contentView = window.getDecorView().findViewById(android.R.id.content);
            if (contentView != null) {
                // post defers the read until after the pending layout pass, when getHeight returns
                // a real value. A height of 0 leaves the stored value unchanged.
                contentView.post(() -> {
                    if (contentView.getHeight() != 0) {
                        CF.sScreenHeight = contentView.getHeight();
                    }
                });
            }
        }
        // The timestamp is set even when no window or content view was found, or when the posted
        // read later sees 0. The field is static, so all activities share one 5 s window.
        sLastCheckScreenHeightDate = now;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 开启页面友盟统计
        UMStatisticsHelper.onPause(mContext);
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must come after super.finish, because it applies to the
        // transition that finish has just started.
        fillOutAnim();
    }

    /**
     * 界面弹出动画
     */
    protected void fillInAnim() {
        overridePendingTransition(R.anim.a_to_b_of_in, R.anim.a_to_b_of_out);
    }

    /**
     * 界面关闭动画
     */
    protected void fillOutAnim() {
        overridePendingTransition(R.anim.a_back_b_of_in, R.anim.a_back_b_of_out);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the window still exists.
        hideProgressDialog();
        super.onDestroy();
        // 取消注册订阅者
        if (this.mCompositeDisposable != null) {
            // Unsubscribes everything added through addSubscribe. The field is kept, and an
            // unsubscribed CompositeSubscription immediately unsubscribes anything added to it
            // later.
            this.mCompositeDisposable.unsubscribe();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 开启页面友盟统计
        UMStatisticsHelper.onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Every resource lookup passes the framework Resources through DeviceUtils.getResources
        // and returns its result.
        return DeviceUtils.getResources(resources);
    }

    /**
     * 启动相片选择
     */
    public void startSelectPhoto() {
        // Picks a single image.
        startSelectPhoto(1);
    }

    /**
     * 启动相片选择 指定最大数量
     * @param selectMax
     */
    public void startSelectPhoto(int selectMax) {
        // The camera button is hidden, only images can be picked, mixed selection is off, and
        // multi-select allows up to selectMax items.
        ImagePickerOption option = DefaultImagePickerOption.getInstance()
                .setShowCamera(false); //不显示拍摄按钮
        option.setPickType(ImagePickerOption.PickType.Image);   //设置选取类型(拍照、图片、视频、音频)
        option.setMixMode(false).setMultiMode(true).setSelectMax(selectMax); //关闭混合选择，开启多选
        // Request code 100 equals REQUEST_CODE_IMAGE, so picker results arrive in onActivityResult
        // under the same code as the gallery intent in getPhoto.
        ImagePickerLauncher.selectMedia(mContext, 100, option);
    }

    /**
     * 开启读取照片权限功能
     */
    public void getPhoto() {
        // On API 23 and later this only requests storage permissions under REQUEST_CODE_PERMISSION
        // and opens nothing. Below 23 it opens the system gallery directly, with
        // REQUEST_CODE_IMAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(mContext, perms, REQUEST_CODE_PERMISSION);
        } else {
            Intent getImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(getImage, REQUEST_CODE_IMAGE);
        }
    }
    /**
     * 获取分享Url
     *
     * @param encoderUtmMarket 转码后的分享推广对象
     * @return 分享Url
     */
    public String getShareUrl(String encoderUtmMarket) {
        // Fills the template's placeholders in turn: share id, then redirect URI, then market. The
        // redirect URI is the per-user value from UserUtils, or the Constans default when that is
        // empty. String.replace swaps every occurrence and throws NullPointerException if
        // encoderUtmMarket is null.
        String shareUrl = Constans.SHARE_WECHAT_PUBLIC_URL.replace("{wechatShareId}", Constans.WECHAT_PUBLIC_ID);
        String redirectUri = UserUtils.getWxRedirectUrl(mContext);
        shareUrl = shareUrl.replace("{redirectUri}", StringUtil.isEmpty(redirectUri) ? Constans.WECHAT_REDIRECT_URI : redirectUri);
        shareUrl = shareUrl.replace("{market}", encoderUtmMarket);

        return shareUrl;
    }


    public void showProgressDialog() {
        // Reuses a dialog that is already showing instead of stacking a second one, and shows
        // nothing once the activity is finishing or destroyed.
        if ((mProgressDialog == null || !mProgressDialog.isShowing()) && !isDestroyed() && !isFinishing()) {
            mProgressDialog = DialogUtils.showWaitingDialog(mContext, "", true);
        }
    }


    public void showProgressDialog(String msg, boolean isCanCannel, float alpha) {
        if ((mProgressDialog == null || !mProgressDialog.isShowing()) && !isDestroyed() && !isFinishing()) {
            mProgressDialog = DialogUtils.showWaitingDialog(mContext, msg, isCanCannel, alpha);
        }
    }

    public void showProgressDialog(boolean isCanCannel) {
        // This form and showProgressDialog(String, boolean) skip the isShowing check; they dismiss
        // any showing dialog and then assign the new one to mProgressDialog.
        if (!isDestroyed() && !isFinishing()) {
            hideProgressDialog();
            mProgressDialog = DialogUtils.showWaitingDialog(mContext, "", isCanCannel);
        }
    }
    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    public void showProgressDialog(String msg, boolean isCanCannel) {
        if (!isDestroyed() && !isFinishing()) {
            hideProgressDialog();
            mProgressDialog = DialogUtils.showWaitingDialog(mContext, msg, isCanCannel);
        }
    }

    /**
     * Does nothing when no dialog is showing, so repeated calls are harmless. A dialog that exists
     * but is not showing keeps its reference.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void backAgainExit() {
        long time = System.currentTimeMillis();
        // Two presses within 3000 ms exit the app. Example: a first press at t shows the prompt
        // and stores t; a second at t+2000 is 2000 ms later, within the limit, so push stops and
        // AppManager exits. A second press at t+3500 only prompts again and restarts the window.
        if ((time - mLastTime) > 3000) {
            ToastUtils.toast(getString(R.string.user_click_again_exit));
            mLastTime = time;
        } else {
            ToastUtils.resetToastOnExit();
            CoreOptionUtil.getInstance(mContext).stopPush();
            AppManager.getInstance().AppExit();
        }

    }

    public void setBackListener() {
        // Looks up R.id.rl_back in the inflated layout; a layout without that view gets no back
        // handler.
        View mView = findViewById(R.id.rl_back);
        if (mView != null) {
            mView.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 通用title 左侧返回键击事件（只能返回上一个界面）
     *
     * @param view
     */
    @Override
    public void onCommonTitleClick(View view) {
        // Only the left title icon finishes the screen; other title clicks are ignored unless a
        // subclass overrides this method.
        if (view.getId() == R.id.iv_left_title) {
            finish();
        }

    }

    /**
     * Writes flag under BUNDLE_FLAGS into the given intent and returns that same intent, for
     * intents built outside skipAct.
     */
    public static Intent fillFlagIntent(Intent mIntent, int flag) {
        mIntent.putExtra(com.ixritec.getdoll.common.base.BaseActivity.BUNDLE_FLAGS, flag);
        return mIntent;
    }


    /**
     * 添加 订阅事件，做统一管理
     * @param theSubscription
     */
    protected void addSubscribe(Subscription theSubscription) {
        if (mCompositeDisposable == null){
            mCompositeDisposable = new CompositeSubscription();
        }
        mCompositeDisposable.add(theSubscription);
    }

    /**检查 界面是否可以填充ui
     * @return false 界面可以填充ui  界面存活状态可以填充ui
     *          true 不可以填充ui
     */
    protected boolean checkCanNotFillUI() {
        // Returns true once the activity is finishing or destroyed, meaning views should no longer
        // be updated.
        return isDestroyed() || isFinishing();
    }

    /**
     * Shows the waiting dialog on subscribe and hides it on completion, on error or on
     * unsubscribe. Several of these may fire for one stream; that causes no problem because
     * hideProgressDialog does nothing once the dialog is gone. The no-argument showProgressDialog
     * reuses a dialog that is already showing, so overlapping streams share one dialog and the
     * first to finish hides it.
     */
    public <T> Observable.Transformer<T, T> processLoadAndComplete() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showProgressDialog();
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                hideProgressDialog();
                            }
                        })
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                hideProgressDialog();
                            }
                        })
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                hideProgressDialog();
                            }
                        })
                        ;
            }
        };
    }

}
