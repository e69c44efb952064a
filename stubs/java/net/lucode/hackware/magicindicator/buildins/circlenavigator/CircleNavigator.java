// Stand-in for the MagicIndicator tab/indicator library (net.lucode.hackware.magicindicator), written from this project's callers.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/** A row of count dots, centred; the current page's dot is filled, the others outlined. */
public class CircleNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius, spacing;
    private int count, current;

    public CircleNavigator(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        paint.setStrokeWidth(density);
    }

    public void setCircleCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (count * 2 * radius + Math.max(0, count - 1) * spacing + 2 * paint.getStrokeWidth());
        int h = (int) (2 * radius + 2 * paint.getStrokeWidth());
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = 2 * radius + spacing;
        float x = (getWidth() - (count * step - spacing)) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }

    /**
     * The library moves the filled dot with the scroll offset; here scrolling is ignored and the
     * dot moves only on onPageSelected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
