// Stand-in for NewbieGuide (com.app.hubert.guide); written for this project: shows each guide
// page's layout over the activity content with the highlights cut out, nothing more.
package com.app.hubert.guide.model;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/** One highlighted view of a guide page: the hole cut into the page's background. */
public class HighLight {
    /** Outline of the hole. */
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int round;
    private final int padding;

    public HighLight(View view, Shape shape, int round, int padding) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
    }

    /** The hole's outline in the coordinates of the given overlay view, or null when not laid out. */
    public Path getPath(View overlay) {
        if (view == null || view.getWidth() == 0) {
            return null;
        }
        int[] v = new int[2];
        int[] o = new int[2];
        view.getLocationInWindow(v);
        overlay.getLocationInWindow(o);
        RectF r = new RectF(v[0] - o[0] - padding, v[1] - o[1] - padding,
                v[0] - o[0] + view.getWidth() + padding, v[1] - o[1] + view.getHeight() + padding);
        Path path = new Path();
        switch (shape) {
            case CIRCLE:
                path.addCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, Path.Direction.CW);
                break;
            case OVAL:
                path.addOval(r, Path.Direction.CW);
                break;
            case ROUND_RECTANGLE:
                path.addRoundRect(r, round, round, Path.Direction.CW);
                break;
            default:
                path.addRect(r, Path.Direction.CW);
                break;
        }
        return path;
    }
}
