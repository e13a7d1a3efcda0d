/*
 * Opens the back camera on a SurfaceView, sends its preview frames one at a time to a background
 * HandlerThread for QR decoding, and returns the first text found. onResume starts the decode
 * thread and opens the camera once a surface exists, either at once or from surfaceCreated.
 * onPause closes the camera and quits the thread, so every resume builds a new thread. Frames run
 * in a loop: requestFrame registers a one-shot callback, onPreviewFrame posts the decode to the
 * thread, and the main thread then either calls handleResult or asks for another frame. The
 * finished flag ends the loop and stops the camera from being reopened.
 */
package com.selvalio.Zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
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
import com.selvalio.Base.BaseActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.ToastUtils;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫: reads a QR code through the back camera.
 * <p>
 * Started for result by Sz_OneselfActivity (request code 100). Preview frames are taken one at a
 * time and decoded on a background thread; the first decoded text is returned as the String extra
 * "result" with RESULT_OK (the caller accepts "wpt_af_&lt;doctorId&gt;" codes made by ErWeiMaActivity).
 * Back leaves without a result.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Delay between two focus runs when the camera has no continuous focus. */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private SurfaceView surfaceView;
    /**
     * True between surfaceCreated and surfaceDestroyed; tells onResume whether it can open the
     * camera now or must wait for the callback.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * Preview size read after the parameters are applied; the decoder needs it to read the raw
     * frame bytes.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * True only when the camera has plain auto focus and no continuous mode, so focus has to be
     * started again and again by hand.
     */
    private boolean autoFocusLoop;
    /**
     * Set once a result is delivered; from then on, openCamera, requestFrame and onPreviewFrame do
     * nothing.
     */
    private boolean finished;

    /**
     * Created on the main thread, so anything posted to it, such as focus repeats and decode
     * results, runs on the UI thread.
     */
    private final Handler mainHandler = new Handler();
    private HandlerThread decodeThread;
    /**
     * Set to null in onPause, so frames that arrive late see null and are dropped.
     */
    private Handler decodeHandler;

    /**
     * Kept as a field so closeCamera can remove a focus run that is still pending before the
     * camera is released.
     */
    private final Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            requestAutoFocus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceView = $(R.id.preview_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = surfaceView.getHolder();
        // When the surface outlived the pause, surfaceCreated will not come again, so the camera
        // is opened directly.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        // The callback is removed only when no surface exists; while the surface is alive it stays
        // registered, so surfaceDestroyed can still reset hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guard against opening twice when the surface is created again.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        // Returns at once if the camera is already open or a result has been delivered.
        if (camera != null || finished) {
            return;
        }
        try {
            int cameraId = findBackCamera();
            // findBackCamera returns -1 when no camera faces back; the no-argument open is then
            // used.
            camera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            camera.setDisplayOrientation(getDisplayOrientation(cameraId));
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is preferred because the camera keeps focusing by itself; auto mode
            // needs the manual loop, and with neither mode available the mode is left as is and no
            // focus calls are made.
            autoFocusLoop = false;
            if (focusModes != null) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    autoFocusLoop = true;
                }
            }
            camera.setParameters(parameters);
            // Read back after setParameters so the values are the ones the camera actually uses.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            cameraFailed();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            cameraFailed();
            return;
        }
        // The focus and frame loops start only after the preview has started.
        if (autoFocusLoop) {
            requestAutoFocus();
        }
        requestFrame();
    }

    /**
     * finish without setResult, so the caller receives RESULT_CANCELED.
     */
    private void cameraFailed() {
        closeCamera();
        ToastUtils.showTextToast(context, "无法打开相机，请检查相机权限");
        finish();
    }

    private void closeCamera() {
        // Removes a pending focus run first; requestAutoFocus also returns when camera is null, so
        // a late run cannot reach a released camera.
        mainHandler.removeCallbacks(autoFocusRunnable);
        if (camera != null) {
            try {
                // Errors from stopping are only logged, so release and the reset to null always
                // run.
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            camera.release();
            camera = null;
        }
    }

    private int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the index of the first back-facing camera.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    /** Rotation that makes the preview upright on the current screen orientation. */
    private int getDisplayOrientation(int cameraId) {
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // Falls back to 90 degrees when no camera index is known.
        int orientation = 90;
        if (cameraId >= 0) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            orientation = info.orientation;
        }
        // Example: a sensor at 90 degrees with the screen at ROTATION_0 gives 90; at ROTATION_90
        // it gives (90 - 90 + 360) % 360 = 0; at ROTATION_270 it gives (90 - 270 + 360) % 360 =
        // 180.
        return (orientation - degrees + 360) % 360;
    }

    private void requestAutoFocus() {
        // The loop stops once the camera is closed or the focus mode does not need it.
        if (camera == null || !autoFocusLoop) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    // Posts the next focus run 1.5 s later, whether or not focusing succeeded, so
                    // focus runs again every cycle.
                    mainHandler.postDelayed(autoFocusRunnable, AUTO_FOCUS_INTERVAL_MS);
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            // If autoFocus throws, the same delay is used to retry.
            mainHandler.postDelayed(autoFocusRunnable, AUTO_FOCUS_INTERVAL_MS);
        }
    }

    /** Asks the camera for the next preview frame. */
    private void requestFrame() {
        // A one-shot callback gives one frame per request, and the next request comes only after
        // the last frame is decoded, so at most one frame is in flight.
        if (camera != null && !finished) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Local copies, because onPause can clear decodeHandler and a reopened camera can change
        // the preview size while the decode is queued.
        final Handler handler = decodeHandler;
        if (handler == null || finished) {
            return;
        }
        final int width = previewWidth;
        final int height = previewHeight;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the decode thread; only the result is passed back to the main thread.
                final String text = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed frame leads straight to a request for the next frame, so
                        // scanning goes on until a code is read or the activity pauses.
                        if (text != null) {
                            handleResult(text);
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the decoded text to the caller and closes.
     */
    void handleResult(String text) {
        // Ignores a second result that was queued before the first one closed the camera.
        if (finished) {
            return;
        }
        // Set before closeCamera so no new frame is requested while the activity is closing.
        finished = true;
        closeCamera();
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Decodes a QR code from one camera preview frame.
     *
     * @param data   the frame in a planar YUV format whose first width*height bytes are the
     *               luminance (the camera's default NV21, or YV12)
     * @param width  frame width in pixels
     * @param height frame height in pixels
     * @return the code's text, or null when the frame holds no readable QR code
     */
    public static String decode(byte[] data, int width, int height) {
        // The luminance plane needs width*height bytes: a 640x480 frame needs at least 307200
        // bytes, while a full NV21 frame of that size has 460800.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        // Crops the whole frame and does not mirror it (reverseHorizontal is false).
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Only QR codes are tried, and their bytes are read as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(bitmap, hints);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
