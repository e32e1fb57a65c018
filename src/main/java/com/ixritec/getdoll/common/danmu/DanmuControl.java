/*
 * Wraps a DanmakuFlameMaster view to show scrolling right-to-left bullet comments. The constructor
 * converts the size fields to pixels and builds the shared DanmakuContext. setDanmakuView then
 * attaches a view, prepares it with an empty parser and starts it once prepared. From then on,
 * addDanmu turns each Danmu into a library danmaku styled by its type. pause, resume, show, hide
 * and destroy act on that view. Before setDanmakuView, or after destroy, every call is a no-op.
 */
package com.ixritec.getdoll.common.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextPaint;

import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.NewUserFlowUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import java.util.HashMap;

import l.CM;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmuControl {

    private final static String TAG = "DanmuControl";
    private IDanmakuView mDanmakuView;
    private DanmakuContext mDanmakuContext;

    private Context mContext;
    /**
     * 添加弹幕消息的时间
     */
    private static final long ADD_DANMU_TIME = 1200;
    /**
     * 用户头像Bitmap width
     */
    private int BITMAP_WIDTH = 18;
    /**
     * 用户头像Bitmap height
     */
    private int BITMAP_HEIGHT = 18;
    /**
     * textSize
     */
    private float DANMU_TEXT_SIZE = 12;

    private int DANMU_PADDING = 12;
    private int DANMU_PADDING_INNER = 7;
    private int DANMU_RADIUS = 45;

    private int mUserId;

    /**
     * If the stored user id cannot be parsed, the exception is caught and mUserId stays 0. Size
     * setup and configuration still run.
     */
    public DanmuControl(Context context) {
        mContext = context;
        try {
            mUserId = Integer.valueOf(UserUtils.getUserId(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSize(mContext);
        initDanmuConfig();
    }

    /**
     * Converts the dp and sp defaults to pixels in place. It is only run once, from the
     * constructor, because running it again would scale already-converted values.
     */
    private void setSize(Context mContext) {
        BITMAP_WIDTH = DensityUtils.dp2px(mContext, BITMAP_HEIGHT);
        BITMAP_HEIGHT = DensityUtils.dp2px(mContext, BITMAP_HEIGHT);
        DANMU_PADDING = DensityUtils.dp2px(mContext, DANMU_PADDING);
        DANMU_PADDING_INNER = DensityUtils.dp2px(mContext, DANMU_PADDING_INNER);
        DANMU_RADIUS = DensityUtils.dp2px(mContext, DANMU_RADIUS);
        DANMU_TEXT_SIZE = DensityUtils.sp2px(mContext, DANMU_TEXT_SIZE);
    }

    /**
     * 初始化弹幕视图的样式等的配置
     */
    private void initDanmuConfig() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // At most three rows of scrolling messages are shown at once; extra messages wait for
        // space or are dropped by the library.
        int MAX_ROW = 3;
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, MAX_ROW);
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        mDanmakuContext = DanmakuContext.create();
        // The same context is later handed to prepare() and supplies the factory used in addDanmu.
        // The custom stuffer and the proxy control how each message is cached and drawn.
        mDanmakuContext.setDanmakuStyle(1, 4)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new BackgroundCacheStuffer(), mCacheStufferAdapter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
    }

    /**
     * Must be called before messages can appear. Passing null leaves the controller idle, because
     * initDanmuView then does nothing.
     */
    public void setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
        initDanmuView();
    }

    /**
     * 初始化弹幕视图
     */
    private void initDanmuView() {
        if (mDanmakuView != null) {
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    // Playback starts only after the library finishes preparing, so messages added
                    // before that sit queued by time.
                    mDanmakuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer danmakuTimer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku baseDanmaku) {
                }

                @Override
                public void drawingFinished() {

                }

            });
            // The parser yields an empty set, so the view starts blank and all content comes from
            // addDanmu.
            mDanmakuView.prepare(new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            }, mDanmakuContext);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    public void pause() {
        // Pausing is skipped until preparation completes; resume likewise needs both prepared and
        // paused, so stray calls do nothing.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void hide() {
        if (mDanmakuView != null) {
            mDanmakuView.hide();
        }

    }

    public void show() {
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }
    }

    public void resume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    public void destroy() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
            // Clearing the reference makes later addDanmu and lifecycle calls return early until a
            // new view is set.
            mDanmakuView = null;
        }
    }

    public void addDanmu(Danmu danmu) {
        if (mDanmakuView == null) {
            return;
        }
        DanmakuFactory danmakuFactory = mDanmakuContext.mDanmakuFactory;
        BaseDanmaku danmaku = danmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // A null Danmu is only checked after the factory call, so nothing is added in either case.
        if (danmaku == null || danmu == null) {
            return;
        }
        danmaku.text = danmu.content;
        danmaku.userId = danmu.userId;
        // The type string is kept in userHash, which lets the danmaku object carry the message
        // category.
        danmaku.userHash = danmu.type;
        danmaku.borderColor = Color.TRANSPARENT;
        danmaku.padding = DANMU_PADDING;
        danmaku.priority = 0;  // 可能会被各种过滤器过滤并隐藏显示
        danmaku.isLive = false;
        // Schedules display ahead of the view clock; with a current time of 5000 ms it shows at
        // 6200 ms.
        danmaku.setTime(mDanmakuView.getCurrentTime() + ADD_DANMU_TIME);
        danmaku.textSize = DANMU_TEXT_SIZE;
        switch (danmu.type) {
            case "0"://系统消息
                danmaku.textColor = Color.parseColor("#ffca00");
                danmaku.textShadowColor = Color.parseColor("#444444");
                break;
            case "12"://上庄
                /// 非充值用户在自己游戏中时不显示此类弹幕
                if (!NewUserFlowUtils.isRechargeUser()) {
                    if (CM.isSelfGaming) {
                        // Returning here skips addDanmaku, so the message is never queued.
                        return;
                    }
                }
                danmaku.textColor = Color.WHITE;
                danmaku.textShadowColor = Color.parseColor("#ffca00");
                break;
            case "2"://抓取
                danmaku.textColor = Color.parseColor("#444444");
                danmaku.textShadowColor = Color.parseColor("#ffca00");
                break;
            // Normal and unknown types keep the factory's default text colour and shadow.
            case "1"://普通消息
                break;
            default:
                break;
        }
        mDanmakuView.addDanmaku(danmaku);
    }
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {

        }
        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // When the library frees a cached message, spanned text is replaced by an empty string
            // so its spans are no longer held.
            if (danmaku.text instanceof Spanned) { // 根据你的条件检查是否需要需要更新弹幕
                danmaku.text = "";
            }
        }
    };
    /**
     * Keeps the spanned text rendering but draws neither stroke nor background, so only the styled
     * text appears with its shadow colour.
     */
    private class BackgroundCacheStuffer extends SpannedCacheStuffer {
        // 通过扩展SimpleTextCacheStuffer或SpannedCacheStuffer个性化你的弹幕样式
        final Paint paint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
            // 禁用描边绘制
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // 不绘制背景
        }
    }

}
