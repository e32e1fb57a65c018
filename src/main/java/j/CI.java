/*
 * Records the screen into an MP4 file and uploads it to an OSS bucket, driven by CommonEvent
 * messages posted on the default EventBus. Event scence 30 supplies the size, density and
 * MediaProjection and starts recording; 31 tears capture down and deletes the local folder; 32
 * tears it down and uploads; 33 only stores a record id. Recording chains a MediaRecorder whose
 * input surface feeds a mirrored VirtualDisplay, so the recorder must be prepared before the
 * display is created. The OSS client is built on a background thread at each start command and
 * shared with the upload path through mOSS.
 */
package j;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Environment;
import android.os.IBinder;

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
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CI extends Service {
    private static final String TAG = "CI";

    private Context mContext;

    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private MediaRecorder mMediaRecorder;
    private int mWidth;
    private int mHeight;
    private int mDpi;
    /**
     * Id stored by scence 33; upload compares it with the final id to decide whether the file must
     * be renamed.
     */
    private String mTempRecordId;

    private OSS mOSS;
    /**
     * Date folder key computed by each upload, shaped as UPLOAD_DIR plus a yyyyMMdd string plus a
     * slash.
     */
    private String mVideoDir;


    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onEvent receive CommonEvent posts; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this.getApplicationContext();
        Log.v(TAG, "onCreate  =========");
    }



    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.v(TAG, "onStartCommand  =========");

        // Each start command builds a new client on a new thread, so mOSS is only assigned once
        // that thread has run.
        initOSS();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    private void initMediaRecorder(String recordId) {
        mMediaRecorder = new MediaRecorder();
        // MediaRecorder needs the source before the output format, and the size, rate and encoder
        // after it; reordering these calls makes them throw IllegalStateException.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(getFilePath(recordId));
        mMediaRecorder.setVideoSize(mWidth, mHeight);
        mMediaRecorder.setVideoFrameRate(5);
        mMediaRecorder.setVideoEncodingBitRate(90000);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        try {
            // If prepare fails the recorder stays unprepared, so the start call in startRecord
            // throws IllegalStateException and is handled there.
            mMediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createVirtualDisplay() {
        // The recorder surface exists only after prepare, so this must follow initMediaRecorder;
        // AUTO_MIRROR makes the display show the default screen, and the null callback and handler
        // mean no display events are received.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("MainScreen",
                mWidth, mHeight, mDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mMediaRecorder.getSurface(), null, null);
    }

    private String getFilePath(String fileName) {
        // Files sit in one folder under the external storage root, created on demand; record id
        // "ab123" maps to that folder plus "ab123.mp4".
        final String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + Constans.IMAGE_FILE_PATH;
        File f = new File(directory);
        if (!f.exists()) {
            f.mkdirs();
        }
        return new File(f, fileName + ".mp4").getPath();
    }

    /**
     * Tears down in dependency order: the display stops feeding frames, then the recorder
     * finalizes the file, then the projection ends; each field is nulled so a second call does
     * nothing.
     */
    public void release() {
        try {
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }
            if (mMediaRecorder != null) {
                try {
                    // stop throws a RuntimeException when no valid frames were recorded, for
                    // example when stopped right after start; catching it lets reset and release
                    // still run.
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            if (mMediaProjection != null) {
                // Once stopped, the projection cannot be reused, so the next recording needs a new
                // one from a scence 30 event.
                mMediaProjection.stop();
                mMediaProjection = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void startRecord(String recordId) {
        Log.v(TAG, "startRecord  =========  recordId: " + recordId);
        try {
            initMediaRecorder(recordId);
            createVirtualDisplay();
            mMediaRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Clears whatever part of the recorder, display and projection was set up before the
            // failing step.
            release();
        }
    }

    public void stopRecord() {
        Log.v(TAG, "stopRecord  =========");
        release();
        // Deletes the whole recording folder, so any local files not yet uploaded are lost too,
        // not only the current one.
        FileUtil.deleteFolderFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + Constans.IMAGE_FILE_PATH));
    }

    public void finishRecord(String recordId) {
        Log.v(TAG, "finishRecord  =========  recordId: " + recordId);
        // release runs first because stopping the recorder is what finishes writing the MP4 that
        // upload reads.
        release();
        upload(recordId);
    }

    private void initOSS() {
        new Thread(new Runnable() {
            @Override
            public void run() {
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

    private void upload(final String recordId) {
        Log.v(TAG, "upload start =========  tempRecordId: " + mTempRecordId + " recordId: " + recordId);
        try {
            // When the screen-record setting equals RecordLevel.MUST_RECORD, the file written under the id
            // stored by scence 33 is renamed to the final id so the upload below finds it.
            if (UserUtils.getScreenRecord(mContext) == RecordLevel.MUST_RECORD && !mTempRecordId.equals(recordId)) {
                boolean result = FileUtil.renameFile(getFilePath(mTempRecordId), getFilePath(recordId));
                Log.v(TAG, "renameFile =========  " + result);
            }

            // The first two characters of the id are skipped and the rest is read as epoch
            // milliseconds; a non-numeric remainder throws and is reported by the catch below.
            long creatTime = Long.valueOf(recordId.substring(2));
            mVideoDir = Constans.UPLOAD_DIR + DateUtils.getDateToString(creatTime, "yyyyMMdd") + "/";
            // doesObjectExist is a blocking network call on the OSS client.
            Log.v(TAG, "upload =========" +" videoDir: " + mVideoDir + "  videoDirExist: " + mOSS.doesObjectExist(Constans.BUCKET_NAME, mVideoDir));
            // When the date folder is missing, the local file is first put under the folder key
            // itself; that put's success callback calls upload again, which then finds the folder
            // and puts the video, so the first upload into a folder costs two requests.
            if (mOSS.doesObjectExist(Constans.BUCKET_NAME, mVideoDir)) {
                uploadVideo(recordId, mVideoDir + recordId + ".mp4", getFilePath(recordId), false);
            } else {
                uploadVideo(recordId, mVideoDir, getFilePath(recordId), true);
            }
        }  catch (Exception e) {
            e.printStackTrace();
            SystemAPI.uploadLog(mContext, 7, "", DateUtils.getDateToString(System.currentTimeMillis(), Constans.TIME_REGEX_ALL), "", e.toString());
        }
    }

    private void uploadVideo(final String recordId, final String objectName, final String localFilePath, final boolean isDir) {
        Log.v(TAG, "uploadVideo start ========= " + (isDir ? "上传目录" : "上传视频"));
        final long upload_start = System.currentTimeMillis();
        PutObjectRequest put = new PutObjectRequest(Constans.BUCKET_NAME, objectName, localFilePath);
        // Asks the SDK to check the upload with a CRC64 checksum.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        if (!isDir) {
            // Only video objects carry a server callback, which passes the object key as replayUrl
            // with an empty JSON body.
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", Constans.OSS_CALLBACK + "?replayUrl=" + objectName);
                    put("callbackBody", "{}");
                }
            });
        }
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Percentage is integer division in long arithmetic, so 512 of 2048 bytes logs 25.
                Log.i(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize + "  上传进度: " + (int) (100L * currentSize / totalSize) + "%");
            }
        });

        // Runs asynchronously; both callbacks arrive on an SDK thread, not the caller's.
        mOSS.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.v(TAG, "upload success =========   cost: " + ((float) (System.currentTimeMillis() - upload_start)/1000) + "s");
                if (isDir)
                    upload(recordId);
                else
                    FileUtil.deleteFile(localFilePath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                String err = "";
                if (clientExcepion != null) err += clientExcepion.toString();
                // When both exceptions are present, the service exception text replaces the client
                // text.
                if (serviceException != null) err = serviceException.toString();
                Log.v(TAG, "upload error =========  " + err);
                SystemAPI.uploadLog(mContext, 7, "", DateUtils.getDateToString(System.currentTimeMillis(), Constans.TIME_REGEX_ALL), "", err);
            }
        });
    }

    @Subscribe
    public void onEvent(CommonEvent event) {
        // Scence values other than 30 to 33 are ignored.
        switch (event.scence) {
            case 30:
                // Size, density and projection must be stored before startRecord, since
                // initMediaRecorder and createVirtualDisplay read them.
                mWidth = event.recordWidth;
                mHeight = event.recordHeight;
                mDpi = event.dpi;
                mMediaProjection = event.mediaProjection;
                startRecord(event.recordId);
                break;
            case 31:
                stopRecord();
                break;
            case 32:
                finishRecord(event.recordId);
                break;
            case 33:
                // Stores the id without touching the recorder; only upload uses it.
                mTempRecordId = event.recordId;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releasing here frees the display, recorder and projection if the service is destroyed
        // mid-recording.
        release();
    }

}
