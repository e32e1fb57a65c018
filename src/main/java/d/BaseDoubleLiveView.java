/*
 * A FrameLayout base for a view that plays two live streams, each with its own SurfaceView, and
 * can switch which one is shown. Subclasses supply playback, switching, screen recording, frame
 * capture and the pause, resume and destroy hooks through the abstract methods, and report back
 * through the nested callback interfaces. The one concrete routine is uploadVideo. It puts a local
 * file into the OSS bucket under a folder for the current day and reports either the object key or
 * a failure.
 */
package d;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.io.File;
import java.util.HashMap;

import l.CM;

public abstract class BaseDoubleLiveView extends FrameLayout {

    private static final String TAG = "GL";


    /**
     * The base class only reads these through the getters, so subclasses must set them.
     */
    protected String mFirstStreamId;
    protected String mSecondStreamId;

    public CM mContext;


    protected LiveCallBack liveCallBack;

    protected boolean isVideoComplete;

    protected FrameLayout.LayoutParams unShowParams;
    protected FrameLayout.LayoutParams showParams;


    protected SurfaceView mFirstSurfaceView;
    protected SurfaceView mSecondSurfaceView;


    /**
     * 生成保存抓拍图截图路径
     */
    public static final String PATH_SNAP_SHOT = "snapshots";

    public String getFirstStreamId() {
        return mFirstStreamId;
    }

    public String getSecondStreamId() {
        return mSecondStreamId;
    }

    public void setLiveCallBack(LiveCallBack liveCallBack) {
        this.liveCallBack = liveCallBack;
    }

    public abstract void videoComplete ();

    public BaseDoubleLiveView(Context context) {
        super(context);
        // The context is cast here, so a context that is not a CM throws ClassCastException at
        // construction. uploadVideo later reads the user id through this field.
        this.mContext = (CM) context;
    }

    public abstract void initView();


    public abstract void startPlayStream(String streamId,boolean isShowFirstView);
    public interface  LiveCallBack {
         void completed ();
    }
    public abstract void  showFirstAngel();
    public abstract void showSecondAngel();


    public abstract void callFix( CallFixBackListener listener);

    public  abstract  void startScreenRecord(String  filePath);
    public abstract void stopRecord(String  filePath);

    public abstract void  getCurrentBitmap (Handler.Callback callback);
    public abstract void onLevelRoom ();


    public interface CallFixBackListener {
        void callFixSuccess (String illness);

    }

    public abstract void onPause();
    public abstract void onResume();
    public abstract void onDestroy();

    /**
     * The folder key is REPAIR_DIR, then the current date as eight digits (year, month, day), then
     * File.separator. A successful run ends with the file stored at that folder key plus its own
     * name.
     */
    protected void uploadVideo(OSS mOss, String path,  UploadCallBack uploadCallBack) {

        String replayUrl = Constans.REPAIR_DIR+DateUtils.getDateToString(System.currentTimeMillis(), "yyyyMMdd")+ File.separator;
        try {

            // This call is synchronous and runs on the calling thread. A ClientException or
            // ServiceException from it goes to the catch blocks below and is reported as
            // uploadFailed.
            boolean isExist = mOss.doesObjectExist(Constans.BUCKET_NAME, replayUrl);


            String userId = UserUtils.getUserId(mContext);

            // The name is the user id, an underscore, the current milliseconds and a .png ending.
            // A recursive call builds a fresh name from a new timestamp.
            String name = userId+"_"+System.currentTimeMillis()+".png";

            // 目录不存在时先上传目录对象，成功后再次上传文件
            String finalName = isExist ?replayUrl+name: replayUrl ;

            // 创建上传请求
            PutObjectRequest put = new PutObjectRequest(Constans.BUCKET_NAME, finalName,
                    path);
            // Turns on the SDK's CRC64 check of the uploaded data.
            put.setCRC64(OSSRequest.CRC64Config.YES);

            // When the folder object is missing, the file itself is put under the bare folder key.
            // Only that put carries the callback, which asks OSS to call OSS_CALLBACK with
            // replayUrl as a query parameter and an empty JSON body.
            if (!isExist) {
                put.setCallbackParam(new HashMap<String, String>() {
                    {

                        put("callbackUrl", Constans.OSS_CALLBACK + "?replayUrl=" + replayUrl );
                        put("callbackBody", "{}");
                    }
                });
            }

            // 异步上传

            mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // 请求成功
                    Log.e(TAG, "uploadVideo   onSuccess");
                    // After the folder put succeeds, the whole method runs again and checks for
                    // the folder anew. A missing folder therefore costs two puts; an existing
                    // folder costs one.
                    if (!isExist) {
                        uploadVideo( mOss,  path, uploadCallBack);
                    }else{
                        // Success reports the key replayUrl+name and then deletes the local file.
                        // Every failure path leaves the local file in place.
                        uploadCallBack.uploadSuccess(replayUrl+name);
                        File file = new File(path);
                        if (file.exists()) {
                           file.delete();
                        }

                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException ServiceException) {
                    // 请求异常
                    Log.e(TAG, "uploadVideo   onFailure");
                    // Client and service errors of the asynchronous put both end here, and no
                    // error detail is passed on.
                    uploadCallBack.uploadFailed();
                }
            });

        } catch (ClientException e) {
            Log.e(TAG, "uploadVideo   onFailure");
            e.printStackTrace();
            uploadCallBack.uploadFailed();
        } catch (ServiceException e) {
            Log.e(TAG, "uploadVideo   onFailure");
            e.printStackTrace();

            uploadCallBack.uploadFailed();
        }


    }


    /**
     * uploadSuccess receives the object key inside the bucket, not a full address.
     */
    public interface UploadCallBack {
        void uploadSuccess(String url);
        void uploadFailed();
    }



    public interface GetCurrentSnapShotCallBack {

        void getCurrentSnapShot (String  url);
    }
}
