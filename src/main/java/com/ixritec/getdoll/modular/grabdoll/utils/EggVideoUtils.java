/*
 * Caches video files in a folder under the app cache directory, naming each by the last segment of
 * its URL. downTypeFile hands back a cached file at once through the callback, or downloads it if
 * it is missing. When a download flagged as first succeeds, downLoadVideoSubFile works through the
 * queue filled by setDownLoadListStr, fetching the remaining URLs one after another without
 * reporting them. The queue must be filled before that first download finishes, or nothing follows
 * it. Failed downloads are only logged and never reach the callback.
 */
package com.ixritec.getdoll.modular.grabdoll.utils;

import android.content.Context;

import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.utils.FileUtil;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 推蛋视频文件缓存下载
 */
public class EggVideoUtils {
    private static final String TAG = "EggVideoUtils";

    private Context context;
    /**
     * Ends with a slash, so full paths are built by appending the file name directly.
     */
    private String cacheFileDir;//缓存文件夹路径

    private DownLoadCallBak callBak;
    private boolean isDownLoading = false;

    private List<String> downLoadList = new ArrayList<>();

    public EggVideoUtils(Context context,DownLoadCallBak bak){
        this.context=context;
        callBak=bak;

        // For example, a URL ending in "/clip.mp4" is stored as cacheFileDir + "clip.mp4".
        cacheFileDir = context.getCacheDir().getAbsolutePath() + "/download/eggVideo/";
    }

    public void setDownLoadListStr(String firstStr,String secondStr){
        // Either both URLs are queued or neither is; each call appends, so repeated calls add
        // pairs behind any URLs still queued.
        if(StringUtil.isEmpty(firstStr)||StringUtil.isEmpty(secondStr))return;

        downLoadList.add(firstStr);
        downLoadList.add(secondStr);
    }

    //下载准备
    /**
     * @param isFirst 是第一个文件下载，还是后面第二个文件下载
     * @param fileUrl 下载文件地址
     * */
    public void downLoadVideoFile(boolean isFirst,String fileUrl){
        Log.v(TAG,"downLoadVideoFile===start==="+fileUrl);
        if(StringUtil.isEmpty(fileUrl))return;
        isDownLoading = true;

        HttpFactory.downLoadFile(fileUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v(TAG,"downLoadVideoFile===onFailure==="+fileUrl);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (!response.isSuccessful()) {
                    Log.v(TAG,"downLoadVideoFile===onFailure==="+fileUrl);
                    response.close();
                    return;
                }
                InputStream inputStream = response.body().byteStream();

                // The name is the text after the last slash; a URL with no slash keeps its whole
                // text, because lastIndexOf gives -1 and the substring starts at 0.
                String fileNameStr = fileUrl.substring(fileUrl.lastIndexOf("/")+1);
                boolean isSuccess = FileUtil.saveFile(inputStream, cacheFileDir, fileNameStr);
                // When saving fails, neither the callback nor the queue runs.
                if (isSuccess) {
                    Log.v(TAG,"downLoadVideoFile===success==="+fileNameStr);
                    if(callBak!=null){
                        callBak.onBackUrl(isFirst,cacheFileDir+fileNameStr);
                    }
                    // Only a first download starts the queue, so the other files are fetched after
                    // the main video is stored.
                    if(isFirst){
                        downLoadVideoSubFile();
                    }
                }
            }
        });
    }

    //删除异常文件
    public void deleteErrorFile(String filePath){
        // An empty path is ignored, a missing file is left alone, and the result of delete is not
        // checked.
        if(StringUtil.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    public void downTypeFile(boolean isFirst,String mFileNameUrl){
        // A null or empty URL yields null here and goes on to downLoadVideoFile, which returns on
        // an empty URL without calling back.
        String downLocalStr = checkDownLoad(mFileNameUrl);
        if(StringUtil.isEmpty(downLocalStr)){
            //不存在，下载
            downLoadVideoFile(isFirst,mFileNameUrl);
        }else {
            //存在跳转url
            if(callBak!=null){
                // A cache hit reports synchronously on the calling thread and does not start the
                // queue, even when isFirst is true.
                callBak.onBackUrl(isFirst,downLocalStr);
            }
        }
    }

    //判断是否包含本地链接
    private String checkDownLoad(String mFileNameUrl){
        // The only check is whether the file exists; it is not compared with the remote file.
        if(!StringUtil.isEmpty(mFileNameUrl)){
            String fileNameStr = mFileNameUrl.substring(mFileNameUrl.lastIndexOf("/")+1);
            File file = new File(cacheFileDir + fileNameStr);
            Log.e(TAG,"fileNameStr==="+fileNameStr+"===File=="+file.exists());
            if(file.exists()){
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Takes one URL off the front of the queue, and each successful download recurses to the next.
     * A failed download stops the chain, so the rest stay queued; a cached URL is skipped and the
     * chain continues. These files never reach the callback.
     */
    public void downLoadVideoSubFile(){
        if(!downLoadList.isEmpty()){
            // The URL is removed before its download starts, so a failed one is not retried by a
            // later call.
            String fileUrl = downLoadList.remove(0);
            Log.e(TAG,"downLoadVideoSubFile==fileUrl=="+fileUrl);

            String downLocalStr = checkDownLoad(fileUrl);
            Log.e(TAG,"downLoadVideoSubFile==downLocalStr=="+fileUrl);

            if(StringUtil.isEmpty(downLocalStr)){
                HttpFactory.downLoadFile(fileUrl, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.v(TAG,"downLoadVideoSubFile===onFailure==="+fileUrl);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            Log.v(TAG,"downLoadVideoSubFile===onFailure==="+fileUrl);
                            response.close();
                            return;
                        }
                        InputStream inputStream = response.body().byteStream();
                        String fileNameStr = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                        boolean isSuccess = FileUtil.saveFile(inputStream, cacheFileDir, fileNameStr);
                        if (isSuccess) {
                            Log.v(TAG,"downLoadVideoSubFile===success==="+fileNameStr);
                            //循环调用
                            downLoadVideoSubFile();
                        }
                    }
                });
            } else {
                downLoadVideoSubFile();
            }
        }
    }

    /**
     * Receives the isFirst flag the caller passed in, plus the path of the local file.
     */
    public interface DownLoadCallBak{
        void onBackUrl(boolean isFirst,String cacheFilePath);
    }

}
