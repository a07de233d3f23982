package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the PointerSpeedometer gauge of the SpeedView library (not served by any
 * registry): a plain view that holds the speed it is moved to and draws it as a number.
 * speedTo sets the speed at once; the duration is not animated.
 */
public class PointerSpeedometer extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float speed;

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(48f);
    }

    public void speedTo(float speed, long moveDuration) {
        // The value is stored unclamped here. The library's gauge keeps the speed within its
        // minimum and maximum, which are 0 and 100 by default.
        this.speed = speed;
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(String.valueOf(Math.round(speed)), getWidth() / 2f, getHeight() / 2f, paint);
    }
}
