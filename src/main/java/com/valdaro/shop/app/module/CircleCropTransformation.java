/*
 * A Glide bitmap transformation that crops the source to a centered square and draws it as a
 * circle with a stroked border. The constructor converts the border width from dp to pixels using
 * the system display density, then sets up the border paint. transform passes each decoded bitmap
 * to createCircleBitmap, which draws onto a pooled ARGB_8888 bitmap when one is available. getId
 * includes width and color in the cache key.
 */
package com.valdaro.shop.app.module;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;

/**
 * 把图片裁剪成带边框的圆形
 */
public class CircleCropTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    private Paint borderPaint;
    private float borderWidth;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param borderWidthDp 边框宽度，dp单位
     * @param color 边框颜色
     */
    public CircleCropTransformation(Context context, int borderWidthDp,
                                    int color) {
        super(context);
        // 屏幕密度
        float density = Resources.getSystem().getDisplayMetrics().density;
        // 屏幕密度 * 宽度
        borderWidth = density * borderWidthDp;

        borderPaint = new Paint();
        borderPaint.setDither(true); // 设置边框防抖动
        borderPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        borderPaint.setColor(color); // 设置画笔颜色
        borderPaint.setStyle(Style.STROKE); // 设置填充样式
        borderPaint.setStrokeWidth(borderWidth); // 设置画笔宽度
    }

    /**
     * 变为圆形
     */
    private Bitmap createCircleBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform) {
        // 1 原生图片不能是null
        if (toTransform == null) {
            // A null source yields a null result, and nothing is taken from the pool.
            return null;
        }

        // 2 按照较短边来取边长
        int size = (int) (Math.min(toTransform.getWidth(),
                toTransform.getHeight()) - (borderWidth / 2));
        // 3 获取居中正方形的起点
        int x = (toTransform.getWidth() - size) / 2;
        // For example, a 200x100 source with a 6 px border gives size (int)(100 - 3) = 97, x = 51
        // and y = 1.
        int y = (toTransform.getHeight() - size) / 2;

        // 4 获取一张正方形
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

        // 从复用池获取
        Bitmap acquired = pool.get(size, size, Config.ARGB_8888);
        // 作为画布的图片
        Bitmap result;
        // 如果没有获取到
        if (acquired == null) {
            result = Bitmap.createBitmap(size, size, Config.ARGB_8888);// 创建一个bitmap作为画布的图片
        } else {
            result = acquired;
        }

        Canvas canvas = new Canvas(result);// 新建一个画布
        Paint paint = new Paint();
        Shader shader = new BitmapShader(squared, TileMode.CLAMP,
                TileMode.CLAMP);
        paint.setShader(shader); // 设置着色器
        paint.setAntiAlias(true); // 防止出锯齿
        float r = size / 2f; // 半径
        canvas.drawCircle(r, r, r, paint); // 绘制圆形图片
        if (borderPaint != null) {
            // Shrinking the radius by half the stroke keeps the border inside the bitmap: with
            // size 97 and a 6 px stroke, r = 48.5 and the stroke spans 42.5 to 48.5.
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);// 边框绘制
        }
        return result;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform,
                          int outWidth, int outHeight) {

        // outWidth and outHeight are ignored, so the output size follows the source's shorter
        // side.
        return createCircleBitmap(pool, toTransform);// 传递图片
    }

    @Override
    public String getId() {
        // The id holds the border width and color, so each border is cached apart.
        return getClass().getName() + "," + borderWidth + "," + borderPaint.getColor();
    }
}
