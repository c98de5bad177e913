// Small working replacement for the SpinKit library's Circle spinner, which no registry here serves:
// twelve dots on a circle, one of them lit, the lit dot moving round while the drawable runs.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class Circle extends Drawable implements Animatable {
    private static final int DOTS = 12;
    private static final long STEP_MS = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable next = this::invalidateSelf;
    private long startedAt = -1;

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float dot = radius / 6f;
        // The lit dot moves one place every 100 ms, while the library's Circle instead scales each
        // of its dots up and down in turn.
        int lit = startedAt < 0 ? 0 : (int) ((SystemClock.uptimeMillis() - startedAt) / STEP_MS % DOTS);
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            paint.setAlpha(i == lit ? 255 : 80);
            canvas.drawCircle(bounds.exactCenterX() + (float) Math.sin(angle) * (radius - dot),
                    bounds.exactCenterY() - (float) Math.cos(angle) * (radius - dot), dot, paint);
        }
        if (isRunning()) {
            scheduleSelf(next, SystemClock.uptimeMillis() + STEP_MS);
        }
    }

    @Override
    public void start() {
        startedAt = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        startedAt = -1;
        unscheduleSelf(next);
    }

    @Override
    public boolean isRunning() {
        return startedAt >= 0;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
