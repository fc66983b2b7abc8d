/*
 * Shows camera details through the android.hardware.Camera API. setDetails fills the megapixel
 * figures for back and front cameras and the flash support. It then opens the first back camera
 * into the shared camera field and reads its zoom, flash, focus and focal-length parameters.
 * onCreate releases that camera and, while camId is 0, its default, opens a camera with the
 * front-facing constant to show focus mode, flash mode and focal length. Only one Camera is held
 * at a time; releaseCameraAndPreview must run before the next open, and onDestroy calls it so the
 * device camera is freed for other callers.
 */
package com.ixneno.cpusysteminfo.activities;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneno.cpusysteminfo.R;

import java.util.List;

public class Camera_Activity extends AppCompatActivity {


    TextView resolution,resolution1,video,img,flash_back,flash_front,zoom_sp,
            foc_len,img1,video1,flash_modes, focus_md, zoom_vl, flash_md,zoom_rat,focus_md1,flash_len;
    ImageView back;
    int  camId;
    Camera camera=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);


        setDetails();


        try
        {

            // Releases the back camera that setDetails left open in the field, because opening a
            // camera already held by this process throws.
            releaseCameraAndPreview();

            if( camId == 0 )
            {
                camera = Camera.open( Camera.CameraInfo.CAMERA_FACING_FRONT );


                // The focus mode is shown only on devices that report more than one camera.
                if(Camera.getNumberOfCameras() > 1) {

                    Camera.Parameters parameters = camera.getParameters();
                    String mode = parameters.getFocusMode();
                  focus_md1.setText("["+mode+"]");
                }


                Camera.Parameters parameters = camera.getParameters();
                flash_front.setText(String.valueOf(parameters.getFlashMode()));
               flash_len.setText(parameters.getFocalLength() + " mm");


            }else {
                camera = Camera.open( Camera.CameraInfo.CAMERA_FACING_BACK );
            }

        } catch( Exception e ) {
            // Any failure to open a camera or read its parameters is logged, and the front-camera
            // views keep their layout text.
            Log.e( getString( R.string.app_name ), "failed to open Camera" );
            e.printStackTrace();
        }



    }


    /**
     * Binds views, fills resolution and flash support, then reads the back camera's parameters. It
     * returns the largest zoom ratio as a multiple, or 1 when no back camera exists or it lists no
     * ratios.
     */
    @SuppressLint("NewApi")
    private float setDetails() {
       resolution=(TextView)findViewById(R.id.resolution);
        resolution1=(TextView)findViewById(R.id.resolution1);
        flash_back=(TextView)findViewById(R.id.flash_back);
        zoom_sp=(TextView)findViewById(R.id.zoom_sp);
        flash_modes=(TextView)findViewById(R.id.flash_modes);
        foc_len=(TextView)findViewById(R.id.foc_len);
        focus_md=(TextView)findViewById(R.id.focus_md);
        zoom_vl=(TextView)findViewById(R.id.zoom_vl);
        img=(TextView)findViewById(R.id.img);
        video=(TextView)findViewById(R.id.video);
        img1=(TextView)findViewById(R.id.img1);
        video1=(TextView)findViewById(R.id.video1);
        flash_md=(TextView)findViewById(R.id.flash_md);
        flash_front=(TextView)findViewById(R.id.flash_front);
        flash_len=(TextView)findViewById(R.id.flash_len);
        zoom_rat=(TextView)findViewById(R.id.zoom_rat);
        focus_md1=(TextView)findViewById(R.id.focus_md1);

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

        // Both resolution scans run before the Camera.open below, so neither one tries to open a
        // camera this activity already holds. A side with no camera shows "-1.0 MP". The decimal
        // separator follows the default locale.
        resolution.setText(String.format("%.1f", getBackCameraResolutionInMp())+ " MP");
        resolution1.setText(String.format("%.1f", getFrontCameraResolutionInMp())+ " MP");


        PackageManager pm = getApplicationContext().getPackageManager();

        // This is a device-wide feature check, not a check of one camera.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {

            flash_back.setText("Yes");
        }
        else {
            flash_back.setText("No");
        }



        // Opens the first back-facing camera and keeps it in camera; onCreate releases it through
        // releaseCameraAndPreview. Without a back-facing camera open() gives null and the back
        // camera's fields keep their layout text.
        camera = Camera.open();
        if (camera == null) {
            return 1f;
        }
        Camera.Parameters cameraParameters = camera.getParameters();


        if (cameraParameters.isZoomSupported()) {
            zoom_sp.setText("Yes");
        }
        else {
            zoom_sp.setText("No");
        }


        List<String> flashModes = cameraParameters.getSupportedFlashModes();
        // A list prints in brackets, e.g. "[off, auto, on]", and prints "null" when the camera
        // reports no flash modes.
        flash_modes.setText(String.valueOf(flashModes));

        foc_len.setText(cameraParameters.getFocalLength() + " mm");

        List <String> focusmode = cameraParameters.getSupportedFocusModes();
        focus_md.setText(String.valueOf(focusmode));


        flash_md.setText(String.valueOf(cameraParameters.getFlashMode()));

        zoom_rat.setText(String.valueOf(cameraParameters.getZoomRatios()));
        if(cameraParameters == null) {
            return 1f;
        }
        List <Integer> zoomRatios = cameraParameters.getZoomRatios();
        if( zoomRatios.isEmpty() ) {
            return 1f;
        }

        // Ratios are in hundredths and the list runs from small to large, so the last entry is the
        // maximum: 400 shows "4.0 x".
        zoom_vl.setText(Float.valueOf(zoomRatios.get(zoomRatios.size()-1))/ 100 +" x");

        //Display result
        return (float) zoomRatios.get(zoomRatios.size()-1)/100;

    }




    /**
     * Opens each back-facing camera in turn and keeps the largest width * height among its picture
     * sizes, across all of them. Each camera is released before the next one is opened. The pixel
     * count is divided by 1024000: 4000 x 3000 = 12000000 gives about 11.7. The result is -1 when
     * no back-facing camera exists.
     */
    public float getBackCameraResolutionInMp() {
        long bestResolution = -1;
        float mpixels = -1;

        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                Camera cam = Camera.open(i);
                Camera.Parameters params = cam.getParameters();
                for (int j = 0; j < params.getSupportedPictureSizes().size(); j++) {
                    long resolution = params.getSupportedPictureSizes().get(j).width * params.getSupportedPictureSizes().get(j).height;
                    if (resolution > bestResolution) {
                        bestResolution = resolution;
                        mpixels = (float) bestResolution / 1024000f;
                    }
                }
                cam.release();
            }
        }

        return mpixels;
    }

    /**
     * Same scan as the back-camera version, over front-facing cameras: the largest picture size
     * across all of them, divided by 1024000, or -1 when none exists.
     */
    public float getFrontCameraResolutionInMp() {
        long bestResolution = -1;
        float mpixels = -1;

        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Camera cam = Camera.open(i);
                Camera.Parameters params = cam.getParameters();
                for (int j = 0; j < params.getSupportedPictureSizes().size(); j++) {
                    long resolution = params.getSupportedPictureSizes().get(j).width * params.getSupportedPictureSizes().get(j).height;
                    if (resolution > bestResolution) {
                        bestResolution = resolution;
                        mpixels = (float) bestResolution / 1024000f;
                    }
                }
                cam.release();
            }
        }

        return mpixels;
    }


    @Override
    protected void onDestroy() {
        releaseCameraAndPreview();
        super.onDestroy();
    }


    /**
     * Clearing the field after release makes repeated calls harmless, which matters because both
     * onCreate and onDestroy call this.
     */
    private void releaseCameraAndPreview() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }


}
