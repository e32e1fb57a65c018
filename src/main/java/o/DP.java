/*
 * Screen for editing the signed-in user's nickname and avatar, fed by a PersonalInfoResultBean
 * that the static start methods serialize to JSON in the intent and initView parses back into
 * mEntity. Tapping the avatar asks for storage permission, opens a single-image picker, then a 1:1
 * crop. The cropped file path is stored as the tag of mImgAvatarEdit, and that tag is what marks
 * the avatar as changed. saveEdit checks the nickname, then either saves directly through the
 * presenter or uploads the image first and saves in uploadImagesSuccess. On success, a changed
 * nickname is pushed to the push core and the screen closes. The mSelectAvatarIcon flag ties the
 * tap handlers to the picker and crop results.
 */
package o;

import a.ToastUtils;
import a.CommonTitleView;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseEntity;
import com.ixritec.getdoll.common.base.BaseMvpActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.media.imagepicker.ImagePickerLauncher;
import com.ixritec.getdoll.common.media.imagepicker.option.DefaultImagePickerOption;
import com.ixritec.getdoll.common.media.imagepicker.option.ImagePickerOption;
import com.ixritec.getdoll.common.media.model.GLImage;
import com.ixritec.getdoll.common.utils.BCConvert;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.InputUtils;
import com.ixritec.getdoll.common.utils.KeyboardUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.upload.UploadImageBean;
import com.ixritec.getdoll.modular.user.personlinfo.PersonalInfoResultBean;
import com.ixritec.getdoll.modular.user.utils.UserCenterUnreadUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yalantis.ucrop.UCrop;

import i.CF;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Description	    :修改个人信息
 */
public class DP extends BaseMvpActivity<EditPersonalInfoContract.EditPersonalInfoView, EditPersonalInfoPresenter> implements EditPersonalInfoContract.EditPersonalInfoView {

    // region 字段
    private static final String BUNDLE_ALL = "bundle_all";
    /**
     * Shared by the length-limiting watcher and the counter text, so both enforce and display the
     * same cap of 30.
     */
    public static final int NICK_NAME_MAX_LENGTH = 30;
    /**
     * 标题
     */
    private CommonTitleView mCommonTitle;
    /**
     * 头像
     */
    private ImageView mImgAvatar;
    /**
     * Its tag doubles as state: null means the avatar is unchanged, and after a successful crop it
     * holds the local file path that saveEdit uploads.
     */
    private ImageView mImgAvatarEdit;
    /**
     * 昵称
     */
    private EditText mEdtNickName;
    /**
     * Shows the current nickname length against NICK_NAME_MAX_LENGTH and is refreshed after every
     * edit.
     */
    private TextView mTxtNickNameCount;
    /**
     * 昵称不可编辑状态下添加一个覆盖层拦截事件
     */
    private View mViewNickNameCover;

    /**
     * Profile snapshot the screen compares against. It stays null when the extra is missing or
     * empty, and then checkCanSave returns false and saveEdit returns early, so nothing can be
     * saved until fillUserInfo sets it.
     */
    private PersonalInfoResultBean mEntity;

    /**
     * Set true by either avatar tap and cleared once a crop result is applied. Picker and crop
     * results change the avatar only while it is true.
     */
    private boolean mSelectAvatarIcon;
    /**
     * Portrait value sent by uploadImagesSuccess: the existing portrait, replaced by the uploaded
     * one only when the avatar changed.
     */
    private String avatarIcon;
    // endregion


    // region 生命周期
    @Override
    protected int getContentView() {
        return R.layout.activity_edit_personal_info;
    }

    @Override
    protected void initView() {
        //埋点 进入个人信息编辑页
        BuriedPointUtils.profile();
        mCommonTitle = (CommonTitleView) findViewById(R.id.common_title);
        mImgAvatar = (ImageView) findViewById(R.id.img_avatar);
        mImgAvatarEdit = (ImageView) findViewById(R.id.img_avatar_edit);
        mEdtNickName = (EditText) findViewById(R.id.edt_nickname);
        mTxtNickNameCount = (TextView) findViewById(R.id.txt_nickname_count);
        mViewNickNameCover = findViewById(R.id.view_nickname_cover);

        // 更新EditPersonalInfo已读状态
        UserCenterUnreadUtils.setHasReadEditPersonalInfo(true);
        // JSON written by the start methods under BUNDLE_ALL; an absent or empty extra leaves
        // mEntity null.
        String stringExtra = getIntent().getStringExtra(BUNDLE_ALL);
        if (!TextUtils.isEmpty(stringExtra)) {
            mEntity = CF.getInstance().getGson().fromJson(stringExtra, PersonalInfoResultBean.class);
        }
        initTitle();
    }

    /**
     * The save button starts disabled and is enabled only through checkCanSaveAndSetEnable, after
     * a nickname edit or a finished crop.
     */
    private void initTitle() {
        TextView rightTitleView = mCommonTitle.getRightTitleView();
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setBackgroundResource(R.drawable.edit_personal_info_save_status_enable);
        rightTitleView.setEnabled(false);
        rightTitleView.setTextColor(ContextCompat.getColorStateList(mContext, R.color.text_ccc_white));
        rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Padding of 13dp horizontally and 5dp vertically, converted to pixels for the screen
        // density.
        int dip13 = DensityUtils.dp2px(this, 13);
        int dip5 = DensityUtils.dp2px(this, 5);
        rightTitleView.setPadding(dip13, dip5, dip13, dip5);
    }

    @Override
    protected void initData() {

        if (mEntity != null) {
            // Posting queues fillUserInfo to run after initData returns, so the two lines below
            // run first with the locally stored nickname and portrait, and the entity's values
            // then overwrite them.
            mCommonTitle.post(new Runnable() {
                @Override
                public void run() {
                    fillUserInfo(mEntity);
                }
            });
        }
        mEdtNickName.setText(UserUtils.getNickName(this));
        ViewHelper.display(UserUtils.getPortrait(this), mImgAvatar, R.drawable.iv_lable_holder);
    }

    @Override
    protected void initEvent() {
        // Registered before the counter watcher, so on each edit it runs before the counter is
        // recomputed.
        mEdtNickName.addTextChangedListener(new InputUtils.CheckLengthTextWatch(mEdtNickName, NICK_NAME_MAX_LENGTH));
        mEdtNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit, so typing the original nickname back disables save
                // again.
                checkCanSaveAndSetEnable();

                String nickName = mEdtNickName.getText().toString();
                // Formats the resource string with the length from InputUtils.getMaxEmxLength and
                // the cap of 30.
                mTxtNickNameCount.setText(getString(R.string.personal_info_edit_nickname_count,
                        InputUtils.getMaxEmxLength(nickName), NICK_NAME_MAX_LENGTH));
            }
        });
        mEdtNickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs only when focus leaves. dispatchTouchEvent clears focus on
                // touches outside the keyboard, which triggers this check.
                if (!hasFocus) {
                    //失去焦点校验昵称合法性
                    checkNickNameLegitimate();
                }
            }
        });
        // Both the avatar image and the edit icon start the same flow and set the flag before
        // opening the gallery.
        mImgAvatar.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mSelectAvatarIcon = true;
                openGallery();
            }
        });
        mImgAvatarEdit.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mSelectAvatarIcon = true;
                openGallery();
            }
        });
        mCommonTitle.setOnCommonTitleClick(new CommonTitleView.OnCommonTitleClick() {
            @Override
            public void onCommonTitleClick(View view) {
                // The left icon goes back, and the right title is the save button.
                if (view.getId() == CommonTitleView.ID_LEFT_ICON) {
                    onBackPressed();
                } else if (view.getId() == CommonTitleView.ID_RIGHT_TITLE) {
                    saveEdit();
                }
            }
        });
    }

    /**
     * 检查昵称合法性
     *
     * @return true，合法     false，非法
     */
    private boolean checkNickNameLegitimate() {
        // Trimmed first. An empty name returns false without a toast, and saveEdit shows the
        // empty-name toast itself.
        String nickName = mEdtNickName.getText().toString().trim();
        if (!TextUtils.isEmpty(nickName)) {
            // A sensitive-word hit shows the error toast and rejects the name.
            if (checkSensitiveWords(true, nickName)) {
                ToastUtils.toast(getString(R.string.personal_info_edit_nickname_tip_error));
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 是否可更改昵称
     *
     * @return true，可更改   false，不可更改
     */
    private boolean checkCanChangeNickname() {
        // nickNameUpdateStatus is true only when start was given 1. With no entity, the nickname
        // counts as locked.
        if (mEntity != null) {
            return mEntity.nickNameUpdateStatus;
        }
        return false;
    }

    /**
     * 检查是否满足保存条件并设置保存按钮状态
     */
    private void checkCanSaveAndSetEnable() {
        mCommonTitle.getRightTitleView().setEnabled(checkCanSave());
    }

    /**
     * 检查是否满足条件
     *
     * @return true，是   false，否
     */
    private boolean checkCanSave() {
        // No entity means save is off. A changed avatar turns save on whatever the nickname is.
        // Otherwise the nickname must differ from the stored one and be changeable: with the
        // avatar unchanged and both names "Tom", this returns false.
        if (mEntity == null) {
            return false;
        }
        //头像
        if (checkAvatarsIconChange()) {
            return true;
        }
        //昵称
        if (TextUtils.equals(getCurrentNickName(), mEntity.nickName)) {
            return false;
        }
        return checkCanChangeNickname();
    }

    /**
     * 获取当前昵称
     *
     * @return 当前昵称
     */
    private String getCurrentNickName() {
        // Trimmed first. An empty result skips BCConvert and returns an empty string.
        String nickName = mEdtNickName.getText().toString().trim();
        if (!TextUtils.isEmpty(nickName)) {
            nickName = BCConvert.halfToFull(nickName);
        }
        return nickName;
    }

    /**
     * 检查头像是否更改
     *
     * @return true，更改了    false，没有更改
     */
    private boolean checkAvatarsIconChange() {
        // The tag is non-null only after a crop result was accepted in onActivityResult.
        return mImgAvatarEdit.getTag() != null;
    }

    /**
     * 保存
     */
    private void saveEdit() {
        // An invalid nickname or a missing entity blocks saving. Only the empty case toasts here,
        // because a sensitive-word failure has already toasted inside checkNickNameLegitimate.
        if (!checkNickNameLegitimate() || mEntity == null) {
            if (TextUtils.isEmpty(getCurrentNickName())) {
                ToastUtils.toast(getString(R.string.personal_info_edit_nickname_tip_empty));
            }
            return;
        }
        // 头像有更改时先上传图片，否则直接保存
        List<UploadImageBean> imageBeans = new ArrayList<>();
        if (checkAvatarsIconChange()) {
            UploadImageBean imageBean = new UploadImageBean((String) mImgAvatarEdit.getTag(), mEntity.portrait);
            imageBeans.add(imageBean);
        }
        // With no new avatar, the nickname and existing portrait are saved directly with true. The
        // upload path later calls saveUserInfoEdit with false from uploadImagesSuccess.
        if (imageBeans.size() == 0) {
            presenter.saveUserInfoEdit(getCurrentNickName(), mEntity.portrait, true);
        } else {
            presenter.uploadImages(imageBeans);
        }
    }

    /**
     * Joins with commas and then drops the trailing one: ["a","b"] builds "a,b," and returns
     * "a,b". An empty list returns "".
     */
    private String avatarsToPostString(List<String> avatars) {
        if (avatars.size() == 0) {
            return "";
        }
        StringBuilder str = new StringBuilder();
        for (int i = 0, size = avatars.size(); i < size; i++) {
            str.append(avatars.get(i)).append(",");
        }
        return str.substring(0, str.length() - 1);
    }

    /**
     * Same joining for ids: [3,7] gives "3,7", and an empty list gives "".
     */
    private String tagList2String(List<Long> list) {
        if (list.size() == 0) {
            return "";
        }
        StringBuilder str = new StringBuilder();
        for (int i = 0, size = list.size(); i < size; i++) {
            str.append(list.get(i)).append(",");
        }
        return str.substring(0, str.length() - 1);
    }

    // endregion


    // region MVP
    @Override
    public EditPersonalInfoPresenter createPresenter() {
        return new EditPersonalInfoPresenter();
    }

    /**
     * Replaces mEntity with the given data, so later save checks compare against it, then shows
     * its portrait and nickname.
     */
    public void fillUserInfo(PersonalInfoResultBean data) {
        this.mEntity = data;
        ViewHelper.display(mEntity.portrait, mImgAvatar, R.drawable.iv_room_holder);
        mEdtNickName.setText(mEntity.nickName);
        // A locked nickname disables the field and makes the overlay clickable, so taps on it show
        // the tip toast instead of editing.
        if (!checkCanChangeNickname()) {
            mEdtNickName.setEnabled(false);
            mEdtNickName.setClickable(false);
            mEdtNickName.setCursorVisible(false);
            mViewNickNameCover.setClickable(true);
            mViewNickNameCover.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    ToastUtils.toast(R.string.personal_info_edit_nickname_tip);
                }
            });
        }
        ViewHelper.display(mEntity.portrait, mImgAvatar, R.drawable.iv_lable_holder);
    }

    /**
     * The TypeToken keeps the generic BaseEntity<PersonalInfoResultBean> type for Gson. The
     * wrapped data is then handed to the bean overload.
     */
    @Override
    public void fillUserInfo(String response) {
        Type type = new TypeToken<BaseEntity<PersonalInfoResultBean>>() {
        }.getType();
        BaseEntity<PersonalInfoResultBean> result = CF.getInstance().getGson().fromJson(response, type);
        PersonalInfoResultBean data = result.data;
        fillUserInfo(data);
    }

    @Override
    public void fillUserInfoFailed() {
        // Only dismisses the dialog; the views keep whatever values they already show.
        hideProgressDialog();
    }

    @Override
    public void saveUserInfoEditSuccess() {
        hideProgressDialog();
        ToastUtils.toast(R.string.personal_info_edit_success);
        // 昵称有更改时同步更新core中用户的昵称
        String currentNickName = getCurrentNickName();
        // Compared against the locally stored nickname. Only a different name rebinds the push
        // core user with the user id and new name before the screen closes.
        if (!TextUtils.equals(currentNickName, UserUtils.getNickName(mContext))) {
            CoreOptionUtil.getInstance(mContext).bindUser(UserUtils.getUserId(mContext), currentNickName);
        }
        finish();
    }

    public void openGallery() {
        // RxPermissions emits true only when both storage permissions are granted; otherwise the
        // insufficient-permission toast is shown.
        RxPermissions.getInstance(mContext)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        selectMedia();
                    } else {
                        // 用户拒绝
                        ToastUtils.toast(R.string.permission_insufficient);
                    }
                });
    }

    private void selectMedia() {
        // Picker set for images only, no camera, at most one item.
        final ImagePickerOption option = DefaultImagePickerOption.getInstance()
                .setShowCamera(false);
        option.setPickType(ImagePickerOption.PickType.Image);
        option.setMixMode(false)
                .setMultiMode(true)
                .setMaxVideoDuration(60)
                .setMinVideoDuration(1)
                .setSelectMax(1);
        // The literal 100 equals REQUEST_CODE, so the picked items arrive in onActivityResult
        // under that case.
        ImagePickerLauncher.selectMedia(mContext, 100, option);
    }

    private static final int REQUEST_CODE = 100;

    private void selectPic() {
        // Acts only while an avatar pick is pending.
        if (mSelectAvatarIcon) {
            startSelectPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flags start true, so a permission missing from the arrays counts as granted. A
        // denied camera or storage permission stops selectPic: with storage denied,
        // hasReadAndWritePermission becomes false and nothing opens.
        if (requestCode == REQUEST_CODE) {
            boolean hasCameraPermission = true;
            boolean hasReadAndWritePermission = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (TextUtils.equals(Manifest.permission.CAMERA, permissions[i])) {
                        hasCameraPermission = false;
                    } else if (TextUtils.equals(Manifest.permission.READ_EXTERNAL_STORAGE, permissions[i])
                            || TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[i])) {
                        hasReadAndWritePermission = false;
                    }
                }
            }
            if (hasCameraPermission && hasReadAndWritePermission) {
                selectPic();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                // Cancel, or an empty or missing "extra_result_items" list, returns early.
                // Otherwise the first item's path is sent to a 1:1 crop.
                case REQUEST_CODE://选择头像图片
                    if (Activity.RESULT_OK != resultCode) {
                        return;
                    }
                    List<GLImage> result = (List<GLImage>) data
                            .getSerializableExtra("extra_result_items");
                    if (null == result || result.size() <= 0) {
                        return;
                    }
                    if (mSelectAvatarIcon) {
                        String filePath = result.get(0).getPath();
                        cropImage(filePath, 1, 1);
                    }
                    break;
                // Stores the cropped path as the change marker, previews it, and clears the flag.
                // The save state is rechecked in every RESULT_OK case.
                case UCrop.REQUEST_CROP:
                    if (Activity.RESULT_OK != resultCode) {
                        return;
                    }
                    String path = UCrop.getOutput(data).getPath();
                    if (mSelectAvatarIcon) {
                        mSelectAvatarIcon = false;
                        mImgAvatarEdit.setTag(path);
                        ViewHelper.display(path, mImgAvatar, R.drawable.iv_lable_holder);
                    }
                    checkCanSaveAndSetEnable();
                    break;
            }
        } catch (Exception e) {
            // Any exception while reading a result is caught and printed, so a malformed result is
            // ignored rather than crashing the screen.
            e.printStackTrace();
        }
    }

    @Override
    public void uploadImagesSuccess(String avatarIcon, String avatarsIcon) {
        // Starts from the existing portrait, which covers a save where the avatar tag is absent.
        this.avatarIcon = mEntity.portrait;
        if (checkAvatarsIconChange()) {
            this.avatarIcon = avatarIcon;
        }
        presenter.saveUserInfoEdit(getCurrentNickName(), this.avatarIcon, false);
    }

    // endregion


    // region 事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 在键盘弹出时，点击键盘以外的地方的响应事件
        if (KeyboardUtil.processHideKeyboardDispatchEvent(ev, this)) {
            // When KeyboardUtil reports a touch that hides the keyboard, the nickname loses focus,
            // which fires the blur validation. The event is still dispatched normally.
            mEdtNickName.clearFocus();
        }
        return super.dispatchTouchEvent(ev);
    }
    // endregion


    // region 方法
    private boolean checkSensitiveWords(boolean isName, String nickName) {
        // True when InputUtils flags the text. The hit is then reported with code 9 when isName is
        // set, otherwise 10, along with the user id and the hit records JSON.
        boolean hitNumberGrEqualThree = InputUtils.checkAllSensitiveWords(mContext, nickName);
        if (hitNumberGrEqualThree) {
            SystemAPI.userCheckWordHit(mContext, isName ? 9 : 10, nickName, UserUtils.getUserId(mContext),
                    InputUtils.getHitRecordsJson());
        }
        return hitNumberGrEqualThree;
    }
    // endregion


    // region 公共方法
    public static void start(Context context) {
        // Gson writes a null bean as the JSON literal null, which parses back to null, so mEntity
        // stays null until fillUserInfo supplies data.
        start(context, null);
    }

    public static void start(Context context, String nickName, String portrait, int nickNameUpdateStatus) {
        Intent intent = new Intent(context, DP.class);
        PersonalInfoResultBean personalInfoResultBean = new PersonalInfoResultBean();
        personalInfoResultBean.nickName = nickName;
        personalInfoResultBean.portrait = portrait;
        // Only 1 makes the nickname editable; any other value locks it.
        personalInfoResultBean.nickNameUpdateStatus = nickNameUpdateStatus == 1;
        intent.putExtra(BUNDLE_ALL, CF.getInstance().getGson().toJson(personalInfoResultBean));
        context.startActivity(intent);
    }

    public static void start(Context context, PersonalInfoResultBean personalInfoResultBean) {
        Intent intent = new Intent(context, DP.class);
        intent.putExtra(BUNDLE_ALL, CF.getInstance().getGson().toJson(personalInfoResultBean));
        context.startActivity(intent);
    }
    // endregion

    public void cropImage(String filePath, int x, int y) {
        //裁剪图片
        Uri uri = Uri.parse("file://" + filePath);
        crop(uri, x, y);
    }

    private void crop(Uri source, int x, int y) {
        // The timestamp gives each crop its own file in the cache directory.
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage_" + System.currentTimeMillis() + ".jpg"));
        UCrop uCrop = UCrop.of(source, destinationUri);
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 2, 3);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarColor(ContextCompat.getColor(mContext, R.color.main_orange));

        // 刚好确定裁剪的大小，或者类似九宫格一样的16:9 16:9等等.
        options.withAspectRatio(x, y);
        uCrop.withOptions(options);

        // 去修改UCrop中的Activity
        Intent intent = new Intent(uCrop.getIntent(this));
        // The copied intent keeps the source, destination and options UCrop put into it but opens
        // ImmersionCropActivity. The result comes back under UCrop.REQUEST_CROP.
        intent.setClass(this, ImmersionCropActivity.class);
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    @Override
    public void showProgressDialog() {
        // Routes every progress request through the base overload with false.
        super.showProgressDialog(false);
    }
}
