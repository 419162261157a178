/*
 * Draws its own text as a one-line ticker. Text that fits the view's width is drawn still at the
 * left edge. Wider text is drawn as two copies, a gap apart, that move right two pixels per frame,
 * and each moving frame invalidates to request the next. When the first copy passes the right
 * edge, both copies jump back to the left and motion pauses for one second until resumeScroll
 * restarts it. Setting new text measures it again and restarts from the starting positions.
 */
package io.ixvabex.shield.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class HorizontalScrollTextView extends AppCompatTextView {
    private String displayText = "";
    private Paint textPaint;
    /**
     * Measured pixel width of displayText, which onDraw compares with the view width to decide
     * whether to scroll.
     */
    private float textWidth;
    private float scrollPos1; // 第一个副本的位置
    private float scrollPos2; // 第二个副本的位置
    private final float scrollStep = 2f; // 每帧滚动距离
    private final float scrollGap = 25f; // 副本之间的间距（空格）
    private boolean isScrolling;
    /**
     * Only onDraw sets this, so startScroll does nothing before the first draw.
     */
    private boolean needScroll;
    /** Starts the next scroll cycle after a cycle's one-second pause. */
    private final Runnable resumeScroll = () -> {
        isScrolling = true;
        invalidate();
    };

    public HorizontalScrollTextView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        textPaint = getPaint();
        if (textPaint != null) {
            textPaint.setColor(getTextColors().getDefaultColor());
        }
        // 初始化文本
        displayText = getText().toString();
        if (!TextUtils.isEmpty(displayText)) {
            textWidth = textPaint != null ? textPaint.measureText(displayText) : 0;
        }
        resetScrollPosition();
    }

    private void resetScrollPosition() {
        scrollPos1 = 0;
        // The second copy starts one text width plus the gap left of the first, so a 300 px text
        // puts it at -325.
        scrollPos2 = -textWidth - scrollGap;
        isScrolling = true;
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // 获取新文本并重置滚动位置
        displayText = text == null ? "" : text.toString();
        textWidth = getPaint().measureText(displayText);
        resetScrollPosition();
    }

    @Override
    public void setTextColor(int textColor) {
        super.setTextColor(textColor);
        if (textPaint != null) {
            textPaint.setColor(textColor);
        }
        invalidate(); // 强制重绘文字
    }

    @Override
    public boolean isFocused() {
        // Always reports focus, whatever the real state.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 计算文本垂直居中的 Y 坐标
        Paint.FontMetricsInt fontMetrics = getPaint().getFontMetricsInt();
        // Baseline that centers the glyph box: with top -30, bottom 8 and height 100 this gives
        // (100 - 8 + 30) / 2 = 61.
        int y = (getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;

        // 如果文本宽度小于等于视图宽度，不需要滚动，直接绘制文本
        if (textWidth <= getWidth()) {
            needScroll = false;
            canvas.drawText(displayText, 0, y, getPaint());
        } else {
            needScroll = true;
            // 绘制两个副本
            canvas.drawText(displayText, scrollPos1, y, getPaint());
            canvas.drawText(displayText, scrollPos2, y, getPaint());

            if (isScrolling) {
                scrollPos1 += scrollStep;
                scrollPos2 += scrollStep;

                // 当第一个副本完全移出视图时，重置到左侧等待
                if (scrollPos1 > getWidth()) {
                    // 第一个副本移回左侧
                    scrollPos1 = -textWidth - scrollGap;
                    // 第二个副本紧接在第一个之后（有间隙）
                    scrollPos2 = scrollPos1 - textWidth - scrollGap;
                    // Example with a 300 px text in a 200 px view: once the first copy passes 200
                    // it moves to -325 and the second to -650, so both wait off-screen on the left
                    // during the pause.
                    isScrolling = false;

                    // 延迟一秒开始新滚动
                    postDelayed(resumeScroll, 1000);
                } else {
                    invalidate(); // 触发下一帧动画
                }
            }
        }
    }


    /**
     * Resumes from the current positions and never resets them.
     */
    public void startScroll() {
        if (needScroll) {
            isScrolling = true;
            invalidate();
        }
    }

    public void stopScroll() {
        // Scrolling stops at the next frame and keeps its current position; a restart pending after
        // a cycle's pause is dropped.
        isScrolling = false;
        removeCallbacks(resumeScroll);
    }
}
