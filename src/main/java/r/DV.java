/*
 * Runs a screen for composing and publishing a moments post made of text, an optional topic tag
 * and either images or a video. The text field keeps a coloured "#name#" topic prefix that edits
 * cannot break: two text watchers, a snapshot of the previous text, and fillResultText and
 * fillTopicText restore the prefix, while getPublishText strips it for counting and sending.
 * Picked media reach the grid adapter through onActivityResult. The title bar's right button calls
 * publish, which validates and then either uploads images and calls publishPost, or uploads a
 * video and then its thumbnail before publishVideoMoments. On success the launch flag decides
 * whether the screen returns a result or opens CH.
 */
package r;

import a.ToastUtils;
import a.GlideImageLoader;
import a.GridSpacingItemDecoration;
import a.CommonTitleView;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.media.imagepicker.ImagePickerLauncher;
import com.ixritec.getdoll.common.media.imagepicker.option.DefaultImagePickerOption;
import com.ixritec.getdoll.common.media.imagepicker.option.ImagePickerOption;
import com.ixritec.getdoll.common.media.model.GLImage;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.FileUtil;
import com.ixritec.getdoll.common.utils.InputUtils;
import com.ixritec.getdoll.common.utils.KeyboardUtil;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.MediaUtils;
import com.ixritec.getdoll.common.utils.OSSUploadWithCallBackUtils;
import com.ixritec.getdoll.common.utils.RandomUtils;
import com.ixritec.getdoll.common.utils.RcvUtils;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.moments.bean.SelectMediaBean;
import com.ixritec.getdoll.modular.moments.entity.TopicEntity;
import com.ixritec.getdoll.modular.moments.entity.UploadImageEntity;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.widget.image.transfer.TransferConfig;
import com.ixritec.getdoll.widget.image.transfer.Transferee;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import i.CF;
import i.CH;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import t.MomentsApi;

public class DV extends BaseActivity {

    /**
     * Result extra key under which publishPost returns the server's "data" value to the caller
     * when flag is 1.
     */
    public static final String BUNDLE_MOMENTS_ID = "bundle_moments_id";
    private static final String TAG = DV.class.getSimpleName();
    /**
     * Limit for the user's own text; while a tag is shown the length watcher's limit becomes tag
     * length plus this, e.g. "#Cats#" gives 6 + 300 = 306.
     */
    private static final int MAX_LENGTH = 300;
    private CommonTitleView mTitle;
    private EditText mEditText;
    private RecyclerView mRecyclerView;
    private RecyclerView mFlowTag;
    private MomentsImageAdapter mUploadAdapter;
    /**
     * Launch mode read from "bundle_flags": 1 makes a successful publish finish with RESULT_OK, 2
     * or 3 open CH, and any other value leaves the screen open.
     */
    private int flag;
    private boolean mEnable;
    private InputUtils.CheckLengthTextWatch mCheckLengthTextWatch;
    private TextView mTvLenth;
    private TopicTagAdapter mTagAdpter;
    /**
     * Topic sent with the post; read from "actId", set on tag selection, and 0 when no topic is
     * chosen.
     */
    private int topicId;
    /**
     * The "#name#" prefix currently shown at the start of the field; empty when no topic is
     * selected.
     */
    private String mTopicText;
    /**
     * Field text captured in beforeTextChanged, so fillResultText can roll back an edit that broke
     * the tag.
     */
    private String mInputTextPre;
    private View mViewLength;
    private Transferee mTransferee;
    /**
     * Number of afterTextChanged callbacks to skip: 0 and 1 make the callback increment and
     * return, so starting at 2 lets ordinary edits through, and the reset listener's 0 skips the
     * next two.
     */
    private int mInMaxLengthResult = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_moments);
    }

    @Override
    protected void initViews() {
        super.initViews();
        BuriedPointUtils.publish_topic_community();
        mTransferee = Transferee.getDefault(mContext);
        try {
            // Missing extras leave flag and topicId at 0, i.e. no preset topic.
            flag = getIntent().getIntExtra("bundle_flags", 0);
            topicId = getIntent().getIntExtra("actId", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        mTitle = findViewById(R.id.common_title);
        mTitle.setOnCommonTitleClick(this);
        mTvLenth = (TextView) findViewById(R.id.tv_lenth);
        mEditText = (EditText) findViewById(R.id.edittext);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mFlowTag = (RecyclerView) findViewById(R.id.flowtag);
        mViewLength = findViewById(R.id.view_length);
        RcvUtils.closeItemChangeAnimations(mFlowTag);
        // Topic chips wrap after three per row.
        mFlowTag.setLayoutManager(ChipsLayoutManager.newBuilder(this)
                .setMaxViewsInRow(3)
                .build());

        initTitle();
        // The reset listener sets the skip counter to 0 so the callbacks caused by the reset do
        // not run fillResultText again. It then rebuilds the text with isOutMaxLength true, which
        // reapplies the tag, and moves the cursor to the end.
        mCheckLengthTextWatch = new InputUtils.CheckLengthTextWatch(mEditText, 300);
        mCheckLengthTextWatch.setOnResetTextListener(new InputUtils.OnResetTextListener() {
            @Override
            public void onResetTextListener(String result) {
                mInMaxLengthResult = 0;
                fillResultText(result,true);
                mEditText.setSelection(mEditText.getText().toString().length());
            }
        });
        mEditText.addTextChangedListener(mCheckLengthTextWatch);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot taken before the change is applied; fillResultText reads it after the
                // change.
                mInputTextPre = mEditText.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter excludes the tag, e.g. "#Cats#hello" shows 5.
                int length = getPublishText().length();
                mTvLenth.setText(String.valueOf(length));
                checkCanPublish();
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("mInMaxLengthResult", " " + mInMaxLengthResult);
                // Skip path entered after a length reset; each pass moves the counter one step
                // back toward 2.
                if (mInMaxLengthResult <= 1) {
                    mInMaxLengthResult++;
                    return;
                }
                // Every ordinary edit passes through fillResultText, which does nothing while the
                // tag is still intact.
                String result = mEditText.getText().toString();
                fillResultText(result);
            }
        });
        initAdapter();
        initData();
        checkLimitInputLength();
    }

    /**
     * Officials and admins get no counter and no limit: detaching the watcher means its reset
     * listener never fires for them, and publish skips its length check for the same roles.
     */
    private void checkLimitInputLength() {
        boolean isOfficial = UserUtils.isOfficial(mContext) || UserUtils.isAdmin(mContext);
        if (isOfficial) {
            mViewLength.setVisibility(View.GONE);
            mEditText.removeTextChangedListener(mCheckLengthTextWatch);
        }
    }

    private void fillResultText(String result) {
        fillResultText(result,false);
    }

    /**
     * The condition reduces to isOutMaxLength, or a non-empty tag that no longer appears in the
     * text. Example: the field "#Cats#hello" loses the tag's closing '#', giving "#Catshello". The
     * previous text minus the tag is "hello", and fillTopicText rebuilds "#Cats#hello", undoing
     * the edit. The setText it triggers re-enters this method with the tag intact, so recursion
     * stops.
     */
    private void fillResultText(String result, boolean isOutMaxLength) {
        if ((isOutMaxLength || !TextUtils.isEmpty(mTopicText)) && (isOutMaxLength || !result.contains(mTopicText))) {
            // The user deleted into the tag when it was the only text, so just the bare tag is
            // restored.
            if (TextUtils.equals(mInputTextPre, mTopicText)) {
                setInput("");
            } else {
                // Reachable only with isOutMaxLength, because otherwise the tag is non-empty here;
                // the reset text is shown unchanged.
                if (TextUtils.isEmpty(mTopicText)) {
                    mEditText.setText(result);
                } else {
                    // A normal edit reverts to the previous text; after a length reset, or with no
                    // previous text, the reset result is kept.
                    String finalResult = !TextUtils.isEmpty(mInputTextPre) && !isOutMaxLength ? mInputTextPre.replace(mTopicText, "") : result;
                    fillTopicText(mTopicText, finalResult);
                }
            }
        }
    }


    /**
     * Styles the right title text as the publish button, starting unselected (grey) until
     * checkCanPublish selects it.
     */
    private void initTitle() {
        RelativeLayout rlContent = mTitle.getRlContent();
        rlContent.setPadding(DensityUtils.dp2px(this, 8), 0, DensityUtils.dp2px(this, 3), 0);
        TextView rightTitleView = mTitle.getRightTitleView();
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setBackgroundResource(R.drawable.edit_personal_info_save_status);
        rightTitleView.setSelected(false); //置灰色
        rightTitleView.setTextColor(ContextCompat.getColorStateList(mContext, R.color.text_ccc_white_selected));
        rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int dp15 = DensityUtils.dp2px(this, 15);
        int dp5 = DensityUtils.dp2px(this, 5);
        rightTitleView.setPadding(dp15, dp5, dp15, dp5);
    }

    private void initAdapter() {
        mTagAdpter = new TopicTagAdapter();
        mFlowTag.setAdapter(mTagAdpter);
        mTagAdpter.setOnSelectChangeListener(new TopicTagAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectChange(TopicEntity.DataBean entity, boolean isSelected) {
                if (isSelected) {
                    // Selecting passes the current text to fillTopicText, which strips any
                    // previous tag before prefixing the new one and raises the length limit.
                    topicId = entity.actId;
                    String defaultTemplate = entity.defaultTemplate;
                    mEditText.setHint(defaultTemplate);
                    fillTopicText("#" + entity.actName + "#", mEditText.getText().toString());
                } else {
                    // mTopicText is cleared and the limit reset before setText, so the watchers
                    // see no tag and neither re-add it nor reject the text as too long.
                    topicId = 0;
                    mEditText.setHint(R.string.moments_edit_input_tint);
                    String text = getPublishText();
                    mTopicText = "";
                    mCheckLengthTextWatch.setMaxCount(MAX_LENGTH);
                    mEditText.setText(text);
                    if (!TextUtils.isEmpty(text)) {
                        mEditText.setSelection(text.length());
                    }

                }
            }
        });
        // The adapter is capped at maxImage items; that cap also sets the picker's remaining slots
        // in selectMedia.
        mUploadAdapter = new MomentsImageAdapter(maxImage);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(mContext, 5), false));
        mRecyclerView.setAdapter(mUploadAdapter);
        RcvUtils.closeItemChangeAnimations(mRecyclerView);
        // Adding or removing media re-evaluates whether posting is allowed, as text edits do.
        mUploadAdapter.setOnMediaCountChangeListener(count -> checkCanPublish());
        mUploadAdapter.setBaseOnItemClickListener(position -> {
            SelectMediaBean mediaBean = mUploadAdapter.getItem(position);
            // Type -1 is the add cell and opens the gallery; type 0 previews images starting at
            // the tapped one; any other type does nothing on tap.
            if (mediaBean.type == -1) {
                openGallery();
            } else if (mediaBean.type == 0) {
                TransferConfig config = TransferConfig.build()
                        .setImageLoaderCP(GlideImageLoader.with(mContext))
                        .setNowThumbnailIndex(position)//设置点击图片的位置
                        .setMissPlaceHolder(R.drawable.place_holder)
                        .setErrorPlaceHolder(R.drawable.place_holder)
                        .setSourceUrlList(mUploadAdapter.getUrls())
                        .bindRecyclerView(mRecyclerView, R.id.round_img);
                mTransferee.apply(config).show();
            }
        });
    }

    /**
     * Shows topicTag as the coloured prefix of result and records it in mTopicText. With an empty
     * tag the plain text is set; with empty result only mTopicText changes and the field is left
     * as is.
     */
    private void fillTopicText(String topicTag, String result) {
        // The limit is raised before any setText below, so the tag plus existing text is not cut
        // by the length watcher.
        mCheckLengthTextWatch.setMaxCount(topicTag.length() + MAX_LENGTH); //更新可输入总字数
        if (TextUtils.isEmpty(topicTag)) {
            mEditText.setText(result);   //去除话题，直接赋值文本即可
            if (!TextUtils.isEmpty(result)) {
                mEditText.setSelection(result.length());
            }
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            //将话题文本从输入者文本中抽离
            String inputText = !TextUtils.isEmpty(mTopicText) ? result.replace(mTopicText, "") : result;
            mTopicText = topicTag;
            setInput(inputText);
        } else {
            mTopicText = topicTag;
        }
    }

    /**
     * INCLUSIVE_EXCLUSIVE colours only the tag: text typed directly after it stays uncoloured.
     * setText fires both watchers again, and the cursor is then moved to the end.
     */
    private void setInput(String inputText) {
        SpannableString spannableString = new SpannableString(mTopicText + inputText);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue_4A90E2)), 0, mTopicText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mEditText.setText(spannableString);
        mEditText.setSelection(spannableString.length());
    }


    private void initData() {
    }

    /**
     * Posting needs at least one media item and non-empty text outside the tag; whitespace-only
     * text passes here but is rejected in publish.
     */
    private void checkCanPublish() {
        boolean isCanPost = mUploadAdapter.getMediaCount() > 0 && !TextUtils.isEmpty(getPublishText());
        setPostEnable(isCanPost);
    }

    /**
     * The selected state drives the drawable and colour selectors set in initTitle; mEnable
     * mirrors it.
     */
    private void setPostEnable(boolean enable) {
        mEnable = enable;
        mTitle.getRightTitleView().setSelected(enable);
    }

    /**
     * Checks run in order: text empty or whitespace only, then no media (same message), then
     * length, and only then the upload.
     */
    private void publish() {
        BuriedPointUtils.publish_community();
        if (TextUtils.isEmpty(getPublishText()) || getPublishText().trim().length() == 0) {
            ToastUtils.toastCenterRound(R.string.moments_pic_text_empty);
        } else if (mUploadAdapter.getMediaCount() == 0) {
            ToastUtils.toastCenterRound(R.string.moments_pic_text_empty);
        } else if (!canPublishVideo() && mEditText.getText().toString().length() > mCheckLengthTextWatch.getMaxCount()) {
            ToastUtils.toastCenterRound(R.string.moments_text_too_long);
        } else {
            uploadImage();
        }
    }

    /**
     * Removes every occurrence of the tag, not just the prefix, so a typed copy of "#Cats#" is
     * dropped too.
     */
    private String getPublishText() {
        String result = mEditText.getText().toString();
        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(mTopicText)) {
            result = result.replace(mTopicText, "");
        }
        return result;
    }

    /**
     * The loading dialog shown here is cleared by hideLoading or showUploadFail on the paths
     * below; an image upload failure hides it without a toast.
     */
    private void uploadImage() {
        showLoading();
        Log.v(TAG, "压缩开始 ======= " + System.currentTimeMillis());
        if (mUploadAdapter.containVideo()) {
            uploadVideo();
        } else {
            MomentsApi.uploadImages(mContext, mUploadAdapter.getUrls(), new MomentsApi.MomentsCallback2() {
                @Override
                public void onFailed() {
                    hideLoading();
                }

                @Override
                public void onSuccess(String result) {
                    // The upload response is parsed, and its data.pics URLs become the post's
                    // images.
                    UploadImageEntity entity = new Gson().fromJson(result, UploadImageEntity.class);
                    Log.v(TAG, "压缩结束 ======= " + System.currentTimeMillis());
                    publishPost(entity.data.pics);
                }
            });
        }
    }

    /**
     * Runs the video chain: upload the video file to OSS, then the thumbnail, then publish with
     * both URLs.
     */
    private void uploadVideo() {
        //先上传视频文件，成功后上传封面，封面上传成功后，用视频地址与封面地址调用发布动弹接口
        List<SelectMediaBean> data = mUploadAdapter.getData();
        // Only a single-item list is uploaded; any other size does nothing here.
        if (data.size() == 1) {
            SelectMediaBean selectMediaBean = data.get(0);
            // The upload starts on a computation thread, so its callbacks can arrive off the main
            // thread; showUploadFail and hideLoading post their UI work with runOnUiThread.
            Subscription subscription = Observable.just(selectMediaBean)
                    .observeOn(Schedulers.computation())
                    .subscribe((bean) -> {
                        new OSSUploadWithCallBackUtils(CF.getInstance(), getUploadDirName(), new OSSUploadWithCallBackUtils.UploadResultListener() {
                            @Override
                            public void onUploadSuccess(String url) {
                                // When checkCanNotFillUI reports true, the chain stops here and
                                // the thumbnail is not uploaded.
                                if (checkCanNotFillUI()) return;
                                uploadVideoThumbnail(url, selectMediaBean);
                            }

                            @Override
                            public void onUploadFail() {
                                showUploadFail();
                            }
                        }).upload(selectMediaBean.videoPath, getUploadFileNameOss(selectMediaBean.videoPath), false);
                    });
            addSubscribe(subscription);
        }
    }

    /**
     * Files go under the video upload directory plus the user id and a separator, so each user has
     * their own folder.
     */
    private String getUploadDirName() {
        return Constans.UPLOAD_MOMENTS_VIDEO_DIR + UserUtils.getUserId(this) + File.separator;
    }

    /**
     * Keeps the original extension: "/sdcard/clip.mp4" gives current millis +
     * RandomUtils.getRandom(4) + ".mp4".
     */
    private String getUploadFileNameOss(String path) {
        String[] split = path.split("\\.");
        String extra = split.length > 0 ? "." + split[split.length - 1] : "";
        return System.currentTimeMillis() + RandomUtils.getRandom(4) + extra;
    }

    /**
     * videoPath here is the uploaded video URL from the previous step, not a local path; thumbPath
     * is uploaded and its URL joins it in publishVideoMoments.
     */
    private void uploadVideoThumbnail(String videoPath, SelectMediaBean selectMediaBean) {
        Subscription subscription = Observable.just(videoPath)
                .observeOn(Schedulers.computation())
                .subscribe((path) -> {
                    new OSSUploadWithCallBackUtils(CF.getInstance(), getUploadDirName(), new OSSUploadWithCallBackUtils.UploadResultListener() {
                        @Override
                        public void onUploadSuccess(String url) {
                            if (checkCanNotFillUI()) return;
                            publishVideoMoments(videoPath, url, selectMediaBean);
                        }

                        @Override
                        public void onUploadFail() {
                            showUploadFail();
                        }
                    }).upload(selectMediaBean.thumbPath, getUploadFileNameOss(selectMediaBean.thumbPath), false);
                });
        addSubscribe(subscription);
    }

    /**
     * Shared failure handler for both upload steps; it hides loading and shows a toast on the main
     * thread.
     */
    private void showUploadFail() {
        runOnUiThread(() -> {
            hideLoading();
            ToastUtils.toast(getString(R.string.moments_edit_video_upload_error));
        });
    }

    /**
     * Sends the cleaned text, topic, both URLs and the picked video's width and height as strings.
     */
    private void publishVideoMoments(String videoPath, String thumbUrl, SelectMediaBean selectMediaBean) {
        if (checkCanNotFillUI()) return;
        String content = getPublishText();
        content = InputUtils.checkMoreNextLine(content);
        // Admins skip the sensitive-word check; the result is sent with the post and also reported
        // below.
        boolean mHitSensitiveWords = !UserUtils.isAdmin(mContext) && InputUtils.checkAllSensitiveWords(mContext, content);
        Subscription subscription = MomentsApi.publishVideoPost(mContext, topicId, content, mHitSensitiveWords, videoPath, thumbUrl, String.valueOf(selectMediaBean.width), String.valueOf(selectMediaBean.height), new MomentsApi.MomentsCallback2() {
            @Override
            public void onFailed() {
                publishFailed();
            }

            @Override
            public void onSuccess(String result) {
                publishSuccess();
                hideLoading();
                KeyboardUtil.hideKeyboard(mContext, mEditText);
                if (flag == 1) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (flag == 2 || flag == 3) {
                    skipAct(CH.class, 3);
                }
            }
        });
        if (subscription != null) {
            addSubscribe(subscription);
        }
        // The hit is reported as soon as the request is started, whatever the publish outcome.
        if (mHitSensitiveWords) {
            SystemAPI.userCheckWordHit(mContext, 4, content, UserUtils.getUserId(mContext), InputUtils.getHitRecordsJson());
        }
    }

    private void publishFailed() {
        hideLoading();
        ToastUtils.toast(getString(R.string.moments_edit_publish_error));
    }

    /**
     * Unselects the publish button while the progress dialog is shown.
     */
    private void showLoading() {
        setPostEnable(false);
        showProgressDialog(getString(R.string.moments_edit_publish_ing), false);
    }

    /**
     * Called from network and upload callbacks, so it runs on the UI thread; it reselects the
     * button whether or not checkCanPublish would.
     */
    private void hideLoading() {
        runOnUiThread(() -> {
            setPostEnable(true);
            hideProgressDialog();
        });
    }

    /**
     * Publishes the image post with the URLs returned by the upload, applying the same text
     * cleaning and sensitive-word handling as the video path.
     */
    private void publishPost(List<String> urlData) {
        String content = getPublishText();
        content = InputUtils.checkMoreNextLine(content);
        boolean mHitSensitiveWords = !UserUtils.isAdmin(mContext) && InputUtils.checkAllSensitiveWords(mContext, content);
        MomentsApi.publishPost(mContext, topicId, content, mHitSensitiveWords, urlData, new MomentsApi.MomentsCallback2() {
            @Override
            public void onFailed() {
                hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                publishSuccess();
                hideLoading();
                KeyboardUtil.hideKeyboard(mContext, mEditText);
                if (flag == 1) {
                    Intent intent = new Intent();
                    try {
                        // If "data" cannot be read, the screen still finishes with RESULT_OK, just
                        // without BUNDLE_MOMENTS_ID.
                        JSONObject object = new JSONObject(result);
                        intent.putExtra(BUNDLE_MOMENTS_ID, object.getString("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (flag == 2 || flag == 3) {
                    skipAct(CH.class, 3);
                }
            }
        });
        if (mHitSensitiveWords) {
            SystemAPI.userCheckWordHit(mContext, 4, content,
                    UserUtils.getUserId(mContext),
                    InputUtils.getHitRecordsJson());
        }
    }

    private void publishSuccess() {
        ToastUtils.toastCenterRoundAndImage(getString(R.string.moments_edit_publish_success), R.drawable.ic_white_success);
    }

    /**
     * Opens the picker only after both storage permissions are granted; a refusal shows a toast.
     */
    public void openGallery() {
        RxPermissions.getInstance(mContext).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((on -> {
                    if (on) {
                        selectMedia();
                    } else {
                        ToastUtils.toast(R.string.permission_insufficient);
                    }
                }));
    }

    /**
     * Configures image-only multi-selection; selectMax is the remaining slots, e.g. maxImage 9
     * with 4 picked allows 5. Request code 100 is matched in onActivityResult.
     */
    private void selectMedia() {
        ImagePickerOption option = DefaultImagePickerOption.getInstance().setShowCamera(false);
        option.setPickType(ImagePickerOption.PickType.Image);
        option.setMixMode(false)
                .setMultiMode(true)
                .setMaxVideoDuration(60)
                .setMinVideoDuration(1)
                .setSelectMax(maxImage - mUploadAdapter.getMediaCount());
        ImagePickerLauncher.selectMedia(mContext, 100, option);
    }

    /**
     * 是否可以发布视频动弹
     */
    private boolean canPublishVideo() {
        // The same roles that lose the counter in checkLimitInputLength; in publish this only
        // bypasses the length check.
        return UserUtils.isOfficial(mContext) || UserUtils.isAdmin(mContext);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardUtil.hideKeyboard(this, mEditText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by selectMedia.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                try {
                    // Any exception here, including one from missing result data, is caught and
                    // only logged.
                    List<GLImage> list = (List<GLImage>) data.getSerializableExtra("extra_result_items");
                    if (list != null && list.size() > 0) {
                        // Only the first item is checked; if it is a video, it alone is used and
                        // the other items are ignored.
                        if (list.get(0).isVideo()) {
                            String videoPath = list.get(0).getPath();
                            showLoading();
                            // The thumbnail is generated on the IO scheduler with loading shown;
                            // the single video item then carries the thumbnail path, the video
                            // path and its size and duration.
                            addSubscribe(Observable.just(videoPath).map((path) -> FileUtil.saveVideoThumbnail(this, videoPath))
                                    .compose(SchedulersCompat.applyIoSchedulers())
                                    .subscribe((path) -> {
                                        hideLoading();
                                        MediaUtils.MediaSize videoSize = MediaUtils.getVideoSize(videoPath);
                                        mUploadAdapter.setOneData(new SelectMediaBean(path, videoPath, videoSize.width, videoSize.height,
                                                videoSize.duration));
                                    }));
                        } else {
                            // Picked image paths are appended to the existing grid.
                            List<String> imageUrls = new ArrayList<>();
                            for (GLImage glImage : list) {
                                imageUrls.add(glImage.getPath());
                            }
                            mUploadAdapter.addUrlData(imageUrls);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCommonTitleClick(View view) {
        super.onCommonTitleClick(view);
        int i = view.getId();
        // The left title closes the screen; the right one runs publish, which does not read
        // mEnable, so its own checks are the only gate.
        if (i == R.id.tv_left_title) {
            finish();

        } else if (i == R.id.tv_right_title) {
            BuriedPointUtils.new_post();
            publish();
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard on every way the screen closes, including the publish-success paths.
        KeyboardUtil.hideKeyboard(this, mEditText);
        super.finish();
    }
}
