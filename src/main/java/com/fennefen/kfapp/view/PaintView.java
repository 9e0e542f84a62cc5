/*
 * Collects touch strokes into a Path that is drawn live over an off-screen white ARGB bitmap. When
 * the finger lifts, the finished stroke is burned into that bitmap so it stays. The bitmap and its
 * canvas are made lazily by the getter, or again on each size change, which copies the old image
 * into the new one. The getter returns the live cache itself, so later strokes and clear() change
 * the bitmap a caller already holds, until a resize replaces it.
 */
package com.fennefen.kfapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A signature pad: finger strokes are drawn in black onto a white bitmap that
 * {@link #getCachebBitmap()} hands out.
 */
public class PaintView extends View {
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    /**
     * The previous touch point, kept for the next MOVE's curve.
     */
    private float lastX;
    private float lastY;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(6f);
    }

    /** The drawn signature; a blank white bitmap when nothing has been drawn yet. */
    public Bitmap getCachebBitmap() {
        // Before layout the view measures 0×0, so at least a 1×1 bitmap is made, because
        // createBitmap rejects zero sizes; the next size change replaces it.
        if (cacheBitmap == null) {
            createCache(Math.max(getWidth(), 1), Math.max(getHeight(), 1));
        }
        return cacheBitmap;
    }

    /** Wipes the signature. */
    public void clear() {
        // This also drops a stroke still in progress; if no cache exists yet, there is nothing to
        // wipe.
        path.reset();
        if (cacheCanvas != null) {
            cacheCanvas.drawColor(Color.WHITE);
        }
        invalidate();
    }

    private void createCache(int w, int h) {
        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        cacheCanvas.drawColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size, such as while the view is hidden, keeps the old cache, because createBitmap
        // rejects zero dimensions.
        if (w > 0 && h > 0) {
            Bitmap old = cacheBitmap;
            createCache(w, h);
            if (old != null) {
                // The old drawing is copied to the top-left of the fresh white bitmap, so growing
                // adds white margins and shrinking crops the right and bottom.
                cacheCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        // The stroke still under the finger is painted over the cached ones.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the midpoint the end point, which
                // smooths the line: last (10,10) and now (20,30) curve to (15,20).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // Called for its side effect, so cacheCanvas exists even if no size change has
                // happened yet.
                getCachebBitmap();
                cacheCanvas.drawPath(path, paint);
                path.reset();
                break;
            default:
                break;
        }
        // Stored after every event, DOWN included, so the first MOVE curves from the touch-down
        // point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
