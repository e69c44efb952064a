/*
 * Keeps a clip Path that matches the view's size and type, and clips the ImageView's own drawing
 * to it in onDraw. The type field starts at 0, so the default shape is a circle.
 */
package com.lanvelio.headline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle (type 0) or a rounded rectangle (type 1); works for any Drawable.
 */
public class RoundImageView extends ImageView {

    private final Path path = new Path();
    private int type;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置变长或圆形: 0 circle, 1 rounded corners.
     */
    public void setType(int type) {
        this.type = type;
        // Uses the current size, which is 0 x 0 before layout; onSizeChanged rebuilds the path
        // once the real size is known.
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    private void updatePath(int w, int h) {
        path.reset();
        if (type == 0) {
            // A centered circle sized to the shorter side, e.g. 200 x 100 gives radius 50 at (100,
            // 50); any type other than 0 takes the rounded-rectangle branch.
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            // Corners of 5 dp, e.g. 15 px at density 3.
            float r = 5 * getResources().getDisplayMetrics().density;
            path.addRoundRect(new RectF(0, 0, w, h), r, r, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        // Restoring the canvas keeps the clip from covering anything drawn after onDraw.
        canvas.restoreToCount(save);
    }
}
