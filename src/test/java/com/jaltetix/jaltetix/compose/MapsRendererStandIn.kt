package com.jaltetix.jaltetix.compose

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Handler
import android.os.Looper
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import java.lang.reflect.Proxy
import java.util.Locale
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * Test stand-in for the map renderer and geocoder that Google Play services provides on a device and
 * Robolectric doesn't have. The served Maps SDK and maps-compose run as they are; these shadows answer
 * where they would reach Play services: the SDK initialises, a map is ready at once, keeps the camera
 * it is moved to and reports itself loaded, and the geocoder answers [addressLine] for any position.
 */
object MapsRendererStandIn {

    /** The address line the geocoder finds; null finds no address. */
    var addressLine: String? = null

    /** When set, the geocoder reports this error instead of an answer. */
    var geocodeError: String? = null

    private var camera = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)

    @Implements(MapsInitializer::class)
    class MapsInitializerShadow {
        companion object {
            @JvmStatic
            @Implementation
            fun initialize(context: Context): Int = initialize(context, null, null)

            @JvmStatic
            @Implementation
            fun initialize(context: Context, renderer: MapsInitializer.Renderer?, callback: OnMapsSdkInitializedCallback?): Int {
                CameraUpdateFactory.zza(renderer(ICameraUpdateFactoryDelegate::class.java))
                callback?.onMapsSdkInitialized(MapsInitializer.Renderer.LATEST)
                return 0
            }
        }
    }

    @Implements(MapView::class)
    class MapViewShadow : ShadowViewGroup() {
        @Implementation
        fun getMapAsync(callback: OnMapReadyCallback) =
            callback.onMapReady(GoogleMap(renderer(IGoogleMapDelegate::class.java)))
    }

    @Implements(Geocoder::class)
    class GeocoderShadow {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) =
            geocodeError?.let { listener.onError(it) } ?: listener.onGeocode(listOfNotNull(addressLine?.let { Address(Locale.UK).apply { setAddressLine(0, it) } }))
    }

    /**
     * A renderer-side delegate: camera updates wrap their position, a moved camera is kept, the loaded
     * callback runs on the main looper, and every other call does nothing (an interface it returns is
     * another such delegate).
     */
    private fun <T> renderer(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when {
            type == ICameraUpdateFactoryDelegate::class.java && method.name == "newCameraPosition" -> ObjectWrapper.wrap(args[0])
            method.name == "moveCamera" -> {
                (ObjectWrapper.unwrap(args[0] as IObjectWrapper) as? CameraPosition)?.let { camera = it }
                null
            }
            method.name == "getCameraPosition" -> camera
            method.name == "setOnMapLoadedCallback" -> args[0]?.let { callback ->
                Handler(Looper.getMainLooper()).post { method.parameterTypes[0].declaredMethods.single().invoke(callback) }
                null
            }
            method.name == "equals" -> proxy === args[0]
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.returnType.isInterface -> renderer(method.returnType)
            method.returnType.isPrimitive && method.returnType != Void.TYPE ->
                java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(method.returnType, 1), 0)
            else -> null
        }
    })
}
