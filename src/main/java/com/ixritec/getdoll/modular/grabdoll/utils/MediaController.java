/*
 * Plays app sounds through two players: one shared MediaPlayer for background music and most
 * effects, and a second player used only for action effects. Starting a track releases the old
 * shared player and creates a new one from a raw resource, and playback begins in its prepared
 * listener. Each start goes through playMedia, which pauses again at once when
 * CF.isAppForeground() is false or DanmuChatView.sInPlayMusic is set. Separate settings switches
 * gate music and effects, and destroy releases both players.
 */
package com.ixritec.getdoll.modular.grabdoll.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.system.utils.SettingUtils;

import d.DanmuChatView;

import i.CF;

import java.util.Random;

/**
 * 文 件 功 能：声音控制类
 */

public class MediaController {

    public interface MediaStatusListener{
        void complete();
    }

    private final static String TAG = "MediaController";
    /**
     * Eager singleton; the players are static, so every caller shares them.
     */
    private static MediaController instance = new MediaController();
    private static MediaPlayer sMediaPlayer;
    private static MediaPlayer actionMediaPlayer;  //动作音效MediaPlay
    private static int rawActionId;   //动作音效raw ID
    /**
     * Set only by start, so resume replays only when the last start asked for looping, as
     * background music does.
     */
    private boolean isRepeat;
    private Random mRandom = new Random();
    private int[] bgms = new int[]{R.raw.bgm_1, R.raw.bgm_2, R.raw.bgm_3};

    public static MediaController getInstance() {
        // Recreates the shared player after destroy has nulled it.
        if (sMediaPlayer == null) sMediaPlayer = new MediaPlayer();
        return instance;
    }

    public void playBGMMusic(Context context) {
        if (SettingUtils.getMusicBgmSwitch(context)) {
            // Always plays the first entry of bgms.
            start(context,bgms[0],true);
        }
    }

    public void playBGMMusic(Context context,int res) {
        if (SettingUtils.getMusicBgmSwitch(context)) {
            start(context,res,true);
        }
    }

    public void playActionMusic(Context context, int res) {
        // Returns before touching the shared player, so whatever is playing now keeps its state.
        if (shouldNotPlayMusic()){
            return;
        }
        if (SettingUtils.getMusicActionSwitch(context)) {
            start(context,res,false);
        }
    }

    public void playActionMusic(Context context, int res, boolean isStop, MediaStatusListener listener) {
        if (shouldNotPlayMusic()){
            return;
        }
        if (SettingUtils.getMusicActionSwitch(context)) {
            start1(context,res,false,isStop,listener);
        }
    }


    /**
     * 播放游戏动作声音
     */
    public void playActionMediaMusic(Context context, int res) {
        if (shouldNotPlayMusic()){
            return;
        }
        if (SettingUtils.getMusicActionSwitch(context) && res > 0) {
            //如果上一个动作音效存在且资源相同则从头播放，否则创建新的播放器
            if (actionMediaPlayer!=null && res== rawActionId) {
                if (actionMediaPlayer!=null) {
                    actionMediaPlayer.seekTo(1);
                    actionMediaPlayer.start();
                }
            } else {
                try {
                    // The id is stored before creation; if create returns null, start throws into
                    // the catch, and the next call with the same id still rebuilds because the
                    // player is null.
                    rawActionId = res;
                    if (actionMediaPlayer != null) actionMediaPlayer.release();
                    actionMediaPlayer = MediaPlayer.create(context, res);
                    actionMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Loops the resource on the shared player, gated by the action switch; it does not set
     * isRepeat, so resume keeps whatever value was set earlier.
     */
    public void startLong(Context context, int res) {
        if (SettingUtils.getMusicActionSwitch(context)) {
            try {
                if (sMediaPlayer != null) sMediaPlayer.release();
                sMediaPlayer = MediaPlayer.create(context, res);
                if (sMediaPlayer != null) {
                    sMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            try {
                                sMediaPlayer.setLooping(true);
                                playMedia();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void playMedia() {
        playMedia(-1);
    }

    private void playMedia(int res){
        // A resource id rebuilds the shared player through playBGMMusic, which checks the music
        // switch; -1 restarts the current player.
        if (res != -1){
            playBGMMusic(CF.getInstance(),res);
        } else {
            sMediaPlayer.start();
        }
        if (shouldNotPlayMusic()){
            getInstance().pause();
        }
    }

    private void start(Context context, int res, final boolean isRepeat) {
        //停止之前的音乐
        try {
            if (sMediaPlayer.isPlaying()) sMediaPlayer.stop();
            sMediaPlayer.release();
            // MediaPlayer.create returns null when the resource cannot be prepared, and the null
            // check below then skips attaching the listener.
            sMediaPlayer = MediaPlayer.create(context, res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sMediaPlayer != null) {
            this.isRepeat = isRepeat;
            sMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        sMediaPlayer.setLooping(isRepeat);
                        playMedia();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void start1(Context context, int res, final boolean isRepeat, boolean isStop, MediaStatusListener listener) {
        //停止之前的音乐
        if (isStop) {
            try {
                if (sMediaPlayer.isPlaying()) sMediaPlayer.stop();
                sMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sMediaPlayer = MediaPlayer.create(context, res);
        }

        if (sMediaPlayer != null) {
            sMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        sMediaPlayer.setLooping(isRepeat);
                        playMedia();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Fires when this player finishes, and stays attached until another start1 replaces
            // it.
            sMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null){
                        listener.complete();
                    }
                }
            });
        }
    }

    public void start() {
        try {
            playMedia();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        resume(-1);
    }

    public void resume(int res) {
        if (shouldNotPlayMusic()){
            return;
        }
        if (!CF.isAppForeground()){
            return;
        }
        try {
            // Only looping tracks resume; a paused one-shot effect is not restarted.
            if (isRepeat) {
                playMedia(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean shouldNotPlayMusic() {
        return DanmuChatView.sInPlayMusic || !CF.isAppForeground();
    }

    public void pause() {
        try {
            if (sMediaPlayer.isPlaying()) sMediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            if (sMediaPlayer.isPlaying()) sMediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        try {
            sMediaPlayer.release();
            sMediaPlayer = null;
            if(actionMediaPlayer!=null) {
                // Reset so the next action sound always creates a new player.
                rawActionId = 0;
                actionMediaPlayer.release();
                actionMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
