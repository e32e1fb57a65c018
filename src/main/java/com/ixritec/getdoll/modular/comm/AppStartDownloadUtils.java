/*
 * Downloads configuration files at app start and stores the URL each came from, so an unchanged
 * URL is skipped next time. A constructor installs a BackNextListener that sets the chain of
 * steps, and start() fires it with an empty tag. Every step calls backNext with its own tag once
 * it skips, succeeds or gives up, and the listener then launches the next step. Each step retries
 * once through the static reTryCount, which backNext resets before moving on.
 */
package com.ixritec.getdoll.modular.comm;

import android.content.Context;
import android.text.TextUtils;

import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.utils.FileUtil;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NetUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.user.utils.SPSensitiveWordsUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 下载配置检查更新的角色
 */
public class AppStartDownloadUtils
{
    private static final String TAG = "AppStartDownloadUtils";

    /**
     * Every download path ends by calling this, so it must be set before any download starts; both
     * constructors set it.
     */
    private BackNextListener nextListener;

    /**
     * Chain order: ad word list, then main list, then English list; the English step's tag matches
     * no branch, so the chain ends there.
     */
    public AppStartDownloadUtils(final Context context, final String urlSensitiveWords, final String urlSensitiveWordsAd, final String urlSensitiveWordsEnglish)
    {
        this.nextListener = new BackNextListener()
        {
            @Override
            public void backNext(String tag)
            {
                // The counter is static, so without this reset the previous step's retry would use
                // up the next step's only retry.
                reTryCount = 0;
                Log.v(TAG, "backNext===" + tag);

                if (StringUtil.isEmpty(tag))
                {
                    startDownloadWord(context, urlSensitiveWordsAd, "senstive_ad_url", "senstive_ad_msg");
                }
                else if ("senstive_ad_url".equals(tag))
                {
                    startDownloadWord(context, urlSensitiveWords, "senstive_url", "senstive_msg");
                }
                else if ("senstive_url".equals(tag))
                {
                    startDownloadWord(context, urlSensitiveWordsEnglish, "senstive_en_url", "senstive_en_msg");
                }
            }
        };
    }

    /**
     * One-step chain: the tag the address step reports matches no branch, so nothing follows it.
     */
    public AppStartDownloadUtils(final Context context, final String addressUrl)
    {
        this.nextListener = new BackNextListener()
        {
            @Override
            public void backNext(String tag)
            {
                reTryCount = 0;
                Log.v(TAG, "backNext===" + tag);
                if (StringUtil.isEmpty(tag))
                {
                    startDownload(context, addressUrl);
                }
            }
        };
    }

    /**
     * The empty tag selects the first step of whichever chain the constructor installed.
     */
    public void start()
    {
        if (nextListener != null)
        {
            nextListener.backNext("");
        }
    }

    public void startDownload(final Context context, final String addressUrl)
    {
        String spAddressUrl = SPUtil.getString(context, "SP_USER_URL_ADDRESS");

        // A stored URL equal to this one means the saved file already came from it, so the
        // download is skipped.
        if (!StringUtil.isEmpty(spAddressUrl) && spAddressUrl.equals(addressUrl))
        {
            nextListener.backNext("SP_USER_URL_ADDRESS");
            return;
        }

        if (TextUtils.isEmpty(addressUrl))
        {
            nextListener.backNext("SP_USER_URL_ADDRESS");
            return;
        }

        HttpFactory.downLoadFile(addressUrl, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // First failure moves reTryCount from 0 to 1 and fetches the same URL again; a
                // second failure finds 1 and moves on without saving.
                if (reTryCount == 0)
                {
                    reTryCount++;
                    startDownload(context, addressUrl);
                }
                else
                {
                    nextListener.backNext("SP_USER_URL_ADDRESS");
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // A non-2xx response never reaches the file write, and a failed write is treated
                // the same as a bad status.
                boolean success = response.isSuccessful() && FileUtil.saveFile(response.body().byteStream(), FileUtil.getTypeFileParentStr(context, "province"), "province.txt");
                Log.v(TAG, "addressUrl===" + addressUrl + "==success==" + success);

                if (success)
                {
                    SPUtil.setString(context, "SP_USER_URL_ADDRESS", addressUrl);
                    nextListener.backNext("SP_USER_URL_ADDRESS");
                }
                else
                {
                    if (reTryCount == 0)
                    {
                        reTryCount++;
                        startDownload(context, addressUrl);
                    }
                    else
                    {
                        nextListener.backNext("SP_USER_URL_ADDRESS");
                    }
                }
            }
        });
    }

    /**
     * Shared by every instance and every step; it only goes from 0 to 1, and only backNext sets it
     * back to 0.
     */
    private static int reTryCount = 0;

    /**
     * Works like startDownload, but keeps the body as text under msg and the URL under key; key is
     * also the tag passed to backNext, which is what moves the first chain forward.
     */
    public void startDownloadWord(final Context context, final String addressUrl, final String key, final String msg)
    {
        String spAddressUrl = SPSensitiveWordsUtils.getString(context, key, "");

        if (!StringUtil.isEmpty(spAddressUrl) && spAddressUrl.equals(addressUrl))
        {
            nextListener.backNext(key);
            return;
        }

        if (TextUtils.isEmpty(addressUrl))
        {
            nextListener.backNext(key);
            return;
        }


        HttpFactory.downLoadFile(addressUrl, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                if (reTryCount == 0)
                {
                    reTryCount++;
                    startDownloadWord(context, addressUrl, key, msg);
                }
                else
                {
                    nextListener.backNext(key);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // The whole body is read as a string before the status is checked, so an error
                // response's body is read too.
                String adMsg = response.body().string();

                // An error status or an empty body counts as a failure and takes the retry path.
                if (response.isSuccessful() && !StringUtil.isEmpty(adMsg))
                {
                    // The URL and the content are written together, so a matching stored URL on a
                    // later run means its content is stored as well.
                    SPSensitiveWordsUtils.setString(context, key, addressUrl);
                    SPSensitiveWordsUtils.setString(context, msg, adMsg);

                    nextListener.backNext(key);
                    Log.v(TAG, "startDownloadWord==success===" + key);
                }
                else
                {
                    if (reTryCount == 0)
                    {
                        reTryCount++;
                        startDownloadWord(context, addressUrl, key, msg);
                    }
                    else
                    {
                        nextListener.backNext(key);
                    }
                }
            }
        });
    }

    /**
     * One-shot video download into the cache's download folder, run only on Wi-Fi; failures are
     * ignored and nothing retries, and the flag is set only after the file has been saved.
     */
    public static void downLoadPushVideoFile(final Context context, final String addressUrl)
    {
        if (!NetUtils.isWifi(context))
        {
            return;
        }

        Log.v(TAG, "downLoadPushVideoFile===start===");

        HttpFactory.downLoadFile(addressUrl, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String path = context.getCacheDir().getAbsolutePath() + "/download/";
                boolean success = response.isSuccessful() && FileUtil.saveFile(response.body().byteStream(), path, "video_push_coin.mp4");

                if (success)
                {
                    Log.v(TAG, "downLoadPushVideoFile===success===");
                    SPUtil.setBoolean(context, "video_push_coin_local", true);
                }

            }
        });
    }


    /**
     * One-shot version of startDownloadWord with no check against the stored URL, no retry and no
     * listener; a failed or empty response leaves the stored pair unchanged.
     */
    public static void startDownloadRoomWord(final Context context, final String addressUrl, final String key, final String msg)
    {
        if (StringUtil.isEmpty(addressUrl))
        {
            return;
        }

        HttpFactory.downLoadFile(addressUrl, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String adMsg = response.body().string();

                if (response.isSuccessful() && !StringUtil.isEmpty(adMsg))
                {
                    SPSensitiveWordsUtils.setString(context, key, addressUrl);
                    SPSensitiveWordsUtils.setString(context, msg, adMsg);
                    Log.v(TAG, "startDownloadRoomWord==success===" + key);
                }

            }
        });
    }

    /**
     * The argument is the tag of the step that just finished, whether or not it succeeded; the
     * empty string means start.
     */
    public interface BackNextListener
    {
        void backNext(String failUrl);
    }
}
