package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** 可双指缩放、单指拖动的图片; 图片先按比例完整显示在视图中央 */
public class TouchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final PointF down = new PointF();
    private boolean multiTouch;
    private final ScaleGestureDetector scaleDetector;
    private float maxZoom = 3f;
    private float zoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                float factor = target / zoom;
                zoom = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** 按比例缩放到完整显示并居中 */
    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
                || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - scale * d.getIntrinsicWidth()) / 2,
                (getHeight() - scale * d.getIntrinsicHeight()) / 2);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    private RectF imageRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** 图片比视图小时居中, 否则不让边缘离开视图 */
    private void fixTranslation() {
        RectF r = imageRect();
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            last.set(event.getX(), event.getY());
            down.set(event.getX(), event.getY());
            multiTouch = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                fixTranslation();
            }
            last.set(event.getX(), event.getY());
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            multiTouch = true;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            last.set(event.getX(remaining), event.getY(remaining));
            break;
        case MotionEvent.ACTION_UP:
            // 没有移动的单指轻点当作点击
            if (!multiTouch && Math.abs(event.getX() - down.x) < 10 && Math.abs(event.getY() - down.y) < 10) {
                performClick();
            }
            break;
        default:
            break;
        }
        return true;
    }

    /** direction<0: 能否向左边缘方向移动; >0: 能否向右边缘方向移动 */
    public boolean canScrollHorizontallyFroyo(int direction) {
        RectF r = imageRect();
        if (r.width() <= getWidth() + 1) {
            return false;
        }
        if (direction < 0) {
            return r.left < -1;
        }
        return r.right > getWidth() + 1;
    }
}
