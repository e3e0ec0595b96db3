// Stand-in for the DotProgressBar library (com.github.silvestrpredko:dot-progress-bar), which no registry serves.
// It has only the members the app calls: a row of dots, one of them lit, the lit dot moving on while the view shows.
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotProgressBar extends View {

    private static final long STEP_MILLIS = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotAmount = 5;
    private int startColor = Color.BLACK;
    /** 1 moves the lit dot to the right, -1 to the left. */
    private int direction = 1;
    private int litDot;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            litDot = (litDot + direction + dotAmount) % dotAmount;
            invalidate();
            if (getVisibility() == VISIBLE) postDelayed(this, STEP_MILLIS);
        }
    };

    public DotProgressBar(Context context) {
        super(context);
    }

    /**
     * This stub ignores the XML attributes, unlike the library, which reads the dot amount,
     * colours and direction from them; here the field defaults apply.
     */
    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void changeDotAmount(int amount) {
        dotAmount = Math.max(1, amount);
        litDot = 0;
        invalidate();
    }

    public void changeAnimationDirection(int animationDirection) {
        direction = animationDirection < 0 ? -1 : 1;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        removeCallbacks(step);
        if (visibility == VISIBLE) postDelayed(step, STEP_MILLIS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(Math.max(1, width / (dotAmount * 2)), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / dotAmount;
        float radius = Math.min(cell, getHeight()) / 3f;
        for (int i = 0; i < dotAmount; i++) {
            paint.setColor(startColor);
            paint.setAlpha(i == litDot ? 255 : 80);
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, i == litDot ? radius * 1.3f : radius, paint);
        }
    }
}
