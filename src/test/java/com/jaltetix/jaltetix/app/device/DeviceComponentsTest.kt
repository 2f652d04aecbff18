/*
 * Drives the device-bound parts on a TaRichActivity under Robolectric. The Scanner component is
 * reached through reflection into its private detector and camera source. TaLocationManager is fed
 * by the shadow LocationManager, and InsertMapsActivity is driven through its set-location button.
 * The scanner tests check two things: a decoded barcode opens the screen its onScan action names,
 * with the code added to the URL, and the camera opens only once its permission is held.
 */
package com.jaltetix.jaltetix.app.device

import android.Manifest
import android.hardware.Camera
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.util.SparseArray
import android.view.SurfaceView
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.jaltetix.jaltetix.app.InsertMapsActivity
import com.jaltetix.jaltetix.app.TaLocationManager
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.type.Scanner
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.screen.ComponentDetailScreen
import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/** The device-bound components: the QR scanner and the location manager. */
@RunWith(RobolectricTestRunner::class)
class DeviceComponentsTest {

    /**
     * Created lazily, so only the tests that use it build and start this activity; the others
     * build their own.
     */
    private val activity by lazy { Robolectric.buildActivity(TaRichActivity::class.java).setup().get() }

    /** The scanner on a screen: the camera's detector reports a code, the onScan action runs with it. */
    @Test
    @Suppress("UNCHECKED_CAST")
    fun scannerHandsTheDecodedCodeToItsAction() {
        val scanner = Scanner(activity)
        activity.setContentView(scanner.view())
        // The onScan action names the screen controller and the URL, and the scanned code is later
        // added to that URL as a code parameter.
        scanner.initFromJson(TaJsonObject("""{"type":"scanner","onScan":{"controller":"detail/window","url":"/tickets/check.json?event=5"}}"""))

        // What the camera's frames give the detector's processor: one decoded code.
        val detector = Scanner::class.java.getDeclaredField("detector").apply { isAccessible = true }.get(scanner)
        // The detector is private in Scanner, and its processor is found as Detector's single
        // field of type Detector.Processor, the object that receives the barcode results.
        val processor = Detector::class.java.declaredFields.single { it.type == Detector.Processor::class.java }
            .apply { isAccessible = true }.get(detector) as Detector.Processor<Barcode>
        val code = Barcode().apply { displayValue = "T-42" }
        // a second frame sees the code again before the camera has stopped: one scan opens one screen
        repeat(2) { processor.receiveDetections(Detector.Detections(SparseArray<Barcode>().apply { put(0, code) }, Frame.Metadata(), true)) }
        // Idling the main looper runs any work the processor posted to the UI thread before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ComponentDetailScreen::class.java.name, opened.component!!.className)
        // The code is joined with & because the URL already has a query: event=5 becomes
        // event=5&code=T-42.
        assertEquals("/tickets/check.json?event=5&code=T-42", opened.getStringExtra("url"))
        // A second started activity here would mean the repeated detection opened the screen
        // twice.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** First use: the preview asks for the camera, and the grant in the permission dialog starts it. */
    @Test
    fun scannerStartsTheCameraOnceItsPermissionIsGranted() {
        val screen = Robolectric.buildActivity(TaRichActivity::class.java).setup()
        val scanner = Scanner(screen.get())
        screen.get().setContentView(scanner.view())
        scanner.initFromJson(TaJsonObject("""{"type":"scanner"}"""))
        // The shadow camera must report a back-facing camera for CameraSource to have one to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val preview = screen.get().findViewById<SurfaceView>(R.id.qr_view)
        // Calling the holder's callbacks directly runs the surface-created path, after which the
        // activity must have requested exactly the camera permission.
        shadowOf(preview).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(preview.holder) }
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen.get()).lastRequestedPermission.requestedPermissions.single())

        shadowOf(screen.get().application).grantPermissions(Manifest.permission.CAMERA)
        // After the grant, the activity is paused and resumed, and the camera is then expected to
        // be open.
        screen.pause().resume()
        val source = Scanner::class.java.getDeclaredField("cameraSource").apply { isAccessible = true }.get(scanner)
        // CameraSource keeps the opened Camera in a private field, and a non-null value there
        // means the camera was started.
        assertNotNull(CameraSource::class.java.declaredFields.single { it.type == Camera::class.java }.apply { isAccessible = true }.get(source))
    }

    @Test
    fun locationManagerKeepsTheNetworkLocation() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = shadowOf(activity.getSystemService(LocationManager::class.java))
        // A last known network location is set before updateLocation, whose result is read
        // straight after the call.
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 52.5 })

        TaLocationManager.instance().updateLocation(activity)
        assertEquals(52.5, TaLocationManager.instance().lastKnownLocation.latitude, 0.0)

        // The simulated update is delivered to registered listeners through the main looper;
        // idling it lets TaLocationManager record 48.1.
        lm.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 48.1 })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(48.1, TaLocationManager.instance().lastKnownLocation.latitude, 0.0)
    }

    @Test
    fun mapPinScreenReturnsItsResult() {
        // The permission is granted before setup so the map screen starts with location access
        // already held.
        shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = Robolectric.buildActivity(InsertMapsActivity::class.java).setup().get()

        screen.findViewById<android.view.View>(R.id.set_location_button).performClick()

        // A click on the set-location button must finish the screen with RESULT_OK.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
