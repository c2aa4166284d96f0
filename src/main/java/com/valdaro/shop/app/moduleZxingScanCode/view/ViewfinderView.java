/*
 * Draws the scanning overlay on top of the camera preview: a dimmed mask outside the framing
 * rectangle from the camera manager, corner brackets, a scan line moving down the frame, a hint
 * text and the candidate points the decoder reports. Candidate points arrive through
 * addPossibleResultPoint into a set that onDraw swaps out on each pass. Each batch is therefore
 * drawn once as large opaque dots and once more, smaller and fainter, on the following pass. While
 * no result bitmap is set, onDraw schedules its own repaint of the frame area every 10 ms, which
 * keeps the animation running.
 */
package com.valdaro.shop.app.moduleZxingScanCode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.moduleZxingScanCode.camera.CameraManager;
import com.valdaro.shop.app.pageDetail.settings.ScreenMetrics;

import java.util.Collection;
import java.util.HashSet;

public final class   ViewfinderView extends View {


    private CameraManager cameraManager;
    private Paint paint;
    /**
     * When non-null, the view stops animating and shows this bitmap inside the frame, over a mask
     * in resultColor; clearResultBitmap returns the view to scanning mode.
     */
    private Bitmap resultBitmap;
    private final int maskColor; //扫描框以外区域的颜色
    private final int resultColor;
    private final int possibleResultColor;
    /**
     * Holds the points reported since the last draw; onDraw replaces it with a fresh set whenever
     * it is non-empty.
     */
    private Collection<ResultPoint> possibleResultPoints;
    /**
     * Holds the batch drawn on the previous pass, which is redrawn once more as smaller faded
     * dots; it is null when the previous pass had no points.
     */
    private Collection<ResultPoint> lastResultPoints;

    /**
     * Set on the first draw that has a framing rectangle, so the scan line starts at that frame's
     * top.
     */
    boolean initialized; //动画效果需要重复画的部分，必须要在onDraw方法调用一次完整的初始化

    private int cornerLength;//四个角画的线的长度
    private Context context;

    /**
     * Static, so every instance uses the density taken by the most recently constructed one.
     */
    private static float density;//屏幕密度


    private int frameBottom;
    private int scanLineY; //扫描线当前位置Y坐标，初始为取景框的顶部
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;
        this.context = context;
        // This is 20 dp in pixels; at density 2.0 each corner bar is 40 px long.
        cornerLength = (int) (20 * density);

        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        possibleResultColor=resources.getColor(R.color.possible_result_points);


        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    /**
     * Invalidates so the next draw goes back to the mask, corners and moving scan line.
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Adds a possible result point ({@link ResultPoint}) to be drawn briefly on
     * the viewfinder
     *
     * @param point point the point to add to our result list
     */
    public void addPossibleResultPoint(ResultPoint point) {
        // The point is only queued here; it is drawn on the next onDraw pass, offset by the
        // frame's top-left corner.
        possibleResultPoints.add(point);
    }

    @Override
    public void onDraw(Canvas canvas) {

        Rect frame = cameraManager.getFramingRect();
        // With no frame, nothing is drawn and no repaint is scheduled, so drawing resumes only
        // when something else invalidates the view.
        if (frame == null) {
            return;
        }

        if (!initialized) {
            initialized = true;
            scanLineY = frame.top;
            frameBottom=frame.bottom;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        // 绘制填充扫描框以外的四个区域
        paint.setColor(resultBitmap != null ? resultColor : maskColor);// 扫描框半透明背景颜色
        // Four bands cover everything but the frame: above it, left of it, right of it and below
        // it. The +1 on the right and bottom leaves the column at frame.right and the row at
        // frame.bottom unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(0xFF);
            // Alpha is forced to full because the paint still carries the alpha of the mask
            // colour.
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {


            //画四个角
            paint.setColor(getResources().getColor(R.color.crn0));

            // Each corner gets two 5 px bars, one horizontal and one vertical, each cornerLength
            // long and running inward from that corner of the frame.
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 5, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 5, frame.top + cornerLength, paint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 5, paint);
            canvas.drawRect(frame.right - 5, frame.top, frame.right, frame.top + cornerLength, paint);
            canvas.drawRect(frame.left, frame.bottom - 5, frame.left + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 5, frame.bottom, paint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom - 5, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 5, frame.bottom - cornerLength, frame.right, frame.bottom, paint);


            // Draw the moving scan line to show decoding is active
            scanLineY += 5; //扫描线移动速度
            // The line advances 5 px per pass and wraps to the top once it reaches the bottom.
            // With top 100 and bottom 400 that takes 60 passes, about 0.6 s at best at the 10 ms
            // repaint interval.
            if (scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }
            // A 4 px tall bar centred on scanLineY and inset 15 px from each side of the frame.
            canvas.drawRect(frame.left + 15, scanLineY - 2, frame.right - 15, scanLineY+2, paint);//移动的扫描线


            //画二维码提示文字
            int textSize=12;
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize * density);
            // setAlpha must come after setColor because setColor replaces the alpha; the hint is
            // drawn in white at alpha 90 of 255.
            paint.setAlpha(90);
            paint.setTypeface(Typeface.create("System", Typeface.BOLD));
            paint.setTextAlign(Paint.Align.CENTER);

            ScreenMetrics metrics=new ScreenMetrics(context);
            // With centre alignment, x is half the screen width from ScreenMetrics and the
            // baseline sits 30 dp below the frame.
            canvas.drawText("将二维码放入框内，即可自动扫描", metrics.width/2, frame.bottom + 30 * density, paint);


            //画取景框中的识别点
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastResultPoints;
            // A new set is swapped in here, so points added after this line go to the next pass
            // and not to the batch being drawn now.
            if (currentPossible.isEmpty()) {
                lastResultPoints = null;
            } else {
                possibleResultPoints = new HashSet<ResultPoint>(5);
                lastResultPoints = currentPossible;
                paint.setAlpha(0xFF);
                paint.setColor(possibleResultColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                }
            }
            // currentLast was captured before the swap, so it holds the previous pass's batch.
            if (currentLast != null) {
                paint.setColor(possibleResultColor);
                paint.setAlpha(0x7F);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                }
            }

            // Request another update at the animation interval, repainting only the framing rect,
            // not the entire viewfinder mask.
            //动画效果,局部刷新取景框部分
            postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * Must be called before the view is first drawn, since onDraw calls getFramingRect without a
     * null check.
     */
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }
}
