/*
 * Checks the QR card and the scanner against real ZXing encoding and decoding. The card's bitmap
 * is read back to its encoded text, and a saved JPEG is decoded again. Scans are driven by feeding
 * CaptureActivity's camera synthetic preview frames built by frame. scanFromMine plays the whole
 * round trip: it opens the scanner from the Mine page, fires the surface callbacks so the camera
 * opens, pushes frames, and hands the scanner's result back to the Mine page through
 * receiveResult. Each test then inspects what the Mine page started or showed. A provider that
 * refuses inserts replaces the media store for the failure case.
 */
package com.selvalio.baisexingqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvalio.Zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * My QR card, and the scan from the Mine page. The camera is the host's part: the test
 * hands CaptureActivity's camera a preview frame (NV21) that shows a QR code; the decoding is real.
 */
@RunWith(RobolectricTestRunner.class)
public class ColleagueQrTest extends ContactsTestSupport {

    /** A camera preview frame (NV21, grey) of the given size showing the text as a QR code. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 holds a full-size luminance plane followed by interleaved chroma at a quarter of
        // the resolution, so 3/2 bytes per pixel; a 640x480 preview gives 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Every luminance byte starts white; the next line sets the chroma bytes after
        // width*height to 128, the neutral value, so the frame carries no colour.
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // A null text leaves a blank frame with no code, used to check that such a frame does not
        // end the scan.
        if (text != null) {
            // The code takes three quarters of the shorter side and is centred: for 640x480 the
            // side is 360, left is 140 and top is 60.
            int side = Math.min(width, height) * 3 / 4;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        // Dark modules are written as luminance 0 into the Y plane only; the
                        // chroma stays neutral.
                        frame[(top + y) * width + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    /** Opens 扫一扫 from the Mine page; the camera sees each frame in turn; returns the Mine page's request. */
    private static ShadowActivity.IntentForResult scanFromMine(Sz_OneselfActivity mine, String... frames) throws Exception {
        click(mine, R.id.tv_saoyisao);
        // The scanner must be started for a result with request code 100, the code under which its
        // answer is later handed back to the Mine page.
        ShadowActivity.IntentForResult request = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(100, request.requestCode);
        // Starting for a result also lands in the started-activity queue; taking it out here
        // leaves that queue to what the Mine page starts after the scan, which the tests read
        // next.
        shadowOf(mine).getNextStartedActivity();

        final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // The test framework never creates the surface on its own, so each registered callback is
        // told by hand; the camera is checked as open straight after.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The preview size is read from the opened camera so that each frame has the dimensions
        // the decoder expects.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        assertNotNull("the camera is open", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        for (String text : frames) {
            // Delivers the bytes to whatever preview callback the scanner registered, as a real
            // camera would.
            shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
            if (text != null) {
                // A frame with a code ends the scan once decoding on the scanner's own thread is
                // done, so the wait polls isFinishing.
                waitUntil("the scan's end", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return capture.isFinishing();
                    }
                });
            } else {
                // Once the decoding thread is past the frame and the main thread past its answer,
                // the scan goes on.
                final boolean[] past = new boolean[1];
                Handler decoding = ReflectionHelpers.getField(capture, "decodeHandler");
                // The marker runs only after the decoding thread has handled every earlier
                // message, then posts to the main thread so that it also waits behind any answer
                // already queued there; both queues run in order.
                decoding.post(new Runnable() {
                    @Override
                    public void run() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                past[0] = true;
                            }
                        });
                    }
                });
                waitUntil("the frame decoded", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return past[0];
                    }
                });
                assertFalse("a frame without a code does not end the scan", capture.isFinishing());
            }
        }
        // The scanner must end with RESULT_OK; its result Intent is then passed to the Mine page
        // as a returning result, because the scanner was built apart from the Mine page's own
        // start.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(mine).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return request;
    }

    /** The text of the QR code in the picture. */
    private static String read(Bitmap picture) throws Exception {
        // Reads all ARGB pixels and decodes them with ZXing's readers; decode throws when no code
        // is found, which fails the calling test.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
    }

    @Test
    public void myCardShowsMyCodeAndIsSavedToTheGallery() throws Exception {
        logIn(ZHANG);
        Sz_OneselfActivity mine = launch(Sz_OneselfActivity.class);
        click(mine, R.id.imageVie);
        ErWeiMaActivity card = launch(ErWeiMaActivity.class, opened(mine, ErWeiMaActivity.class));
        assertEquals("张明华医生", text(card, R.id.tv_yisheng_name));

        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_erweima)).getDrawable()).getBitmap();
        // The card encodes the wpt_af_ prefix followed by the doctor's id; the colleague scan uses
        // the same form.
        assertEquals("wpt_af_" + ZHANG, read(code));

        // The gallery (the media store) is the host's part: the picture's entry gets this stream.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        Uri picture = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // With the next insert id set, the entry the save inserts gets the URI built above, so the
        // stream registered for that URI receives the written bytes.
        shadowOf(card.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(card.getContentResolver()).registerOutputStream(picture, gallery);
        click(card, R.id.iv_more);
        // The more button opens a dialog menu whose save item writes the picture.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.popsave).performClick();
        assertEquals("成功保存到相册", waitForToastText("成功保存到相册"));
        byte[] jpeg = gallery.toByteArray();
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertTrue("a JPEG was written", jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        assertEquals("the saved picture holds the code", "wpt_af_" + ZHANG,
                read(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length)));
        // After a save, a media-scanner broadcast must name the same entry's URI.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(picture, scan.getData());
    }

    @Test
    public void scanningAColleaguesCardOpensTheirResume() throws Exception {
        logIn(ZHANG);
        Sz_OneselfActivity mine = launch(Sz_OneselfActivity.class);
        scanFromMine(mine, "wpt_af_" + LI);
        Intent resume = shadowOf(mine).getNextStartedActivity();
        assertEquals(JianliActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(LI, resume.getLongExtra("targetid", 0));
        final JianliActivity his = launch(JianliActivity.class, resume);
        waitUntil("the resume", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "李晓燕".equals(text(his, R.id.tv_name));
            }
        });
    }

    @Test
    public void aCodeThatIsNoCardIsNotRecognised() throws Exception {
        logIn(ZHANG);
        Sz_OneselfActivity mine = launch(Sz_OneselfActivity.class);
        // A blank frame first must leave the scan running; then a URL code ends it, but the Mine
        // page does not take it for a card, shows the not-recognised toast and starts nothing.
        scanFromMine(mine, null, "http://www.example.com/");
        assertEquals("无法识别", waitForToastText("无法识别"));
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    /** A media store that makes no entry, as when the storage permission is denied. */
    public static class DeniedMediaStore extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // A null URI from insert is the answer that the save reports as failed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aCardTheGalleryRefusesIsReportedNotSaved() throws Exception {
        logIn(ZHANG);
        ErWeiMaActivity card = launch(ErWeiMaActivity.class);
        // Registered after launch and before the save, under the media store's authority, so the
        // save's insert reaches this provider.
        Robolectric.setupContentProvider(DeniedMediaStore.class, MediaStore.AUTHORITY);
        click(card, R.id.iv_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.popsave).performClick();
        assertEquals("保存失败", waitForToastText("保存失败"));
        // Nothing saved means no media-scanner broadcast is sent.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
