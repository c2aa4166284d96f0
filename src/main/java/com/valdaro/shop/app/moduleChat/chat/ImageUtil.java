/*
 * Decodes a picture file scaled down by a power-of-two sample size, which is chosen from the
 * picture's bounds before any pixels are read.
 */
package com.valdaro.shop.app.moduleChat.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 本地图片缩略图
 */
public class ImageUtil {

    /**
     * 按采样率解码，使宽×高不超过 maxNumOfPixels；解码失败返回 null
     */
    public static Bitmap loadBitmap(String path, int maxNumOfPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the width and height are filled in; no bitmap is
        // allocated.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubling the sample size quarters the pixel count. The long cast keeps large products
        // from overflowing int.
        while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxNumOfPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
