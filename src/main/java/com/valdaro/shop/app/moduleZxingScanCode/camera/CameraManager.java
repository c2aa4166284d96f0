// Stand-in for the camera (a device): preview frames come from the picture named by -Dvaldaro.camera.image.
package com.valdaro.shop.app.moduleZxingScanCode.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 相机管理。This machine has no camera: as its stand-in, the preview frames are the picture in the
 * file named by the system property "valdaro.camera.image", turned into the luminance (Y) plane a
 * camera preview frame starts with, so the decoding works on them as on real frames.
 */
public final class CameraManager {

    private final Context context;
    /**
     * Luminance of the loaded picture, one byte per pixel, row by row, frameWidth bytes per row;
     * null means the driver is closed, which isOpen, startPreview, getFramingRect and
     * getFramingRectInPreview all test.
     */
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    private boolean previewing;
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Reads the picture path from the system property valdaro.camera.image and throws IOException
     * when it is unset or BitmapFactory cannot decode the file; a missing file fails in
     * FileInputStream, which throws FileNotFoundException, a subclass of IOException.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        String path = System.getProperty("valdaro.camera.image");
        if (path == null) {
            throw new IOException("no camera");
        }
        InputStream in = new FileInputStream(path);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            // Closing in finally releases the file even when decoding throws.
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("no camera");
        }
        frameWidth = bitmap.getWidth();
        frameHeight = bitmap.getHeight();
        int[] pixels = new int[frameWidth * frameHeight];
        // Copies the pixels as packed ARGB ints, row-major with stride frameWidth, so pixel (x, y)
        // lands at index y * frameWidth + x.
        bitmap.getPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);
        frame = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xff;
            int g = (pixels[i] >> 8) & 0xff;
            int b = pixels[i] & 0xff;
            // Weights red, green and blue in thousandths and ignores alpha; for example r=200,
            // g=100, b=50 gives (59800 + 58700 + 5700) / 1000 = 124. White gives 255, which the
            // byte cast stores as -1 with the same bits.
            frame[i] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
        }
    }

    public synchronized boolean isOpen() {
        return frame != null;
    }

    public synchronized void closeDriver() {
        frame = null;
        framingRect = null;
    }

    public synchronized void startPreview() {
        // A preview can only start on an open driver; on a closed one previewing stays false.
        previewing = frame != null;
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /**
     * 取一帧：handler 收到 what=message, arg1=宽, arg2=高, obj=帧数据
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (previewing) {
            // Sends the same frame array on every call, so any receiver that writes into it
            // changes the frames that follow.
            handler.obtainMessage(message, frameWidth, frameHeight, frame).sendToTarget();
        }
    }

    /**
     * 屏幕上的取景框（像素），居中的正方形，边长为屏幕短边的 5/8；相机未打开时为 null
     */
    public synchronized Rect getFramingRect() {
        if (frame == null) {
            return null;
        }
        // Computed once and cached; closeDriver clears the cache so the next open measures again.
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Multiplying before dividing keeps the precision: on a 1080x1920 screen side = 1080 *
            // 5 / 8 = 675, left = (1080 - 675) / 2 = 202, top = (1920 - 675) / 2 = 622, giving
            // Rect(202, 622, 877, 1297).
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * 帧中参与解码的区域：整帧
     */
    public synchronized Rect getFramingRectInPreview() {
        // Builds a new Rect on every call, so callers may change it freely.
        return frame == null ? null : new Rect(0, 0, frameWidth, frameHeight);
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        // Crops to the whole frame, without a horizontal flip (the last argument); data must hold
        // at least width * height bytes, and width and height must be at least the frame's size,
        // or PlanarYUVLuminanceSource rejects the crop.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
