/*
 * Draws an image through a matrix rebuilt on every draw: first the fit that centres the picture
 * wholly inside the view, then the outer matrix that gestures and animations change. Pinches scale
 * the outer matrix about the focus point, one-finger drags translate it, and animateMatrixTo and
 * animateMaskTo interpolate the outer matrix and the clip rectangle. getImageBound maps the
 * picture's own bounds through the same combined matrix, so it reports what is on screen.
 */
package com.elririo.sdk.widget.gallery;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a picture fitted to the view, zoomed by pinching and moved by dragging. The outer matrix
 * applies on top of the fit; the mask, when set, clips what is drawn.
 */
public class PinchImageView extends ImageView {
    /**
     * Holds only the user's zoom and pan. The fit is never stored, so a new size or a new drawable
     * refits on the next draw without touching this matrix.
     */
    private final Matrix outerMatrix = new Matrix();
    /**
     * Null means no clipping; animateMaskTo replaces it with a new rectangle on each frame.
     */
    private RectF mask;
    /**
     * Last pointer position seen, used as the origin of the next one-finger move's delta.
     */
    private float lastX;
    private float lastY;
    private final ScaleGestureDetector scaleDetector;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each factor is relative to the previous scale event, so post-multiplying builds
                // up the zoom: two events of 1.1 give 1.21.
                outerMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    /**
     * Returns the fit followed by the outer matrix: points are mapped by the fit first, then by
     * the outer matrix. With no drawable, no positive intrinsic width, or a view not yet laid out,
     * the fit stays identity and only the outer matrix applies.
     */
    private Matrix currentMatrix() {
        Matrix matrix = new Matrix();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
            RectF fit = new RectF();
            PinchImageUtil.scaleRectInContainer(new RectF(0, 0, getWidth(), getHeight()),
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), ScaleType.FIT_CENTER, fit);
            // Maps the picture's own bounds onto the fitted rectangle; because both have the same
            // aspect ratio, FILL gives a uniform scale plus a translation.
            PinchImageUtil.rectTranslateMatrix(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()), fit, matrix);
        }
        matrix.postConcat(outerMatrix);
        return matrix;
    }

    /**
     * Where the picture is drawn, in view coordinates; result may be null.
     */
    public RectF getImageBound(RectF result) {
        // Writes into result when it is given, so callers can reuse one rectangle, and returns it
        // either way.
        RectF bound = result == null ? new RectF() : result;
        Drawable drawable = getDrawable();
        // With no drawable the rectangle is empty at the origin and maps to a single point.
        bound.set(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(), drawable == null ? 0 : drawable.getIntrinsicHeight());
        currentMatrix().mapRect(bound);
        return bound;
    }

    /**
     * Animates only the outer matrix; the fit is still applied on top at draw time. Entries are
     * interpolated one by one, which for a plain scale and translation moves linearly from the
     * current state to target.
     */
    public void animateMatrixTo(Matrix target, long duration) {
        final float[] from = new float[9];
        final float[] to = new float[9];
        // Both ends are copied now, so later changes to target do not affect this run.
        outerMatrix.getValues(from);
        target.getValues(to);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    // At f = 0.5, a scale entry going from 1 to 3 is 2.
                    values[i] = from[i] + (to[i] - from[i]) * f;
                }
                outerMatrix.setValues(values);
                invalidate();
            }
        });
        animator.start();
    }

    public void animateMaskTo(RectF target, long duration) {
        // With no mask the animation starts from the whole view, so the clip shrinks from full
        // size toward target.
        final RectF from = mask == null ? new RectF(0, 0, getWidth(), getHeight()) : new RectF(mask);
        final RectF to = new RectF(target);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // Each edge moves linearly: a left edge going from 0 to 100 is at 50 when f is
                // 0.5.
                mask = new RectF(from.left + (to.left - from.left) * f, from.top + (to.top - from.top) * f,
                        from.right + (to.right - from.right) * f, from.bottom + (to.bottom - from.bottom) * f);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, including the ones the drag branch below also uses.
        scaleDetector.onTouchEvent(event);
        // Only single-pointer moves pan, so a two-finger pinch does not also drag the picture as
        // its focus shifts.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            outerMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // When the first pointer lifts while another stays down, the lifting pointer is still
        // index 0 in this event, so the one that stays, at index 1, becomes the drag origin.
        // Without this the next move would jump by the distance between the fingers.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        // Always true, so the view keeps receiving the rest of the gesture after ACTION_DOWN.
        return super.onTouchEvent(event) || true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw, so a new drawable or a new view size takes effect on the next
        // draw without any other hook.
        setImageMatrix(currentMatrix());
        if (mask != null) {
            // save and restore keep the clip to this draw, so it does not carry over into later
            // drawing on the same canvas.
            canvas.save();
            canvas.clipRect(mask);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Geometry helpers that currentMatrix uses to build the fit.
     */
    public static class PinchImageUtil {

        /**
         * Places a width x height rect in container as scaleType does (FIT_CENTER, CENTER_CROP or
         * plain centering).
         */
        public static void scaleRectInContainer(RectF container, float width, float height, ScaleType scaleType, RectF result) {
            // FIT_CENTER takes the smaller ratio so the whole picture fits, CENTER_CROP takes the
            // larger so it covers the container, and any other type, or a zero or negative size,
            // keeps scale 1. A 200 by 100 picture in a 100 by 100 container gives sx 0.5 and sy 1,
            // so FIT_CENTER gives 100 by 50, centred with top 25 and bottom 75.
            float scale = 1f;
            if (width > 0 && height > 0) {
                float sx = container.width() / width;
                float sy = container.height() / height;
                if (scaleType == ScaleType.FIT_CENTER) {
                    scale = Math.min(sx, sy);
                } else if (scaleType == ScaleType.CENTER_CROP) {
                    scale = Math.max(sx, sy);
                }
            }
            float w = width * scale;
            float h = height * scale;
            result.set(container.centerX() - w / 2, container.centerY() - h / 2, container.centerX() + w / 2, container.centerY() + h / 2);
        }

        /**
         * The matrix that maps from onto to.
         */
        public static void rectTranslateMatrix(RectF from, RectF to, Matrix result) {
            // FILL scales each axis on its own, so from lands exactly on to.
            result.setRectToRect(from, to, Matrix.ScaleToFit.FILL);
        }
    }
}
