/*
 * A stroked yellow circle whose visibility is controlled through Animatable. start and stop flip
 * running and ask for a redraw, and draw paints only while running is true. Nothing animates over
 * time; running only decides whether the ring is drawn.
 */
package com.torteren.secondmoveliveproject.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * The ring drawn round a seated user's avatar while the halo runs; nothing while it is stopped.
 */
public class HeadHaloDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public HeadHaloDrawable(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        // Three dp converted to pixels with the screen density, e.g. 9 px at density 3.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFDE00);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!running) return;
        Rect b = getBounds();
        // The stroke is centred on the circle's path, so subtracting the full stroke width keeps
        // it inside the bounds. With 100×80 bounds and a 9 px stroke, the radius is 40 − 9 = 31.
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f - paint.getStrokeWidth(), paint);
    }

    @Override
    public void start() {
        running = true;
        // invalidateSelf asks the drawable's callback, usually the hosting view, to draw again, so
        // the ring appears or vanishes at once.
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter go to the paint and take effect at the next draw.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because most of the bounds, everything but the ring, stays
        // uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
