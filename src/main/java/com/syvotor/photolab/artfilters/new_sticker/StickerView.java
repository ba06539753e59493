/*
 * All drawing and hit testing go through one Matrix that maps bitmap pixels to view coordinates.
 * setWaterMark resets the placement, and place centres the bitmap once the view has a size,
 * whichever of those two happens last. ACTION_DOWN picks a mode. Each ACTION_MOVE then applies to
 * the matrix only the change since the previous event, which is kept in mLastX and mLastY. On
 * delete, the view is removed from its parent before the listener is told.
 */
package com.syvotor.photolab.artfilters.new_sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

// A bitmap on the photo: drag moves it, the bottom-right handle scales and rotates it, the top-left
// mark deletes it. Frame and marks show only while it is focusable (the sticker in use).
public class StickerView extends View {

    public interface OnStickerDeleteListener {
        void onDelete(StickerView stickerView);
    }

    /**
     * MARK_RADIUS is both the drawn radius of the two marks and their touch radius, in pixels.
     */
    private static final float MARK_RADIUS = 24;
    private static final int NONE = 0, DRAG = 1, HANDLE = 2;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDeletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keeps place from applying the starting position again on later size changes, which would
     * undo the user's moves.
     */
    private boolean mPlaced;
    private int mMode = NONE;
    private float mLastX, mLastY;
    private OnStickerDeleteListener mOnStickerDeleteListener;

    public StickerView(Context context) {
        super(context);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3);
        mDeletePaint.setColor(Color.RED);
        mHandlePaint.setColor(Color.BLUE);
        setFocusable(true);
    }

    /**
     * A new bitmap clears mPlaced so that it is centred again. If the view has no size yet, place
     * returns at once and onSizeChanged centres the bitmap later.
     */
    public void setWaterMark(Bitmap bitmap) {
        mBitmap = bitmap;
        mPlaced = false;
        place();
    }

    public void setOnStickerDeleteListener(OnStickerDeleteListener listener) {
        mOnStickerDeleteListener = listener;
    }

    // The drawn bounds, in the parent's coordinates
    public RectF getContentRect() {
        RectF rect = new RectF();
        if (mBitmap != null) {
            mMatrix.mapRect(rect, new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()));
            rect.offset(getLeft(), getTop());
        }
        return rect;
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // Redraws so the frame and marks appear or disappear as soon as focusability changes.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    // Centred, at most half the view's width
    private void place() {
        if (mPlaced || mBitmap == null || getWidth() == 0) {
            return;
        }
        // For example, with a view 1000 wide and a bitmap 800 wide, the scale is 1000/2/800 =
        // 0.625. The bitmap is drawn 500 wide with its left edge at (1000-500)/2 = 250. A bitmap
        // 300 wide keeps scale 1, so small bitmaps are never enlarged.
        float scale = Math.min(1f, getWidth() / 2f / mBitmap.getWidth());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        mPlaced = true;
        invalidate();
    }

    // Corners of the bitmap as drawn: top-left, top-right, bottom-right, bottom-left
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        mMatrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, null);
        if (isFocusable()) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last corner back to the first, which closes the frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], mFramePaint);
            }
            // The delete mark sits on the top-left corner and the handle on the bottom-right. Both
            // move with the corners as the sticker rotates.
            canvas.drawCircle(c[0], c[1], MARK_RADIUS, mDeletePaint);
            canvas.drawCircle(c[4], c[5], MARK_RADIUS, mHandlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !isFocusable()) {
            // Returning false lets a sticker with no bitmap, or one that is not focusable, pass
            // touches on to the views below it.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete mark is tested before the handle, so where the two circles overlap on
                // a very small sticker, delete wins.
                if (Math.hypot(x - c[0], y - c[1]) <= MARK_RADIUS) {
                    ((ViewGroup) getParent()).removeView(this);
                    if (mOnStickerDeleteListener != null) {
                        mOnStickerDeleteListener.onDelete(this);
                    }
                    return true;
                }
                if (Math.hypot(x - c[4], y - c[5]) <= MARK_RADIUS) {
                    mMode = HANDLE;
                } else if (getContentRect().contains(x + getLeft(), y + getTop())) {
                    mMode = DRAG;
                } else {
                    // Returning false on ACTION_DOWN means the rest of this gesture is not
                    // delivered to this view.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                } else if (mMode == HANDLE) {
                    // Scale by the change of distance from the centre, rotate by the change of angle
                    RectF bounds = getContentRect();
                    // The centre is converted back into this view's coordinates, where the touch
                    // points are.
                    float cx = bounds.centerX() - getLeft(), cy = bounds.centerY() - getTop();
                    // For example, with the centre at (100,100), a last point of (150,100) and a
                    // new point of (200,100), the scale is 100/50 = 2 with 0 degrees, so the
                    // sticker doubles. A new point of (100,150) instead gives scale 1 and 90
                    // degrees.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(mLastX - cx, mLastY - cy));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(mLastY - cy, mLastX - cx));
                    mMatrix.postScale(scale, scale, cx, cy);
                    mMatrix.postRotate(degrees, cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                break;
        }
        // The point is also stored on ACTION_DOWN, so the first ACTION_MOVE measures its change
        // from where the touch went down.
        mLastX = x;
        mLastY = y;
        return true;
    }
}
