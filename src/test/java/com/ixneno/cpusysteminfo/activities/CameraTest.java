/*
 * Tests of the camera screen. addCamera registers a camera under an id, opens it once to store its
 * picture sizes, focal length, focus, flash and zoom parameters, then releases it, so the screen
 * reads these values when it opens the same ids. The tests check the texts derived from them and
 * that the camera the screen holds is released on destroy.
 */
package com.ixneno.cpusysteminfo.activities;

import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.ixneno.cpusysteminfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import static com.ixneno.cpusysteminfo.activities.Screens.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /** A camera as the phone reports it, with the given picture sizes, focal length and focus modes. */
    private static void addCamera(int id, int facing, String pictureSizes, String focalLength, String focusModes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("picture-size-values", pictureSizes);
        parameters.set("focal-length", focalLength);
        parameters.set("focus-mode-values", focusModes);
        // The first focus mode listed becomes the current one. The flash and zoom values are the
        // same for every camera added.
        parameters.set("focus-mode", focusModes.split(",")[0]);
        parameters.set("flash-mode-values", "off,auto,on");
        parameters.set("flash-mode", "auto");
        parameters.set("zoom-supported", "true");
        parameters.set("zoom-ratios", "100,200,400");
        camera.setParameters(parameters);
        camera.release();
    }

    @Test
    public void showsBothCamerasFlashZoomAndModes() throws Exception {
        // Back 4000x3000 is 12,000,000 pixels, shown as 11.7 MP. Front 1600x1200 is 1,920,000
        // pixels, shown as 1.9 MP. Both fit dividing by 1,024,000 and rounding to one decimal.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "4000x3000,1920x1080", "4.38", "auto,continuous-picture");
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "1600x1200", "2.2", "fixed");
        // With the flash feature reported, flash_back shows Yes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);

        Camera_Activity screen = Screens.open(R.id.camera);

        // Lists appear in List.toString form. The zoom value 4.0 x is the largest ratio, 400,
        // divided by 100.
        String[][] shown = {
                {"11.7 MP", text(screen, R.id.resolution)}, {"1.9 MP", text(screen, R.id.resolution1)},
                {"Yes", text(screen, R.id.flash_back)}, {"Yes", text(screen, R.id.zoom_sp)},
                {"[off, auto, on]", text(screen, R.id.flash_modes)}, {"4.38 mm", text(screen, R.id.foc_len)},
                {"[auto, continuous-picture]", text(screen, R.id.focus_md)}, {"auto", text(screen, R.id.flash_md)},
                {"auto", text(screen, R.id.flash_front)}, {"2.2 mm", text(screen, R.id.flash_len)},
                {"[fixed]", text(screen, R.id.focus_md1)}, {"[100, 200, 400]", text(screen, R.id.zoom_rat)},
                {"4.0 x", text(screen, R.id.zoom_vl)}};
        Screens.assertShown(shown);

        Screens.assertBackCloses(screen);
    }

    @Test
    public void leavingTheScreenReleasesTheCamera() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "4000x3000", "4.38", "auto");
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "1600x1200", "2.2", "fixed");
        ActivityController<Camera_Activity> screen = Robolectric.buildActivity(Camera_Activity.class).setup();
        // camera is a field of the screen, reachable because this test shares its package.
        Camera held = screen.get().camera;
        assertFalse(shadowOf(held).isReleased());
        screen.destroy();
        assertTrue(shadowOf(held).isReleased());
    }
}
