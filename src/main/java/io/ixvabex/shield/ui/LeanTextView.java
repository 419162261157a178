/*
 * Draws its text rotated by degrees about the view's centre, and grows the measured box so the
 * rotated text fits. setDegrees asks for both a new layout and a redraw, because a new angle
 * changes both the size and the drawing.
 */
package io.ixvabex.shield.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 倾斜绘制的文字（套餐卡片角标上的折扣）。
 */
public class LeanTextView extends AppCompatTextView {
    private int degrees;

    public LeanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
        requestLayout();
        invalidate();
    }

    /** The box holds the rotated text whole: the bounds of the text's own box turned by degrees. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 100×20 box at 45° gives ceil(100·0.707 + 20·0.707) = 85 for both width and
        // height; at 0° the size is unchanged.
        double cos = Math.abs(Math.cos(Math.toRadians(degrees)));
        double sin = Math.abs(Math.sin(Math.toRadians(degrees)));
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // The second super.onMeasure call, with EXACTLY specs, makes the rotated size the measured
        // size.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) Math.ceil(w * cos + h * sin), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) Math.ceil(w * sin + h * cos), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The text is rotated about the centre of the enlarged box, so the turned text stays
        // inside it.
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
