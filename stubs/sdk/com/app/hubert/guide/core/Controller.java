// Stand-in for NewbieGuide (com.app.hubert.guide); written for this project: shows each guide
// page's layout over the activity content with the highlights cut out, nothing more.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.List;

/**
 * A guide on screen: an overlay over the activity content that shows one page at a time and goes to
 * the next page on tap; after the last page it is removed. The guide is shown only while the count
 * stored for its label is below its show count.
 */
public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Activity activity;
    private final String label;
    private final int showCounts;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private GuideLayout overlay;
    private int current = -1;

    public Controller(Activity activity, String label, int showCounts, List<GuidePage> pages, OnGuideChangedListener listener) {
        this.activity = activity;
        this.label = label;
        this.showCounts = showCounts;
        this.pages = pages;
        this.listener = listener;
    }

    /** Puts the guide on screen once the content has been laid out, unless shown often enough. */
    public void show() {
        final SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final int shown = sp.getInt(label, 0);
        if (pages.isEmpty() || shown >= showCounts) {
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        content.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || overlay != null) {
                    return;
                }
                sp.edit().putInt(label, shown + 1).apply();
                overlay = new GuideLayout(activity);
                content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                showPage(0);
                if (listener != null) {
                    listener.onShowed(Controller.this);
                }
            }
        });
    }

    /** Shows the page at index, or removes the guide when there is no such page. */
    public void showPage(int index) {
        if (overlay == null) {
            return;
        }
        if (index >= pages.size()) {
            remove();
            return;
        }
        current = index;
        GuidePage page = pages.get(index);
        overlay.removeAllViews();
        overlay.page = page;
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(current + 1);
            }
        };
        overlay.setOnClickListener(page.isEverywhereCancelable() ? next : null);
        overlay.setClickable(true);
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(activity).inflate(page.getLayoutResId(), overlay, false);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view);
            }
            for (int id : page.getClickToNextIds()) {
                View click = view.findViewById(id);
                if (click != null) {
                    click.setOnClickListener(next);
                }
            }
            overlay.addView(view);
        }
        overlay.invalidate();
    }

    /** Takes the guide off the screen. */
    public void remove() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    /** The overlay: the page background with the highlights cut out, under the page layout. */
    private static class GuideLayout extends FrameLayout {
        GuidePage page;

        GuideLayout(Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (page != null) {
                canvas.save();
                for (HighLight highLight : page.getHighLights()) {
                    Path path = highLight.getPath(this);
                    if (path != null) {
                        canvas.clipOutPath(path);
                    }
                }
                canvas.drawColor(page.getBackgroundColor());
                canvas.restore();
            }
            super.dispatchDraw(canvas);
        }
    }
}
