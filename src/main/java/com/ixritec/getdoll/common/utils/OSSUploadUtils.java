/*
 * Uploads a local file to an OSS bucket under a directory key fixed at construction, optionally
 * deletes the local copy afterwards, and reports nothing back to the caller. The constructor
 * builds one OSS client with STS credentials, and upload() uses it to check whether the directory
 * object exists before choosing what to put. When the directory is missing, the local file is
 * first put under the directory key itself, and that put's success callback calls upload() again.
 * Failures are logged and sent to SystemAPI.uploadLog with type 7.
 */
package com.ixritec.getdoll.common.utils;

import android.content.Context;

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
import com.ixritec.getdoll.modular.system.api.SystemAPI;

import java.io.File;
import java.util.HashMap;

/**
 * 跟OSSUploadWithCallBackUtils区别就是这个没回调
 */
public class OSSUploadUtils {
    private static final String TAG = "OSSUploadUtils";

    /**
     * Client shared by the existence check and every put; initOSS sets it in the constructor,
     * before any upload call can reach it.
     */
    private OSS mOSS;
    private Context mContext;
    private String mUploadDir;

    public OSSUploadUtils(Context context, String uploadDir) {
        this.mContext = context;
        this.mUploadDir = uploadDir;
        initOSS();
    }

    /**
     * 实例化OSS
     */
    private void initOSS(){
        // 通过STS服务获取STS Token，创建OSSCredentialProvider
        OSSAuthCredentialsProvider provider = new OSSAuthCredentialsProvider(Constans.OSS_STS);// 获取临时访问凭证服务地址

        // 创建 ClientConfiguration 实例
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000); // 连接时间
        configuration.setSocketTimeout(15 * 1000); // 传输时间
        configuration.setMaxConcurrentRequest(5); // 最大请求数
        configuration.setMaxErrorRetry(2); // 失败后最大重试次数

        //初始化实例
        mOSS = new OSSClient(mContext, Constans.OSS_ENDPOINT, provider,configuration);

    }

    /**
     * Returns silently, without logging, when no upload directory was set. The file key is
     * mUploadDir followed by uploadFileName with no separator inserted, so "videos/" and "a.mp4"
     * give "videos/a.mp4".
     */
    public void upload(final String localFilePath, final String uploadFileName, final boolean isUpDel,final boolean  containCurDir){
        if (StringUtil.isEmpty(mUploadDir)) {
            return;
        }
        try {
            // doesObjectExist is a blocking network call, so this must not run on the main thread.
            // Any exception is logged and reported, and the upload is dropped.
            boolean videoDirExist = mOSS.doesObjectExist(Constans.BUCKET_NAME, mUploadDir);
            Log.v(TAG, "upload ========= mUploadDir: "+mUploadDir+"  videoDirExist: "+videoDirExist);
            // An existing directory sends the file straight to its final key with isDir false;
            // otherwise the directory key is put first with isDir true, and the file follows from
            // that put's success callback.
            if (videoDirExist) {
                uploadVideo(mUploadDir + uploadFileName, localFilePath, uploadFileName,false, isUpDel, containCurDir);
            } else {
                uploadVideo(mUploadDir, localFilePath, uploadFileName, true,isUpDel, containCurDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(TAG, "upload error =========  " + e);
            SystemAPI.uploadLog(mContext , 7, "", DateUtils.getDateToString(System.currentTimeMillis(), Constans.TIME_REGEX_ALL), "", e.toString());
        }

    }

    private void uploadVideo(String objectName, String localFilePath, String uploadFileName ,final boolean isDir,final boolean isUpDel, final boolean  containCurDir){
        Log.v(TAG, "uploadVideo start ========= "+(isDir ? "上传目录" : "上传视频"));
        // 创建上传请求
        PutObjectRequest putObjectRequest = new PutObjectRequest(Constans.BUCKET_NAME, objectName, localFilePath);
        putObjectRequest.setCRC64(OSSRequest.CRC64Config.YES);
        // Only the file put carries an OSS server callback; its URL appends the object key,
        // unencoded, as the replayUrl query parameter, with an empty JSON body.
        if (!isDir) {
            // 配置回调信息
            putObjectRequest.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", Constans.OSS_CALLBACK + "?replayUrl=" + objectName);
                    put("callbackBody", "{}");
                }
            });
        }

        /**
         * 异步上传
         */
        mOSS.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.v(TAG, "upload success =========  " );
                // Directory put finished: upload() repeats the existence check with the same
                // arguments, so the file is sent once the directory is found.
                if (isDir) {
                  upload(localFilePath,uploadFileName,isUpDel,containCurDir);
                } else {
                    // Deletion runs only for a file put with isUpDel and a local file still
                    // present; containCurDir passes the file's parent folder to
                    // FileUtil.deleteFolderFile instead of deleting the single file.
                    if (isUpDel) {
                        File videoFile = new File(localFilePath);
                        if (videoFile.exists()) {
                            if (containCurDir) {
                                File parent = new File(videoFile.getParent());
                                FileUtil.deleteFolderFile(parent);
                            }else {
                                videoFile.delete();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                String err = "";
                // When both exceptions are set, the service exception's text replaces the client
                // one before logging.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    err = clientExcepion.toString();
                }
                if (serviceException != null) {
                    err = serviceException.toString();
                }

                Log.v(TAG, "upload error =========  " + err);
                SystemAPI.uploadLog(mContext , 7, "", DateUtils.getDateToString(System.currentTimeMillis(), Constans.TIME_REGEX_ALL), "", err);

            }
        });

    }

}
