/*
 * Captures up to 40 still frames of one remote video stream into a per-record cache folder through
 * the engine from PanoInitHelper, then zips that folder and uploads the zip to Alibaba Cloud OSS.
 * startRecord creates the folder and starts a Handler loop that requests one snapshot per second.
 * stopAnUpLoadGIF ends the loop and hands the record id to a ZipThread, which zips the folder and
 * calls upload. upload picks a dated bucket folder from the record id and may first upload to the
 * folder key, then run again to store the zip with an OSS callback. The OSS client is built on a
 * background thread, so mOSS is null until that thread finishes.
 */
package j;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.FileUtil;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.pano.PanoInitHelper;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.welvavia.rtc.api.RtcSnapshotVideoOption;

import java.io.File;
import java.util.HashMap;

public class PanoRecordUtils {
    private static final String TAG = "HK";
    private static final int MSG_TAKE_PHOTO = 16;
    /**
     * Caps the snapshots per record: with the first tick at 500 ms and one every TIME_CORP_PIC
     * (1000 ms) after it, 40 frames span about 39.5 seconds.
     */
    public static final int COUNT_CORP_MAX = 40;
    public static final int TIME_CORP_PIC = 1000;
    /**
     * Set by startRecord and cleared by stopAnUpLoadGIF; the handler checks it on every tick, so a
     * tick that still runs after a stop takes no snapshot.
     */
    private boolean isPlaying = false;
    public static final String TAG_VIDEO = "GR";
    public static final String FILE_TYPE = ".zip";
    private Context mContext;
    /**
     * Numeric text: each snapshot turns it into an int stream id with NumberUtils.getIntValue.
     */
    private String mCurrentStreamId;
    private long machineUserId;
    private RtcSnapshotVideoOption videoOption;
    /**
     * Snapshots requested for the current record; startRecord resets it, and it is checked against
     * COUNT_CORP_MAX before each request.
     */
    private int count = 0;
    /**
     * Assigned only by the background thread in initOSS, so it stays null with the one-argument
     * constructor and for a short time after the other one.
     */
    private OSS mOSS;
    private String mVideoDir;
    private String cacheDir;
    private String mCurrentRecordId;

    /**
     * Leaves the stream id, the user id, videoOption and mOSS unset; upload needs mOSS, which only
     * the other constructor builds.
     */
    public PanoRecordUtils(Context  mContext) {
        this.mContext = mContext;
        cacheDir = mContext.getCacheDir().getAbsolutePath() + File.separator + Constans.IMAGE_FILE_PATH;
    }

    /**
     * Unlike the one-argument constructor, this sets the stream and the user id passed to
     * snapshotVideo, creates the snapshot option and starts building the OSS client.
     */
    public PanoRecordUtils(Context  mContext, String mCurrentStreamId, long machineUserId) {
        this.mContext = mContext;
        this.mCurrentStreamId = mCurrentStreamId;
        this.machineUserId = machineUserId;
        cacheDir = mContext.getCacheDir().getAbsolutePath() + File.separator + Constans.IMAGE_FILE_PATH;
        videoOption = new RtcSnapshotVideoOption();
        initOSS(true);
    }
    public void setCurrentStreamId(String streamId) {
        this.mCurrentStreamId = streamId;
    }

    private void initOSS(final boolean deleteFile) {
        // The cache is cleared on the caller's thread before the client is built in the background,
        // so a record folder made right after construction is kept.
        if (deleteFile) {
            FileUtil.deleteFolderFile(new File(cacheDir));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The provider gets temporary credentials from the Constans.OSS_STS endpoint when
                // the client needs them.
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
     * An empty recordId changes nothing. An empty stream id still resets count and sets
     * mCurrentRecordId, but creates no folder and starts no loop, so a later stop zips only if
     * that folder already exists.
     */
    public void startRecord(String recordId) {
        if (StringUtil.isEmpty(recordId)) {
            return;
        }
        count = 0;
        // Example: recordId "AB1700000000000" for user 9 becomes "AB1700000000000_9"; this value
        // names the frame folder, the zip and the OSS object.
        mCurrentRecordId = recordId + "_" + UserUtils.getUserId(mContext);
        if (!StringUtil.isEmpty(mCurrentStreamId)) {
            File dir = new File(cacheDir);
            File fileDir = new File(cacheDir + File.separator + mCurrentRecordId);
            if (!dir.exists()) {
                // mkdir creates a single level, so cacheDir is made before the record folder
                // inside it.
                dir.mkdir();
            }
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
            isPlaying = true;
            // Clearing pending ticks first keeps a second startRecord from running two capture
            // loops at once.
            myHandler.removeMessages(MSG_TAKE_PHOTO);
            myHandler.sendEmptyMessageDelayed(MSG_TAKE_PHOTO, 500);
        }
    }

    /**
     * Bound to the Looper of the thread that constructs PanoRecordUtils, so ticks and the
     * isPlaying and count checks run on that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_TAKE_PHOTO) {
                return;
            }
            if (!isPlaying || count >= COUNT_CORP_MAX || StringUtil.isEmpty(mCurrentRecordId)) {
                return;
            }
            File imgFile = new File(cacheDir + File.separator + mCurrentRecordId);

            // snapshotVideo is given the record folder path, not a file name.
            PanoInitHelper.getInstance().getPanoEngine().getVideoStreamManager()
                    .snapshotVideo(machineUserId, NumberUtils.getIntValue(mCurrentStreamId), imgFile.getPath(), videoOption);
            // count goes up for each request rather than for each saved file, and the next tick is
            // queued whether or not a frame was written.
            count++;
            myHandler.sendEmptyMessageDelayed(MSG_TAKE_PHOTO, TIME_CORP_PIC);
        }
    };

    public void stopAnUpLoadGIF() {
        isPlaying = false;
        myHandler.removeMessages(MSG_TAKE_PHOTO);
        if (StringUtil.isEmpty(mCurrentRecordId)) {
            // A temporary id normally has no frame folder, so ZipThread then returns without
            // uploading.
            mCurrentRecordId = Constans.TEMP_RECORDID + "_" + System.currentTimeMillis();
        }
        new ZipThread(mCurrentRecordId).start();
    }

    private void upload(String recordId, String localFilePath) {
        try {
            if (StringUtil.isEmpty(recordId) || !recordId.contains("_")) {
                return;
            }

            String tempRecord = recordId.split("_")[0];
            if (tempRecord.length() <= 2) {
                return;
            }

            // Worked example: "AB1700000000000_9" splits to "AB1700000000000"; dropping two
            // characters leaves 1700000000000, which DateUtils formats as yyyyMMdd to name the day
            // folder under UPLOAD_DIR. An id without "_", or a prefix of two characters or fewer,
            // uploads nothing.
            long creatTime = NumberUtils.getLongValue(tempRecord.substring(2));
            mVideoDir = Constans.UPLOAD_DIR + DateUtils.getDateToString(creatTime, "yyyyMMdd") + "/";
            // A null mOSS, before initOSS has finished, throws here and lands in the catch, which
            // reports the error and leaves the zip and frames on disk.
            Log.v(TAG, "upload =========" +" videoDir: " + mVideoDir + "  videoDirExist: " + mOSS.doesObjectExist(Constans.BUCKET_NAME, mVideoDir));
            // If the day folder key is missing, the zip is first put under the folder key itself.
            // That upload's success calls upload again, which then finds the folder and stores the
            // zip as <dir><recordId>.zip.
            if (mOSS.doesObjectExist(Constans.BUCKET_NAME, mVideoDir)) {
                uploadVideo(recordId, mVideoDir + recordId + PanoRecordUtils.FILE_TYPE, localFilePath, false);
            } else {
                uploadVideo(recordId, mVideoDir, localFilePath, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SystemAPI.uploadLog(mContext, 7, "", DateUtils.getDateToString(System.currentTimeMillis(), Constans.TIME_REGEX_ALL), "", e.toString());
        }
    }

    /**
     * isDir marks the folder-key upload: it carries no OSS callback and on success re-runs upload.
     * Otherwise callback parameters are set, and success deletes the local zip and the record
     * folder.
     */
    private void uploadVideo(final String recordId, final String objectName, final String localFilePath, final boolean isDir) {
        Log.v(TAG, "uploadVideo start ========= " + (isDir ? "上传目录" : "上传视频"));
        final long upload_start = System.currentTimeMillis();
        PutObjectRequest put = new PutObjectRequest(Constans.BUCKET_NAME, objectName, localFilePath);
        // Asks the SDK to compare a CRC-64 of the uploaded data with the local file.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        if (!isDir) {
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    // OSS calls this URL after storing the object and passes the object key as
                    // replayUrl, e.g. ?replayUrl=<dir>AB1700000000000_9.zip.
                    put("callbackUrl", Constans.OSS_CALLBACK + "?replayUrl=" + objectName);
                    put("callbackBody", "{}");
                }
            });
        }
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Example: 512 of 2048 bytes logs 25%. Multiplying by 100L first keeps the long
                // division from truncating to 0.
                Log.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize + "  上传进度: " + (int) (100L * currentSize / totalSize) + "%");
            }
        });

        mOSS.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.v(TAG, "upload success =========   cost: " + ((float) (System.currentTimeMillis() - upload_start) / 1000) + "s");
                if (isDir)
                    upload(recordId, localFilePath);
                else {
                    File file = new File(localFilePath);
                    if (file.exists()){
                        file.delete();
                    }
                    FileUtil.deleteFolderFile(new File(cacheDir + File.separator + recordId), true);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                String err = "";
                if (clientExcepion != null) err += clientExcepion.toString();
                // When both exceptions are present, the service message replaces the client
                // message instead of being added to it.
                if (serviceException != null) err = serviceException.toString();
                Log.v(TAG, "upload error =========  " + err);
                SystemAPI.uploadLog(mContext, 7, "", DateUtils.getDateToString(System.currentTimeMillis(), Constans.TIME_REGEX_ALL), "", err);
            }
        });
    }

    /**
     * Zips and uploads off the caller's thread; it does nothing if the record folder is missing or
     * is a plain file.
     */
    class ZipThread extends Thread {
        String myCurrentId;
        public ZipThread (String myCurrentId) {
             this.myCurrentId = myCurrentId;
        }

        @Override
        public void run() {
            File folderFile = new File(cacheDir + File.separator + myCurrentId);
            if(!folderFile.exists() || !folderFile.isDirectory()) {
                return;
            }
            // The zip is placed beside the folder in cacheDir rather than inside it, so the zip
            // does not pack itself.
            File targetFile = new File(cacheDir + File.separator + myCurrentId + PanoRecordUtils.FILE_TYPE);
            try {
                FileUtil.zipFolder(folderFile.getAbsolutePath(), targetFile.getAbsolutePath());
                upload(myCurrentId, targetFile.getPath());
            } catch (Exception e) {
                // A zip failure is only printed: upload is skipped and the frames stay in the
                // cache.
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns one still image. With isHasNew, the snapshots folder is emptied and a new snapshot
     * is requested into it. The method then returns the first file listFiles yields, or "" when
     * the folder is empty; listFiles guarantees no order.
     */
    public String pathGetCurrentPic(boolean isHasNew) {
        File dir = new File(cacheDir);
        File fileDir = new File(cacheDir + File.separator + "snapshots");
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        if (isHasNew) {
            FileUtil.deleteFolderFile(fileDir, false);
            PanoInitHelper.getInstance().getPanoEngine().getVideoStreamManager()
                    .snapshotVideo(machineUserId, NumberUtils.getIntValue(mCurrentStreamId), fileDir.getPath(), videoOption);
        }
        File[] subFile = fileDir.listFiles();
        if (subFile.length > 0) {
            return subFile[0].getAbsolutePath();
        }
        return "";
    }

    /**
     * May return null until the background thread in initOSS has built the client.
     */
    public OSS getOSS() {
        return mOSS;
    }

}
