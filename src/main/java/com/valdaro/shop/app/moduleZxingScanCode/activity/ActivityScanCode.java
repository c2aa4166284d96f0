/*
 * Scans a code: the camera preview under the ViewfinderView overlay, frames decoded with ZXing on
 * a background thread until one holds a code. The text goes back as the "SCAN_RESULT" extra with
 * RESULT_OK; back leaves with RESULT_CANCELED.
 */
package com.valdaro.shop.app.moduleZxingScanCode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.moduleZxingScanCode.camera.CameraManager;
import com.valdaro.shop.app.moduleZxingScanCode.view.ResultPointForwarder;
import com.valdaro.shop.app.moduleZxingScanCode.view.ViewfinderView;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class ActivityScanCode extends Activity implements SurfaceHolder.Callback {

    /**
     * DECODE asks the decode thread to work on a frame; the other two codes report back to
     * resultHandler on the main thread.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    /**
     * True once the preview surface exists. onResume then starts the camera at once; otherwise it
     * waits for surfaceCreated.
     */
    private boolean hasSurface;
    private HandlerThread decodeThread;
    /**
     * Runs decode on decodeThread. Both are null while paused, which resultHandler checks before
     * asking for another frame.
     */
    private Handler decodeHandler;
    private MultiFormatReader reader;

    /**
     * 解码结果回到主线程：成功返回结果，失败再取一帧
     */
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Success returns the decoded text and closes. A failure asks for one more frame,
            // unless onPause has already cleared decodeHandler.
            if (msg.what == DECODE_SUCCEEDED) {
                setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", (String) msg.obj));
                finish();
            } else if (msg.what == DECODE_FAILED && decodeHandler != null) {
                cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        viewfinderView = (ViewfinderView) findViewById(R.id.scan_viewfinder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The viewfinder draws from the camera manager, so it is set before the view is drawn.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.scan_preview)).getHolder();
        // A surface that still exists from before is used directly; otherwise this activity
        // registers as a callback and initCamera runs from surfaceCreated.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The decode thread is stopped and its handler cleared first, so a late DECODE_FAILED no
        // longer requests frames.
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        // The preview stops before the driver closes; the next onResume builds a new
        // CameraManager.
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        // The callback is removed only while still waiting for a surface, since it stays
        // registered otherwise.
        if (!hasSurface) {
            ((SurfaceView) findViewById(R.id.scan_preview)).getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps the camera from starting twice if the surface is reported again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume waits for a new surface.
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder holder) {
        // Returns early if the camera is already open, so a repeated call starts no second decode
        // thread.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
        } catch (IOException e) {
            // Without a camera nothing can be scanned, so the screen shows an error and closes.
            new ToastHelper(this).show(getString(R.string.scan_camera_error));
            finish();
            return;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Only QR codes are looked for, and text is read as UTF-8. Points found during decoding
        // are forwarded to the viewfinder to draw.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointForwarder(viewfinderView));
        reader = new MultiFormatReader();
        // Hints are set once here, and decodeWithState reuses them for every frame.
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        cameraManager.startPreview();
        viewfinderView.clearResultBitmap();
        // Asks for a single frame. Each later frame is requested only after a failed decode, so at
        // most one frame is decoded at a time.
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
    }

    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        Result result = null;
        // A null source skips decoding and counts as a failed frame.
        if (source != null) {
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // 这一帧没有可识别的码
            } finally {
                // In finally, so the reader's state is cleared between frames whether or not this
                // frame decoded.
                reader.reset();
            }
        }
        if (result != null) {
            // The result is posted to resultHandler because decode runs on the decode thread,
            // while setResult and finish run on the main thread.
            resultHandler.obtainMessage(DECODE_SUCCEEDED, result.getText()).sendToTarget();
        } else {
            resultHandler.sendEmptyMessage(DECODE_FAILED);
        }
    }
}
