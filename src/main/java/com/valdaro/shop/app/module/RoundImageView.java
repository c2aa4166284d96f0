/*
 * Draws its drawable clipped to a circle inside a square view. onMeasure shrinks the view to a
 * square, and onDraw paints the drawable into an offscreen bitmap, masks it with a cached filled
 * circle and draws the result at the origin. Mask building, masking and the final draw all share
 * one paint, so each step resets or clears it first. The static loadResizedImage is independent of
 * the view and loads a URL into a Fresco SimpleDraweeView at a requested size.
 */
package com.valdaro.shop.app.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 圆形图片控件
 *
 */
public class RoundImageView extends AppCompatImageView {
    private Paint paint;
    /**
     * Half the smaller measured side; for example 300x201 gives 100, so the view becomes 200x200
     * and an odd side loses one pixel.
     */
    private int radius;

    //使用xfermode取图片与圆形蒙版的交集
    private Xfermode xfermode;
    /**
     * Built from the radius at first draw and cached; rebuilt when the radius changes.
     */
    private Bitmap circleBitmap;

    public RoundImageView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Used for layout inflation; both constructors must call initPaint because the drawing code
     * uses paint and xfermode without null checks.
     */
    public RoundImageView(Context context, AttributeSet attr) {
        super(context, attr);
        initPaint();
    }

    // 获取应用圆形蒙版的Bitmap
    private Bitmap applyCircleMask(Drawable drawable, Bitmap circleMask) {

        // The bitmap and the drawable's bounds are both the 2*radius square of the view, whatever
        // the drawable's intrinsic size.
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        // Drawables with no intrinsic size, such as a plain color, report -1 here and get no
        // bitmap; onDraw then fails on the null and draws nothing.
        if (!(intrinsicWidth > 0 && intrinsicHeight > 0)) {
            return null;
        }

        /**
         * 下面的代码只关心两件事： 用圆形蒙版的Bitmap，得到输出的圆形的图片， 用Xfermode的图形混合模式，来取两者的交集
         */
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is stretched to fill the square, so a non-square image is distorted rather
        // than cropped.
        drawable.setBounds(0, 0, radius * 2, radius * 2);
        drawable.draw(canvas);

        paint.reset();
        // DST_IN keeps the drawable's pixels only where the mask is opaque, which leaves
        // everything outside the circle transparent.
        paint.setXfermode(xfermode);

        canvas.drawBitmap(circleMask, 0, 0, paint);
        // Cleared because onDraw reuses this paint for the final drawBitmap; without this, the
        // result would be masked again onto the view's canvas.
        paint.setXfermode(null);

        return bitmap;
    }

    private void initPaint() {
        paint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    public static void loadResizedImage(SimpleDraweeView sdv, String url, int width, int height) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height)).build();
        PipelineDraweeControllerBuilder builder = Fresco
                .newDraweeControllerBuilder();
        // Passing the old controller lets Fresco reuse it, and ResizeOptions makes the image
        // decode at about width by height pixels.
        builder.setOldController(sdv.getController());
        builder.setControllerListener(new BaseControllerListener<>());
        builder.setImageRequest(request);
        sdv.setController(builder.build());
    }

    /**
     * 获取一个圆形Bitmap
     *
     * @return Bitmap
     */
    private Bitmap getCircleBitmap() {
        // Rebuilt when the size changes; for example, radius 100 and then 80 compares a width of
        // 200 against 160.
        if (null == circleBitmap || circleBitmap.getWidth() != radius * 2) {
            circleBitmap = Bitmap.createBitmap(radius * 2, radius * 2,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circleBitmap);
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(radius, radius, radius, paint);
        }
        return circleBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A missing drawable, or a zero radius (createBitmap rejects zero sizes), throws here; the
        // catch prints the trace and the frame stays empty.
        try {
            canvas.drawBitmap(
                    applyCircleMask(getDrawable(), getCircleBitmap()), 0, 0,
                    paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 指明view的大小，方形
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width > height) {
            radius = height / 2;
        } else {
            radius = width / 2;
        }
        // Replaces the size that super measured with the 2*radius square that the bitmaps in
        // onDraw assume.
        setMeasuredDimension(radius * 2, radius * 2);
    }
}
