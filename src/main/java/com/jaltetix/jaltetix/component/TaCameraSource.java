/*
 * Shares one holder for a barcode-scanning camera source that uses the back camera.
 */
package com.jaltetix.jaltetix.component;

import android.content.Context;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;

public class TaCameraSource {

    private  CameraSource cameraSource = null;
    private static TaCameraSource cSauceInstance = null;

    protected TaCameraSource()
    {

    }

    /**
     * Lazily creates the single instance; synchronized, so concurrent first calls get the same
     * object.
     */
    public static synchronized TaCameraSource getInstance()
    {
        if(cSauceInstance == null)
        {
            cSauceInstance = new TaCameraSource();
        }

        return cSauceInstance;
    }

    /**
     * Both branches build a new CameraSource from the given context and detector and store it. So
     * every call replaces the stored source and returns the new one.
     */
    public  CameraSource getCameraSource(Context context,BarcodeDetector barcodeDetector){

       if(cameraSource == null) {
           cameraSource = new CameraSource.Builder(context, barcodeDetector)
                   .setFacing(CameraSource.CAMERA_FACING_BACK).build();
       } else {
           cameraSource = null;
           cameraSource = new CameraSource.Builder(context, barcodeDetector)
                   .setFacing(CameraSource.CAMERA_FACING_BACK).build();
       }
        return cameraSource;
    }
}
