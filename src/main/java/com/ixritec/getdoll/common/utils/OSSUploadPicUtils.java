/*
 * Takes a snapshot of a live stream, writes it as a JPEG in the app's cache folder and uploads it
 * to an OSS bucket through one lazily built shared instance. upload() picks a date-named folder
 * from the recorder id, and if that folder object is missing it first puts an object at the folder
 * key, then calls upload() again from the success callback. Only the file put carries a server
 * callback holding the object key and room type. After that put succeeds, the recorder id is
 * cleared if no newer one was set and the local file is deleted. upLoadDevilImg does nothing until
 * setRecorderId has given a non-empty id.
 */
package com.ixritec.getdoll.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.moments.util.BitmapUtil;
import com.ixritec.getdoll.modular.system.utils.ZegoLiveUtils;
import com.zego.zegoliveroom.callback.IZegoSnapshotCompletionCallback;

import java.io.File;
import java.util.HashMap;

public class OSSUploadPicUtils {

    private static final String TAG = "OSSUploadPicUtils";
    /**
     * Created on first getInstance with no locking; only the application context of the first
     * caller is kept.
     */
    private static OSSUploadPicUtils picUtils = null;
    private Context mContext;
    private String mUploadDir;

    private OSS mOSS;
    private String cacheDir;
    /**
     * Read from the snapshot worker thread and the OSS callback thread, and written under the
     * instance lock, hence volatile.
     */
    private volatile String recorderId;
    private int roomType;

    private OSSUploadPicUtils(Context context, String uploadDir) {
        mContext = context.getApplicationContext();
        mUploadDir = uploadDir;
        // No separator follows this path, and the JPEG path is built as cacheDir + recorderId, so
        // the file name is appended directly.
        cacheDir = mContext.getCacheDir().getAbsolutePath() + File.separator + Constans.CROP_IAMGE_FILE_PATH;
        File cacheFile = new File(cacheDir);
        if (!cacheFile.exists())
            cacheFile.mkdirs();
        initOSS();
    }

    public static OSSUploadPicUtils getInstance(final Context context) {
        if (picUtils == null) {
            picUtils = new OSSUploadPicUtils(context, Constans.UPLOAD_DIR);
        }
        return picUtils;
    }

    /**
     * Runs off the main thread and empties the crop cache folder (keeping the folder the constructor made) each
     * time an instance is built.
     * mOSS stays null until this finishes. An upload() in that window ends in its catch block, and
     * nothing is sent.
     */
    private void initOSS() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteFolderFile(new File(cacheDir), false);

                OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(Constans.OSS_STS);
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                conf.setMaxErrorRetry(2); // 失败后最大重试2次
                mOSS = new OSSClient(mContext, Constans.OSS_ENDPOINT, credentialProvider, conf);
            }
        }).start();
    }

    /**
     * 设置录像id
     */
    public void setRecorderId(String userId,String demoName, int roomType) {
        synchronized (this) {
            // Shares the instance lock with the success callback, so a new id set during an upload
            // is not wiped by that upload's clearing step.
            this.recorderId = userId + "_" + demoName;
            this.roomType = roomType;
        }
    }

    /**
     * 上传文件
     */
    public void upload(String dataSource, String fileName) {
        if (StringUtil.isEmpty(mUploadDir)) return;
        try {
            // The characters after the first six of the user id part are read as a long time value
            // and formatted as yyyyMMdd; a non-numeric tail reads as 0. The chosen folder stays in
            // mUploadDir for later calls.
            if (!StringUtil.isEmpty(recorderId) && recorderId.contains("_")) {
                String userId = recorderId.split("_")[0];
                if (userId.length() > 6) {
                    long time = NumberUtils.getLongValue(userId.substring(6));
                    String date = DateUtils.getDateToString(time, "yyyyMMdd");
                    mUploadDir = Constans.UPLOAD_DIR + date + "/";
                }
            }
            // doesObjectExist returns its answer directly, so both calls are blocking requests on
            // the caller's thread.
            Log.v(TAG, "upload ========= mUploadDir: " + mUploadDir + "  videoDirExist: " + mOSS.doesObjectExist(Constans.BUCKET_NAME, mUploadDir));
            boolean videoDirExist = mOSS.doesObjectExist(Constans.BUCKET_NAME, mUploadDir);
            if (videoDirExist) {
                uploadVideo(mUploadDir + fileName, dataSource, fileName, false);
            } else {//文件夹不存在就先创建
                // The folder key gets the file's data as its content; the success callback then
                // re-enters upload, which now finds the folder and uploads to folder plus file
                // name.
                uploadVideo(mUploadDir, dataSource, fileName, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传
     */
    private void uploadVideo(String objectKey, final String dataSource, final String fileName, final boolean needUploadVideo) {
        Log.v(TAG, "uploadVideo start ========= " + (needUploadVideo ? "上传目录" : "上传图片"));
        // Captured before the async put, so success clears recorderId only if it still holds the
        // id this upload started with.
        final String uploadRecorderId = recorderId;
        PutObjectRequest put = new PutObjectRequest(Constans.BUCKET_NAME, objectKey, dataSource);
        put.setCRC64(OSSRequest.CRC64Config.YES);
        if (!needUploadVideo) {
            put.setCallbackParam(new HashMap<String, String>() {{
                // roomType is read when the request is built, so a later setRecorderId does not
                // change this callback URL.
                put("callbackUrl", Constans.OSS_CALLBACK_DEVIL_PIC + "?replayUrl=" + objectKey + "&roomType=" + roomType);
                put("callbackBody", "{}");
            }});
            Log.v(TAG, "callbackUrl===" + Constans.OSS_CALLBACK_DEVIL_PIC + "?replayUrl=" + objectKey + "&roomType=" + roomType);
        }
        mOSS.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.v(TAG, "upload success =========  ");
                if (needUploadVideo) {
                    upload(dataSource, fileName);
                } else {//录屏id置空
                    synchronized (OSSUploadPicUtils.this) {
                        if (uploadRecorderId != null && uploadRecorderId.equals(recorderId)) {
                            recorderId = "";
                        }
                    }
                    //删除文件
                    File file = new File(dataSource);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                String error = clientExcepion != null ? clientExcepion.toString() : "";
                // When both are present, the service exception replaces the client one in the log.
                if (serviceException != null) {
                    error = serviceException.toString();
                }
                Log.v(TAG, "upload error =========  " + error);
            }
        });
    }

    /**
     * Only drops the static reference. The next getInstance() builds a new client and empties the
     * cache folder again.
     */
    public void onDestroy() {
        picUtils = null;
    }

    public void upLoadDevilImg(String streamId) {
        upLoadDevilImg(streamId, null);
    }

    /**
     * 截取预览流图片并上传
     */
    public void upLoadDevilImg(String streamId, final Handler.Callback takeSnapshotCallback) {
        if (StringUtil.isEmpty(streamId) || StringUtil.isEmpty(recorderId)) {
            // The callback still gets an empty Message, so a caller waiting on it continues even
            // when nothing is captured.
            if (takeSnapshotCallback != null) {
                takeSnapshotCallback.handleMessage(Message.obtain());
            }
            return;
        }
        ZegoLiveUtils.getZegoLiveRoom().takeSnapshotOfStream(streamId, new IZegoSnapshotCompletionCallback() {
            @Override
            public void onZegoSnapshotCompletion(final Bitmap bitmap) {
                // Signals the caller before the file is written or uploaded, as soon as the
                // snapshot returns.
                if(takeSnapshotCallback != null) {
                    takeSnapshotCallback.handleMessage(Message.obtain());
                }
                new Thread() {//子线程去执行文件流的输出
                    @Override
                    public void run() {
                        // recorderId is checked again because a finished upload may have cleared
                        // it since the snapshot was requested.
                        if (bitmap == null || StringUtil.isEmpty(recorderId)) return;
                        String jpgPath = cacheDir + recorderId + ".jpg";
                        BitmapUtil.compressSize(bitmap, jpgPath, bitmap.getWidth(), 30);
                        File file = new File(jpgPath);
                        Log.v(TAG, "onZegoSnapshotCompletion =========  " + file.getPath() + "==" + file.exists());
                        // The object name is the recorder id plus ".jpg", placed under the date
                        // folder that upload picks.
                        upload(file.getPath(), file.getName());
                    }
                }.start();
            }
        });
    }

}
