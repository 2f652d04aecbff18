/*
 * Shows a live camera preview that decodes QR and Data Matrix codes, displays the first value
 * found and runs the JSON's onScan action with that value added to its url. The constructor finds
 * the views in the inflated layout. initFromJson sizes the preview, builds the detector and camera
 * source, and wires up a lifecycle observer, the flash switch, the detection processor and the
 * surface callback. The camera starts when the preview surface is created, stops when it is
 * destroyed, and is released with the activity. The callbacks share scanHandled, which allows one
 * scan per camera start, and cameraPermissionRequested, which lets the camera start after a
 * permission grant.
 */
package com.jaltetix.jaltetix.component.type;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.gani.lib.ui.style.Length;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.component.ComponentController;
import com.jaltetix.jaltetix.component.TaCameraSource;
import com.jaltetix.jaltetix.component.controller.TaPermissionChecker;

import java.io.IOException;

public class Scanner extends ComponentController {
    /**
     * The camera source draws into this surface's holder, and creating the surface is what starts
     * the camera.
     */
    private SurfaceView qrView;
    /**
     * Set in initFromJson; every callback below reads this field, so they all act on the latest
     * source.
     */
    private CameraSource cameraSource;
    private TaTextView tView;
    private android.widget.Switch flashSwitch;
    private BarcodeDetector detector;
    private LinearLayout surfaceViewLayout;
    /**
     * True once a detection has been handled; it is reset to false only just before surfaceCreated
     * starts the camera.
     */
    private boolean scanHandled;
    /**
     * True from a permission request in surfaceCreated until an onResume finds the permission
     * granted.
     */
    private boolean cameraPermissionRequested;


    public Scanner(TaRichActivity activity) {
        // The layout is inflated with no parent and is not attached here; it becomes this
        // component's view.
        super(activity, LayoutInflater.from(activity).inflate(R.layout.qr_code_layout,
                null,false));
        qrView = view().findViewById(R.id.qr_view);
        surfaceViewLayout = view().findViewById(R.id.surface_view_layout);
        tView = view().findViewById(R.id.qr_text_view);
        // Placeholder text, replaced by the decoded value of the first handled scan.
        tView.text("result shown here");
        flashSwitch = view().findViewById(R.id.flash_switch);
    }

    @Override
    public LinearLayout view() {
        return (LinearLayout) super.view();
    }

    @Override
    public void initFromJson(final TaJsonObject json) {
        // The preview area takes the parent's width and is as tall as the window is wide in
        // pixels: for a 1080 px wide window it is 1080 px tall, a square when the parent is full
        // width.
        LinearLayout.LayoutParams surfaceViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Length.windowWidthPx());
        surfaceViewLayout.setLayoutParams(surfaceViewLayoutParams);
        // The two formats are combined with a bitwise OR, so the detector looks for either.
        detector = new BarcodeDetector.Builder(getContext())
                .setBarcodeFormats(Barcode.QR_CODE | Barcode.DATA_MATRIX)
                .build();

        // The camera source comes from the TaCameraSource singleton and is given this detector,
        // whose processor is set further down.
        cameraSource = TaCameraSource.getInstance().getCameraSource(getContext(), detector);
        // The camera stops with its preview surface and is released with the screen.
        getActivity().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                // Releasing happens with the activity; stopping happens separately in
                // surfaceDestroyed.
                cameraSource.release();
            }

            // The screen resumes when the permission dialog closes: once the camera is granted,
            // the preview that waited for it starts.
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                if (cameraPermissionRequested && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    cameraPermissionRequested = false;
                    try {
                        cameraSource.start(qrView.getHolder());
                    } catch (IOException ioe) {
                        // A failed start is only logged; the flag is already cleared, so a later
                        // resume does not try again.
                        FirebaseCrashlytics.getInstance().log(String.valueOf(ioe.getMessage()));
                    }
                }
            }
        });
        // The flash is set by reflection: the first field of CameraSource whose type is Camera is
        // read from cameraSource, and torch mode is written when the switch is on, off mode when
        // it is off, each with focus mode auto.
        flashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (flashSwitch.isChecked()) {
                    java.lang.reflect.Field[] declaredFields = null;
                    try {
                        declaredFields = CameraSource.class.getDeclaredFields();
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                    }

                    if (declaredFields != null) {
                        for (java.lang.reflect.Field field : declaredFields) {
                            // Only the first Camera-typed field is used; the loop breaks after it
                            // whether or not a camera was read.
                            if (field.getType() == Camera.class) {
                                field.setAccessible(true);
                                try {
                                    Camera camera = (Camera) field.get(cameraSource);
                                    // If the field holds null, no parameters change and the switch
                                    // does not affect the light.
                                    if (camera != null) {
                                        Camera.Parameters param = camera.getParameters();
                                        param.setFocusMode("auto");
                                        param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                        camera.setParameters(param);
                                    }
                                    break;
                                } catch (IllegalAccessException e) {
                                    FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // The off branch repeats the same lookup and sets FLASH_MODE_OFF instead of
                    // the torch.
                    java.lang.reflect.Field[] declaredFields = null;
                    try {
                        declaredFields = CameraSource.class.getDeclaredFields();
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                    }

                    if (declaredFields != null) {
                        for (java.lang.reflect.Field field : declaredFields) {
                            if (field.getType() == Camera.class) {
                                field.setAccessible(true);
                                try {
                                    Camera camera = (Camera) field.get(cameraSource);
                                    if (camera != null) {
                                        Camera.Parameters param = camera.getParameters();
                                        param.setFocusMode("auto");
                                        param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                        camera.setParameters(param);
                                    }
                                    break;
                                } catch (IllegalAccessException e) {
                                    FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
        detector.setProcessor(new Detector.Processor<Barcode>() {
            // This processor holds nothing of its own, so release has nothing to free.
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Batches with no barcodes are ignored, so frames without a code change nothing.
                if(barcodes.size() != 0){
                    // Handling is posted to the text view, so it runs on the UI thread, where
                    // views can be changed and the action can run.
                    tView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first posted detection is handled until the camera starts again.
                            if (scanHandled) {
                                return;
                            }
                            scanHandled = true;
                            // When a frame holds several codes, only the item at index 0 of the
                            // SparseArray is used.
                            tView.setText(barcodes.valueAt(0).displayValue);
                            // Stopping the camera ends the preview and further detections until
                            // the surface is created again.
                            cameraSource.stop();
                            TaJsonObject onScan = json.getNullableObject("onScan");
                            if(onScan != null){
                                // Each detection works on its own copy, so the page's action keeps
                                // its url and a later detection appends its code only once.
                                TaJsonObject actionParams = new TaJsonObject(onScan);
                                // The controller name picks which Action runs, and the changed
                                // copy is passed as its parameters.
                                String controller = actionParams.getNullableString("controller");
                                // The code is joined with "&", so the configured url is expected
                                // to have a query already. For a url of /items?id=7 and a decoded
                                // value of A B, the action gets /items?id=7&code=A%20B; Uri.encode
                                // escapes characters such as spaces and ampersands.
                                String url = actionParams.getNullableString("url") + "&code=";
                                    actionParams.setJsonString("url", (url + Uri.encode(barcodes.valueAt(0).displayValue)));

                                // A NullPointerException while creating or running the action is
                                // logged instead of crashing the UI thread.
                                try {
                                    Action.create(controller, null).execute(getActivity(), actionParams);

                                }catch (NullPointerException e){
                                    FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                                }
                            }
                        }
                    });
                }
            }
        });

        // The surface's lifecycle drives the camera: creating it starts the camera or asks for
        // permission, and destroying it stops the camera.
        qrView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Tapping the preview switches the camera to continuous video focus.
                qrView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraFocus(cameraSource, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                });
                // The camera starts only if permission is already granted; otherwise permission is
                // requested with code 1254, and the screen's onResume starts the camera after the grant.
                TaPermissionChecker checker = new TaPermissionChecker(getActivity());
                boolean hasPermission = checker.checkPermission(Manifest.permission.CAMERA);
                if(hasPermission){
                    try {
                        // surfaceDestroyed only stops cameraSource, so a surface that is
                        // created again restarts the camera.
                        if (cameraSource != null) {
                            // Clearing scanHandled before the start lets the next detection after
                            // this start be handled.
                            scanHandled = false;
                            cameraSource.start(qrView.getHolder());
                        }
                    } catch (IOException ioe) {
                        FirebaseCrashlytics.getInstance().log(String.valueOf(ioe.getMessage()));
                    }
                }else {
                    cameraPermissionRequested = true;
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[] { Manifest.permission.CAMERA },
                            1254);
                }
            }
            // Uses the same reflection lookup as the flash switch but sets only the focus mode. It
            // returns true when the mode was applied. It returns false when the field holds null,
            // the field cannot be read, a NullPointerException occurs, or CameraSource has no
            // Camera-typed field.
            private boolean cameraFocus(CameraSource cameraSource, String focusMode) {
                java.lang.reflect.Field[] declaredFields = CameraSource.class.getDeclaredFields();

                for (java.lang.reflect.Field field : declaredFields) {
                    if (field.getType() == Camera.class) {
                        field.setAccessible(true);
                        try {
                            Camera camera = (Camera) field.get(cameraSource);
                            if (camera != null) {
                                Camera.Parameters params = camera.getParameters();
                                params.setFocusMode(focusMode);
                                camera.setParameters(params);
                                return true;
                            }

                            return false;
                        } catch (IllegalAccessException e) {
                            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                            return false;
                        }catch (NullPointerException e){
                            TaLog.e(getClass(), "null pointer "+ e);
                            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                            return false;
                        }
                    }
                }

                return false;
            }

            // Changes of size or format leave the camera running as it is.
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the camera when the preview surface goes away; surfaceCreated starts it
                // again.
                if (cameraSource != null) {
                    cameraSource.stop();
                }
            }
        });
    }
}
