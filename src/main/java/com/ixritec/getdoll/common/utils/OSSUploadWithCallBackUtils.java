/*
 * Uploads a local file to an OSS bucket as directory plus file name and reports the outcome to an
 * optional UploadResultListener. Unlike OSSUploadUtils, it never checks for or creates the
 * directory object: each upload is one asynchronous put carrying a server callback, sent through a
 * client built in the constructor. onUploadFail is sent for an empty directory, a synchronous
 * exception or an asynchronous failure, and onUploadSuccess gets the stored object key.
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
 * 带结果回调的OSS上传
 */
public class OSSUploadWithCallBackUtils {
    private static final String TAG = "OSSUploadWithCallBackUtils";

    private OSS mOSS;
    private Context mContext;
    private String mUploadDir;

    /**
     * May be null; each notification is null-checked, so with null the outcome is only logged.
     */
    private UploadResultListener mUploadResultListener;

    public OSSUploadWithCallBackUtils(Context context, String uploadDir,UploadResultListener listener) {
        this.mContext = context;
        this.mUploadDir = uploadDir;
        this.mUploadResultListener = listener;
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
     * The key is mUploadDir followed by uploadFileName with no separator added; an empty directory
     * fails at once, before any network call.
     */
    public void upload(final String localFilePath, final String uploadFileName, final boolean isUpDel){
        if (StringUtil.isEmpty(mUploadDir)) {
           if (mUploadResultListener != null) {
               mUploadResultListener.onUploadFail();
           }
           return;
        }
        try {
            String objectName = mUploadDir + uploadFileName;
            uploadVideo(objectName,localFilePath,uploadFileName,isUpDel);
        } catch (Exception e) {
            e.printStackTrace();
            if (mUploadResultListener != null) {
                mUploadResultListener.onUploadFail();
            }
        }

    }

    private void uploadVideo(String objectName, String localFilePath, String uploadFileName , final boolean isUpDel){
        // 创建上传请求
        PutObjectRequest putObjectRequest = new PutObjectRequest(Constans.BUCKET_NAME, objectName, localFilePath);
        // Asks the SDK to verify the transfer with a CRC-64 checksum, so a mismatch is reported as
        // a failure.
        putObjectRequest.setCRC64(OSSRequest.CRC64Config.YES);
        // 配置回调信息
        putObjectRequest.setCallbackParam(new HashMap<String, String>() {
            {
                // The server callback URL appends the object key, unencoded, as replayUrl, and
                // sends an empty JSON body.
                put("callbackUrl", Constans.OSS_CALLBACK + "?replayUrl=" + objectName);
                put("callbackBody", "{}");
            }
        });


        /**
         * 异步上传
         */
        mOSS.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.v(TAG, "upload success =========  " );
                // With isUpDel, the local file is deleted before the listener runs, so
                // onUploadSuccess cannot read it. The key passed on is the request's object key,
                // which is the objectName built in upload.
                if (isUpDel) {
                    File videoFile = new File(localFilePath);
                    if (videoFile.exists()) {
                        videoFile.delete();
                    }
                }
                if (mUploadResultListener != null) {
                    mUploadResultListener.onUploadSuccess(request.getObjectKey());
                }

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The listener is told before the error text is built and never receives that
                // text; the text, in which a service exception overrides a client one, goes only
                // to the log and SystemAPI.uploadLog.
                if (mUploadResultListener != null) {
                    mUploadResultListener.onUploadFail();
                }
                String err = "";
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

    /**
     * onUploadSuccess receives the OSS object key; onUploadFail carries no reason.
     */
    public interface UploadResultListener {
        void onUploadSuccess(String objectName);

        void onUploadFail();
    }
}
