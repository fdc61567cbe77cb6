// Stand-in for uCrop (com.yalantis.ucrop, the PictureSelector fork), not on Maven Central: centre crop to the target aspect ratio, no gestures.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** Dims the area outside the crop box and draws its frame and grid. */
public class OverlayView extends View {
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint circlePaint = new Paint();
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private boolean circleDimmedLayer;
    private boolean dragSmoothToCenter;
    private int gridRows = 2;
    private int gridColumns = 2;
    private float targetAspectRatio;

    public OverlayView(Context context) {
        super(context);
        dimPaint.setColor(0x8c000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xffffffff);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x80ffffff);
        circlePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Package-private here, while uCrop's OverlayView exposes it publicly.
     */
    void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        invalidate();
    }

    /**
     * Stored but without effect in this stub, whose crop box never moves.
     */
    public void setDragSmoothToCenter(boolean dragSmoothToCenter) {
        this.dragSmoothToCenter = dragSmoothToCenter;
    }

    public void setDimmedColor(int color) {
        dimPaint.setColor(color);
    }

    public void setDimmedStrokeWidth(int width) {
        circlePaint.setStrokeWidth(width);
    }

    public void setCircleStrokeColor(int color) {
        circlePaint.setColor(color);
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
    }

    public void setCropGridRowCount(int rows) {
        gridRows = rows;
    }

    public void setCropGridColumnCount(int columns) {
        gridColumns = columns;
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (w == 0 || h == 0) return;
        float boxW = w;
        float boxH = h;
        if (targetAspectRatio > 0) {
            if (w / h > targetAspectRatio) boxW = h * targetAspectRatio;
            else boxH = w / targetAspectRatio;
        }
        RectF box = new RectF((w - boxW) / 2, (h - boxH) / 2, (w + boxW) / 2, (h + boxH) / 2);
        canvas.drawRect(0, 0, w, box.top, dimPaint);
        canvas.drawRect(0, box.bottom, w, h, dimPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, dimPaint);
        canvas.drawRect(box.right, box.top, w, box.bottom, dimPaint);
        // Only an oval outline over the box is drawn here; uCrop dims everything outside the
        // circle, including the box's corners.
        if (circleDimmedLayer) canvas.drawOval(box, circlePaint);
        if (showCropGrid) {
            for (int i = 1; i <= gridRows; i++) {
                float y = box.top + box.height() * i / (gridRows + 1);
                canvas.drawLine(box.left, y, box.right, y, gridPaint);
            }
            for (int i = 1; i <= gridColumns; i++) {
                float x = box.left + box.width() * i / (gridColumns + 1);
                canvas.drawLine(x, box.top, x, box.bottom, gridPaint);
            }
        }
        if (showCropFrame) canvas.drawRect(box, framePaint);
    }
}
