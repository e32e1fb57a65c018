/*
 * Records up to 40 JPEG frames of a Zego live stream into a per-record cache folder, then zips
 * that folder and uploads it to Alibaba Cloud OSS; other methods return a single snapshot. A
 * Handler loop started by startRecord asks the Zego room for a snapshot each second and saves each
 * returned Bitmap as a numbered .jpg. stopAnUpLoadGIF ends the loop and hands the id to ZipThread,
 * whose zip goes through upload and uploadVideo. appStartCheck re-zips and uploads record folders
 * left from earlier runs, and GifThread can merge the frames into one GIF and upload that. The OSS
 * client is built on a background thread, so mOSS is null until that thread finishes.
 */
package j;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.ixritec.getdoll.common.gifmaker.encoder.GIFEncoderWithSingleFrame;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.FileUtil;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.moments.util.BitmapUtil;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.system.utils.ZegoLiveUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.zego.zegoliveroom.callback.IZegoSnapshotCompletionCallback;

import d.BaseDoubleLiveView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZegoRecordUtils {
    private static final String TAG = "HL";
    public static final String TAG_VIDEO = "GR";
    public static final String FILE_TYPE = ".zip";


    /**
     * The record id followed by "_" and the user id; it names the frame folder, the zip and the
     * OSS object.
     */
    private String mCurrentRecordId;

    private String cacheDir;
    private Context mContext;
    private OSS mOSS;

    private String mCurrentStreamId;


    private boolean isPlaying = false;

    /**
     * Raised in the snapshot callback, so it counts frames returned rather than requests, and it
     * also supplies each file's number.
     */
    private int count = 0;

    public static final int TIME_CORP_PIC = 1000;
    public static final int COUNT_CORP_MAX = 40;
    private static final int MSG_TAKE_PHOTO = 0x10;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs ZegoRecordUtils, so ZegoRecordUtils must be
     * created on a thread that has a Looper.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_TAKE_PHOTO:
                    // All three checks run on every tick, so stopping, clearing the id or reaching
                    // 40 frames ends the loop because the next tick is not scheduled.
                    if (isPlaying && count < COUNT_CORP_MAX && !StringUtil.isEmpty(mCurrentRecordId)) {
                        ZegoLiveUtils.getZegoLiveRoom().takeSnapshotOfStream(mCurrentStreamId, new IZegoSnapshotCompletionCallback() {
                            @Override
                            public void onZegoSnapshotCompletion(Bitmap bitmap) {
                                // Frames are named 1.jpg, 2.jpg and so on: with count at 0, the
                                // first callback writes 1.jpg and raises count to 1.
                                String path = cacheDir + File.separator + mCurrentRecordId + File.separator + (count + 1) + ".jpg";
                                count++;
                                BitmapUtil.compressSize(bitmap, path, 440, 10);
                            }
                        });
                        // The next tick is queued when the request is made, without waiting for
                        // the callback, so a slow snapshot does not delay the next request.
                        myHandler.sendEmptyMessageDelayed(MSG_TAKE_PHOTO, TIME_CORP_PIC);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Builds no OSS client; mOSS stays null until appStartCheck finds a leftover folder and calls
     * initOSS(false).
     */
    public ZegoRecordUtils(Context context) {
        this.mContext = context;
        cacheDir = mContext.getCacheDir().getAbsolutePath() + File.separator + Constans.IMAGE_FILE_PATH;
    }

    /**
     * This constructor wipes cacheDir, then builds the OSS client on a background thread.
     */
    public ZegoRecordUtils(Context context, String currentStreamId) {
        this.mContext = context;
        this.mCurrentStreamId = currentStreamId;
        cacheDir = mContext.getCacheDir().getAbsolutePath() + File.separator + Constans.IMAGE_FILE_PATH;
        // The wipe runs synchronously here, so appStartCheck on this instance only finds folders
        // made after construction.
        initOSS(true);
    }

    public void setCurrentStreamId(String currentStreamId) {
        this.mCurrentStreamId = currentStreamId;
    }

    /**
     * 初始化OSS
     */
    private void initOSS(final boolean isClear) {
        // Passing false keeps leftover record folders, which appStartCheck needs in order to
        // upload them.
        if (isClear) {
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
                conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
                mOSS = new OSSClient(mContext, Constans.OSS_ENDPOINT, credentialProvider, conf);
            }
        }).start();

    }

    /**
     * Returns nothing directly; the Bitmap arrives as Message.obj through callback. An empty
     * stream id, a null bitmap or a null callback means callback is not called.
     */
    public void getCurrentBitmap(final Handler.Callback callback) {
        if (StringUtil.isEmpty(mCurrentStreamId)) {
            return;
        }
        ZegoLiveUtils.getZegoLiveRoom().takeSnapshotOfStream(mCurrentStreamId, new IZegoSnapshotCompletionCallback() {
            @Override
            public void onZegoSnapshotCompletion(Bitmap bitmap) {
                if (bitmap != null && callback != null) {
                    Message message = new Message();
                    message.obj = bitmap;
                    callback.handleMessage(message);
                }
            }
        });
    }

    /**
     * 开始录制截图
     */
    public void startRecord(String recordId) {
        if (StringUtil.isEmpty(recordId)) {
            return;
        }
        count = 0;
        // Example: recordId "AB1700000000000" for user 9 becomes "AB1700000000000_9". It is set
        // before the stream check, so a later stop still uses it even when no capture started.
        mCurrentRecordId = recordId + "_" + UserUtils.getUserId(mContext);

        if (StringUtil.isEmpty(mCurrentStreamId)) {
            return;
        }
        // 创建缓存目录和本次录制的目录
        File cacheDirFile = new File(cacheDir);
        File tempDirFile = new File(cacheDir + File.separator + mCurrentRecordId);
        if (!cacheDirFile.exists()) {
            // mkdir creates a single level, so cacheDir is made before the record folder inside
            // it.
            cacheDirFile.mkdir();
        }
        if (!tempDirFile.exists()) {
            tempDirFile.mkdir();
        }
        isPlaying = true;
        // Removing pending ticks first keeps a second startRecord from running two capture loops.
        myHandler.removeMessages(MSG_TAKE_PHOTO);
        // The first frame comes after 500 ms, then one per second.
        myHandler.sendEmptyMessageDelayed(MSG_TAKE_PHOTO, TIME_CORP_PIC / 2);
    }

    /**
     * 停止录制，并压缩、上传
     */
    public void stopAnUpLoadGIF() {
        isPlaying = false;
        myHandler.removeMessages(MSG_TAKE_PHOTO);
        // A temporary id normally has no frame folder, so ZipThread then returns without
        // uploading.
        if (StringUtil.isEmpty(mCurrentRecordId)) {
            // 没有录制id时使用临时id
            mCurrentRecordId = Constans.TEMP_RECORDID + "_" + System.currentTimeMillis();
        }

        // 视频zip
        new ZipThread(mCurrentRecordId).start();

    }

    /**
     * 上传到阿里云
     */
    private void upload(String recordId, String localPath) {
        try {
            if (StringUtil.isEmpty(recordId) || !recordId.contains("_")) {
                return;
            }
            // Worked example: "AB1700000000000_9" splits to "AB1700000000000"; dropping two
            // characters leaves 1700000000000, which is formatted as yyyyMMdd to name the day
            // folder under UPLOAD_DIR. A prefix of two characters or fewer uploads nothing.
            String timeStr = recordId.split("_")[0];
            if (timeStr.length() > 2) {
                long time = NumberUtils.getLongValue(timeStr.substring(2));
                String videoDir = Constans.UPLOAD_DIR + DateUtils.getDateToString(time, "yyyyMMdd") + "/";

                Log.v(TAG, "upload =========" + " videoDir: " + videoDir + "  videoDirExist: " + mOSS.doesObjectExist(Constans.BUCKET_NAME, videoDir));
                // If the day folder key exists, the zip goes to <dir><recordId>.zip with the OSS
                // callback. Otherwise the zip is first put under the folder key, and that upload's
                // success calls upload again to store it.
                if (mOSS.doesObjectExist(Constans.BUCKET_NAME, videoDir)) {
                    uploadVideo(recordId, videoDir + recordId + FILE_TYPE, localPath, false);
                } else {
                    // 上传视频文件夹
                    uploadVideo(recordId, videoDir, localPath, true);
                }
            }
        } catch (Exception e) {
            // Any failure here, including a null mOSS, is logged and reported, and the local zip
            // and frames stay on disk.
            e.printStackTrace();
            SystemAPI.uploadLog(mContext, 7, "", DateUtils.getDateToString(System.currentTimeMillis(), Constans.TIME_REGEX_ALL), "", e.toString());
        }
    }


    /**
     * isCreateVideoDir marks the folder-key upload: it has no callback parameters, and success
     * re-runs upload instead of deleting local files.
     */
    private void uploadVideo(final String recordId, final String videoName, final String localPath, final boolean isCreateVideoDir) {
        Log.v(TAG, "uploadVideo start ========= " + (isCreateVideoDir ? "上传目录" : "上传视频"));
        final long upload_start = System.currentTimeMillis();
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(Constans.BUCKET_NAME, videoName, localPath);
        // 设置Object的CRC-64校验码
        put.setCRC64(OSSRequest.CRC64Config.YES);
        if (!isCreateVideoDir) {
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    // OSS calls this URL after storing the object and passes the object key as
                    // replayUrl.
                    put("callbackUrl", Constans.OSS_CALLBACK + "?replayUrl=" + videoName);
                    put("callbackBody", "{}");
                }
            });
        }
        // 设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Example: 512 of 2048 bytes logs 25%. The 100L multiply comes first so the long
                // division does not truncate to 0.
                Log.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize + "  上传进度: " + (int) (100L * currentSize / totalSize) + "%");
            }
        });

        mOSS.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.v(TAG, "upload success =========" + "   cost: " + (System.currentTimeMillis() - upload_start) / 1000f + "s");
                if (isCreateVideoDir) {
                    upload(recordId, localPath);
                } else {
                    // Local files are removed only after the final object upload succeeds; on
                    // failure the zip and frames stay for appStartCheck to pick up again.
                    File localFile = new File(localPath);
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    // 清空本地临时文件
                    FileUtil.deleteFolderFile(new File(cacheDir + File.separator + recordId), true);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String message = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    message = clientExcepion.toString();

                }
                // When both exceptions are present, the service message overwrites the client
                // message.
                if (serviceException != null) {
                    // 服务异常
                    message = serviceException.toString();
                }
                Log.v(TAG, "upload error ========= " + " " + message);
                SystemAPI.uploadLog(mContext, 7, "", DateUtils.getDateToString(System.currentTimeMillis(), Constans.TIME_REGEX_ALL), "", message);
            }
        });

    }


    /**
     * 检查残留的录制文件夹，重新压缩并上传
     */
    public void appStartCheck() {
        // A leftover entry is handled only if its name starts with TAG_VIDEO and it is a folder
        // that holds files. It is passed to deleteFolderSpFile with ".jpg", then zipped and
        // uploaded; plain files and empty folders are skipped.
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists() || cacheDirFile.listFiles() == null || cacheDirFile.listFiles().length <= 0) {
            return;
        }
        File[] files = cacheDirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.getName().startsWith(TAG_VIDEO) && file.isDirectory() && file.listFiles().length > 0) {
                String mCurrentId = file.getName();
                FileUtil.deleteFolderSpFile(file, ".jpg");
                Log.e(TAG, "appStartCheck===mCurrentId===" + mCurrentId);
                // The client is started without clearing the cache, but ZipThread begins at once
                // and may reach upload before mOSS is set. That upload then fails into the catch,
                // and the folder stays for the next check.
                if (mOSS == null) {
                    initOSS(false);
                }
                new ZipThread(mCurrentId).start();
            }
        }
    }

    public OSS getOSS() {
        return mOSS;
    }

    /**
     * Saves one snapshot through FileUtil.saveBitmapInCache under the name <userId>_<millis> and
     * passes the returned path to callback, or "" when no bitmap arrives. An empty stream id
     * returns without calling callback.
     */
    public void pathGetCurrentPic(final BaseDoubleLiveView.GetCurrentSnapShotCallBack callback) {
        if (StringUtil.isEmpty(mCurrentStreamId)) {
            return;
        }
        ZegoLiveUtils.getZegoLiveRoom().takeSnapshotOfStream(mCurrentStreamId, new IZegoSnapshotCompletionCallback() {
            @Override
            public void onZegoSnapshotCompletion(Bitmap bitmap) {
                if (bitmap != null && callback != null) {

                    File cacheDirFile = new File(cacheDir);
                    File snapshot = new File(cacheDir + File.separator + "snapshots");
                    if (!cacheDirFile.exists()) {
                        cacheDirFile.mkdir();
                    }
                    // File.delete removes the snapshots folder only when it is empty; mkdir then
                    // recreates it if it was removed.
                    snapshot.delete();
                    if (!snapshot.exists()) {
                        snapshot.mkdir();
                    }

                    String path = FileUtil.saveBitmapInCache(mContext, UserUtils.getUserId(mContext) + "_" + System.currentTimeMillis(), bitmap);
                    callback.getCurrentSnapShot(path);

                } else {
                    callback.getCurrentSnapShot("");
                }

            }
        });
    }

    /**
     * Zips the record folder into <id>.zip beside it in cacheDir, so the zip does not pack itself,
     * then uploads it. A missing folder or a zip failure uploads nothing.
     */
    class ZipThread extends Thread {

        String myCurrentId;

        public ZipThread(String recordId) {
            myCurrentId = recordId;
        }

        public void run() {
            File localDir = new File(cacheDir + File.separator + myCurrentId);
            if (!localDir.exists() || !localDir.isDirectory()) {
                return;
            }
            File zipFile = new File(cacheDir + File.separator + myCurrentId + FILE_TYPE);
            try {
                FileUtil.zipFolder(localDir.getAbsolutePath(), zipFile.getAbsolutePath());
                upload(myCurrentId, zipFile.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encodes each file in the record folder into its own numbered .partgif on a thread pool and
     * waits for all of them. It then joins the parts in index order into <id>/<id>.gif inside the
     * folder and uploads that file.
     */
    class GifThread extends Thread {

        String myCurrentId;

        public GifThread(String recordId) {
            myCurrentId = recordId;
        }

        public void run() {
            final File localDir = new File(cacheDir + File.separator + myCurrentId);
            if (!localDir.exists()) {
                return;
            }
            // 各帧的partGif文件路径
            final List<String> partGifList = new ArrayList<>();

            // 线程池
            ExecutorService mService = Executors.newCachedThreadPool();

            final File[] images = localDir.listFiles();
            // There is one count per listed file, and each task counts down even when decoding
            // fails, so a bad file does not block await.
            final CountDownLatch countDownLatch = new CountDownLatch(images.length);


            final BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, which halves
            // decode memory.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            Log.e(TAG, "gif开始制作===" + myCurrentId);

            for (int i = 0; i < images.length; i++) {
                // Part names follow the loop index, not the source file name. With three files in
                // listFiles order, 1.partgif gets the first frame, 2.partgif a middle frame and
                // 3.partgif the last.
                final String fileName = cacheDir + File.separator + myCurrentId + File.separator + (i + 1) + ".partgif";
                partGifList.add(fileName);
                final int frameIndex = i;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GIFEncoderWithSingleFrame gif = new GIFEncoderWithSingleFrame();
                        gif.setFrameRate(500f);
                        // 将Bitmap保存为partGif文件并存储下来；
                        Bitmap bitmap = BitmapFactory.decodeFile(images[frameIndex].getAbsolutePath(), options);
                        if (bitmap != null) {
                            Log.d(TAG, myCurrentId + "总共" + images.length + "帧，正在添加第" + (frameIndex + 1) + "帧");
                            // Index 0 goes through addFirstFrame and the last index through
                            // addLastFrame; the merge below keeps index order, so those parts open
                            // and close the output.
                            if (frameIndex == 0) {
                                gif.addFirstFrame(fileName, bitmap);
                            } else if (frameIndex == images.length - 1) {
                                gif.addLastFrame(fileName, bitmap);
                            } else {
                                gif.addFrame(fileName, bitmap);
                            }
                        }
                        countDownLatch.countDown();
                    }
                };
                mService.execute(runnable);
            }
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            Log.e(TAG, "gif初始化成功，准备合并===" + myCurrentId);
            // 将所有的partGif文件合并为一个gif文件
            FileOutputStream fos = null;
            SequenceInputStream sis = null;
            Vector<FileInputStream> allPartGif = new Vector<>();
            try {
                // If any index has no part file, opening it throws FileNotFoundException, which is
                // caught, so no GIF is written or uploaded.
                for (String part : partGifList) {
                    allPartGif.add(new FileInputStream(part));
                }
                sis = new SequenceInputStream(allPartGif.elements());
                File gifImage = new File(
                        cacheDir + File.separator + myCurrentId + File.separator + myCurrentId + ".gif");// 准备保存的GIF文件
                if (!gifImage.exists()) {
                    gifImage.createNewFile();
                }
                fos = new FileOutputStream(gifImage);
                // Copies in 1 KB chunks; read returns -1 only after the last part stream is
                // exhausted.
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = sis.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();

                fos.close();
                sis.close();
                Log.e(TAG, "gif制作完成===" + myCurrentId);

                upload(myCurrentId, gifImage.getPath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // Closing the SequenceInputStream also closes its remaining part streams; if
                    // it was never created, the streams opened so far are closed one by one.
                    if (sis != null) {
                        sis.close();
                    } else {
                        for (FileInputStream in : allPartGif) {
                            in.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
