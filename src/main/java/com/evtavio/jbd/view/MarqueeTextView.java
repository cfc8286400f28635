/*
 * Draws its text itself at a horizontal offset x instead of through TextView layout, because
 * onDraw never calls super. init records the screen and text widths and puts x at the right edge.
 * setProgress sets the pixels moved per frame. Each onDraw paints, moves x and invalidates again,
 * so frames keep coming.
 */
package com.evtavio.jbd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 跑马灯文字：从屏幕右边进入，向左移动，完全移出左边后再从右边开始
 */
public class MarqueeTextView extends TextView {
    private float screenWidth; // 屏幕宽度
    private float textWidth; // 文字宽度
    private float x; // 当前绘制位置
    private int speed; // 每帧移动的距离

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after the text is set, because textWidth is measured once here from the current
     * text.
     */
    public void init(WindowManager windowManager, int color) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        setTextColor(color);
        textWidth = getPaint().measureText(getText().toString());
        x = screenWidth;
    }

    public void setProgress(int speed) {
        this.speed = speed;
    }

    public void startScroll() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // Centres the glyphs vertically: ascent is negative, so (height − ascent − descent) / 2 is
        // the baseline that puts the text's middle at half the view height.
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
        canvas.drawText(getText().toString(), x, y, paint);
        x -= speed;
        // Wraps only once the text's right end has passed the left edge. For example, with width
        // 1080, text 200 and speed 20, x goes 1080, 1060 and so on, until it is below −200, then
        // returns to 1080.
        if (x < -textWidth) {
            x = screenWidth;
        }
        invalidate();
    }
}
