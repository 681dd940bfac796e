/*
 * Checks under Robolectric that the Scanner activity is declared in the manifest and, once built
 * with the camera permission granted and two fake cameras listed, shows a DecoratedBarcodeView and
 * opens camera 1, the back one, without raising a dialog or finishing.
 */
package com.obdabex.seller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.obdabex.seller.etc.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /** Robolectric's camera stands in for the phone's: a front camera (0) and a back one (1). */
    @Test
    public void scannerIsDeclaredAndOpensTheBackCameraBehindItsBarcodeView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, Scanner.class);
        // getActivityInfo throws NameNotFoundException for an activity missing from the manifest,
        // so an undeclared Scanner already fails here, before the assertion.
        assertNotNull(app.getPackageManager().getActivityInfo(name, 0));
        // Granted before the activity is built, so the scanner finds the permission already held
        // when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, camera(Camera.CameraInfo.CAMERA_FACING_FRONT));
        ShadowCamera.addCameraInfo(1, camera(Camera.CameraInfo.CAMERA_FACING_BACK));

        Scanner scanner = Robolectric.buildActivity(Scanner.class, new Intent().setComponent(name)).setup().get();

        assertTrue(scanner.findViewById(R.id.zxing_barcode_scanner) instanceof DecoratedBarcodeView);
        // Polls with the main looper pumped, for up to about five seconds (500 tries, 10 ms
        // apart), until the back camera was the last one opened.
        TestSupport.awaitTrue(() -> ShadowCamera.getLastOpenedCameraId() == 1);
        // One more pass, so an error dialog or finish() posted after the camera opened has run
        // before the two checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertFalse(scanner.isFinishing());
    }

    private static Camera.CameraInfo camera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        return info;
    }
}
