/*
 * Drives the QR scan screen without a real camera. signedIn restarts the app-server stub and
 * stores a seed token. scan builds CaptureActivity, reaches the Camera held by its CaptureFragment
 * through reflection and feeds the preview callback one frame from frameOf. That frame is an NV21
 * image of the text's QR code. The tests then check the bind outcome: the live view started with
 * the device stored, the screen finishing on a refused code, or a failure dialog when the token is
 * empty.
 */
package com.uuzuche.lib_zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.dorlanor.live.pro.Host;
import com.dorlanor.live.pro.ui.Screens;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The scan screen reads a QR code from the camera's picture, binds the camera it names, loads its abilities and opens its live view. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void scannedCodeBindsTheCameraAndOpensItsLiveView() throws Exception {
        Application app = signedIn();
        CaptureActivity capture = scan("bind:860000000000002:DLA1700000002");

        // A one-slot array lets the lambda keep the started intent for the checks after the wait.
        Intent[] live = new Intent[1];
        assertTrue("the live view did not open", Screens.await(() -> (live[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals("com.torneren.V3.DeviceLiveActivity", live[0].getComponent().getClassName());
        assertEquals("860000000000002", PhoneUtils.getImei());
        assertEquals("DLA1700000002", PhoneUtils.getSn());
        assertEquals(1, PhoneUtils.getDeviceFunction().getLive()); // camera B: live view, no rear camera
        assertEquals(0, PhoneUtils.getDeviceFunction().getRear());
        assertTrue(capture.isFinishing());
    }

    @Test
    public void codeTheServerRefusesAsLockedClosesTheScreenUnbound() throws Exception {
        signedIn();
        CaptureActivity capture = scan("bind:869999999999999:NOSUCHCAM");
        assertTrue("the screen stayed open", Screens.await(capture::isFinishing));
        // getSn may be null when nothing was bound; null and empty both count as unbound.
        assertEquals("", PhoneUtils.getSn() == null ? "" : PhoneUtils.getSn());
    }

    @Test
    public void codeScannedWhileSignedOutShowsTheFailureDialog() throws Exception {
        Application app = signedIn();
        // An empty token stands for signed out while the server stub stays up.
        PreferencesUtils.saveString(app, "token", ""); // signed out
        scan("bind:860000000000002:DLA1700000002");
        assertTrue("no answer to the scan", Screens.await(() -> ShadowDialog.getLatestDialog() instanceof UnBindDeviceDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    private static Application signedIn() throws Exception {
        stubs.server.AppServer.stop(); // a fresh server: the seed's cameras, none bound by an earlier test
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort());
        Application app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
        PreferencesUtils.saveString(app, "token", "seed-token-13800138000"); // signed in as the seed user
        PreferencesUtils.saveString(app, "phone_num", "13800138000");
        return app;
    }

    /** Opens the scan screen and shows its camera the QR code of the text. */
    private static CaptureActivity scan(String text) throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Idling the main looper runs posted setup work before the fragment's camera field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // camera is a private field of CaptureFragment, read by reflection from the fragment in
        // fl_zxing_container.
        Field cameraField = CaptureFragment.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(capture.getSupportFragmentManager().findFragmentById(com.uuzuche.lib_zxing.R.id.fl_zxing_container));
        // The frame is built at the camera's preview size, so its byte layout matches the frames
        // the callback expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameOf(text, size.width, size.height));
        return capture;
    }

    /** A camera frame (NV21) showing the QR code of the text, black on white in the middle. */
    private static byte[] frameOf(String text, int width, int height) throws Exception {
        // The code spans three quarters of the shorter side; 640 by 480 gives a side of 360.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size Y plane followed by interleaved chroma at quarter resolution, 1.5
        // bytes per pixel: 640 by 480 needs 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 0xff makes the whole picture white, and chroma 0x80 from the Y plane's end onward
        // is neutral, so the frame has no colour.
        Arrays.fill(frame, (byte) 0xff);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        // left and top centre the code: 640 by 480 with side 360 gives left 140 and top 60.
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Only the Y plane is written; a set module turns black at row (top + y) times
                    // width plus column left + x.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
