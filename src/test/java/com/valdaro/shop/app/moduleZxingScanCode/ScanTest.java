/*
 * Tests the home screen's scan button under Robolectric, from camera permission through decoding
 * to QR login. Each test writes a temporary PNG (a QR code, or a blank frame for null) and puts
 * its path in the "valdaro.camera.image" system property. It then builds the scanner activity from
 * the intent home started for result and fires its preview surface callbacks by hand. Once the
 * scanner finishes, its result is handed back to home. The helpers run in the order loggedIn,
 * openScanner, untilFinished, answer, and loggedIn stores the new user in the static field me.
 * After each test the process is ended and the property cleared.
 */
package com.valdaro.shop.app.moduleZxingScanCode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valdaro.shop.app.ActivityLoginConfirm;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.pageLauncher.AccountSteps;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageMain.CatalogSteps;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.moduleZxingScanCode.activity.ActivityScanCode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.valdaro.shop.app.pageMain.CatalogSteps.launch;
import static com.valdaro.shop.app.pageMain.CatalogSteps.next;
import static com.valdaro.shop.app.pageMain.CatalogSteps.started;
import static com.valdaro.shop.app.pageMain.CatalogSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a code with the camera stand-in (it looks at the picture file named by a setting) and QR login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    /**
     * Name of the user made by the latest loggedIn call; the QR login test checks that the server
     * records this name for the scanned session.
     */
    private static String me;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class; the tests call TestApp.server() again to create
        // QR sessions and to build request URLs.
        TestApp.server();
    }

    @After
    public void endProcess() {
        CatalogSteps.endProcess();
        // Clearing the property keeps one test's picture from reaching the scanner of the next
        // test.
        System.clearProperty("valdaro.camera.image");
    }

    /** A picture of a QR code holding text (or of nothing, for null), as the camera would see it. */
    static String picture(String text) throws Exception {
        // new BitMatrix(240) is a 240 by 240 matrix with no bits set, so null gives an all-white
        // frame with nothing to decode; otherwise the QR encoder fills a matrix of the same size.
        BitMatrix m = text == null ? new BitMatrix(240) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Set modules become black (0) and clear ones white (0xFFFFFF), one pixel per
                // module, so the image keeps the matrix size.
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        // Each call makes a new temporary file, so pictures from earlier calls are never
        // overwritten; the returned path is what goes into the property.
        File f = File.createTempFile("camera", ".png");
        ImageIO.write(img, "png", f);
        return f.getPath();
    }

    static MainActivity_shouye loggedIn() {
        // Each call makes a fresh account and logs it in with the password "123456" after home is
        // launched.
        me = AccountSteps.newUser();
        MainActivity_shouye home = launch();
        TestApp.login(me, "123456");
        return home;
    }

    /** Taps the scan button with the camera allowed; the scanner opens and its preview comes up. */
    static ActivityScanCode openScanner(MainActivity_shouye home, String picture) {
        // The property is set before the tap, so the picture is in place by the time the scanner
        // is built.
        System.setProperty("valdaro.camera.image", picture);
        tap(home, R.id.titleSearch_btnScanCode);
        // Callers grant CAMERA first; without it, as the first test shows, the tap asks for the
        // permission instead of starting the scanner.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityScanCode.class.getName(), request.intent.getComponent().getClassName());
        // The scanner is built from the very intent home sent, so scanner.getIntent() can later be
        // passed to answer as the request.
        ActivityScanCode scanner = Robolectric.buildActivity(ActivityScanCode.class, request.intent).setup().get();
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.scan_preview);
        // Robolectric's fake surface holder only records callbacks, so surfaceCreated is called on
        // each one here to do what a real surface would do.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        return scanner;
    }

    /** The scanner's answer goes back to the home screen, as the system returns it. */
    static void answer(MainActivity_shouye home, ActivityScanCode scanner, Intent request) {
        // Replays the scanner's result code and data into home, matched to the original request by
        // its intent, then idles the main looper so home handles the result.
        shadowOf(home).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        TestApp.idle();
    }

    static void untilFinished(Activity a) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s of looper time, before the assertion fails.
        for (int i = 0; i < 200 && !a.isFinishing(); i++) {
            TestApp.idleFor(50);
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void scanButtonAsksForTheCameraAndReturnsTheDecodedCode() throws Exception {
        MainActivity_shouye home = loggedIn();
        System.setProperty("valdaro.camera.image", picture("{\"sid\":\"abc\"}"));
        tap(home, R.id.titleSearch_btnScanCode);
        // CAMERA is not granted yet, so the tap asks for it instead of opening the scanner.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The grant is recorded first and the result is then delivered by hand, as the system
        // would after the user allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Only after the grant does home start the scanner for a result.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityScanCode scanner = Robolectric.buildActivity(ActivityScanCode.class, request).setup().get();
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.scan_preview);
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        // the overlay: dim mask outside the frame, corner marks on it
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        scanner.findViewById(R.id.scan_viewfinder).draw(new Canvas(screen));
        // Pixel (0, 0) lies outside the frame, so it shows the mask: 0x80000000 is black at alpha
        // 0x80, about half opacity.
        assertEquals(0x80000000, screen.getPixel(0, 0));

        untilFinished(scanner);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The decoded text comes back unchanged in the SCAN_RESULT extra.
        assertEquals("{\"sid\":\"abc\"}", shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void scannedQrLoginIsConfirmedWithTheServer() throws Exception {
        // The QR session is created before logging in, and the scanned picture carries its sid as
        // {"sid": ...}.
        String sid = TestApp.server().newQrSession();
        MainActivity_shouye home = loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityScanCode scanner = openScanner(home, picture("{\"sid\":\"" + sid + "\"}"));
        untilFinished(scanner);
        answer(home, scanner, scanner.getIntent());

        // A result holding a session object makes home open the login confirm screen.
        ActivityLoginConfirm confirm = next(ActivityLoginConfirm.class);
        tap(confirm, R.id.loginConfirm_btnConfirm);
        assertTrue(confirm.isFinishing());
        assertEquals("登录成功", AccountSteps.toast());
        // The server's state for this sid should now name the logged-in user.
        Request get = new Request.Builder().url(TestApp.server().url() + "qrlogin/" + sid).build();
        try (Response r = new OkHttpClient().newCall(get).execute()) {
            JsonObject state = new Gson().fromJson(r.body().string(), JsonObject.class);
            assertEquals(me, state.get("userName").getAsString());
        }
    }

    @Test
    public void loggedOutScanAsksToLogInAndCancelledOrPlainScanOpensNothing() throws Exception {
        MainActivity_shouye home = launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(home, R.id.titleSearch_btnScanCode);
        // Logged out, the tap opens the login screen with a plain start, not a start for result.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_login.class.getName(), opened.getComponent().getClassName());

        // The process is ended so home can be launched again and logged in.
        CatalogSteps.endProcess();
        home = loggedIn();
        ActivityScanCode scanner = openScanner(home, picture(null));
        // A blank picture has nothing to decode, so after 500 ms the scanner is still open.
        TestApp.idleFor(500);
        assertFalse(scanner.isFinishing());
        // Going back cancels with no result intent, and home opens nothing.
        scanner.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        assertNull(shadowOf(scanner).getResultIntent());
        answer(home, scanner, scanner.getIntent());
        assertFalse(started(ActivityLoginConfirm.class));

        // A code that is not a session object still finishes the scanner, yet home opens no
        // confirm screen.
        scanner = openScanner(home, picture("6901234567892"));
        untilFinished(scanner);
        answer(home, scanner, scanner.getIntent());
        assertFalse(started(ActivityLoginConfirm.class));
    }
}
