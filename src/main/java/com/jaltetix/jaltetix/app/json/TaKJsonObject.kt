/*
 * Wraps JSON in the core typed object so that nested arrays and objects come back as TaKJsonArray
 * and TaKJsonObject. Conversions go through the serialized text: helpers reparse it into a fresh
 * JSONObject to list keys or edit values, and they leave this instance unchanged. Typed getters
 * turn a named field into string arrays, pairs of string keys and values, pixel counts from "dp"
 * text, a colour or a scaled asset image. The colour and image helpers read this object's own
 * string value, so callers first pick the field and then call them on the result.
 */
package com.jaltetix.jaltetix.app.json

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.jalsavex.core.json.GJsonArray
import com.jalsavex.core.json.GJsonObject
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.app.TaUiColor
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TaKJsonObject : GJsonObject<TaKJsonObject, GJsonArray<TaKJsonObject>> {
    constructor(rawString: String? = null) : super(rawString)

    /**
     * If serializing runs out of memory, the error is logged to Crashlytics and the object is
     * built from an empty string instead.
     */
    constructor(taJsonObject: TaJsonObject) : super(
        try {
            taJsonObject.toString()
        } catch (e: OutOfMemoryError) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
            ""
        }
    )

    constructor(rawJson: JSONObject) : super(rawJson.toString())
    constructor(map: Map<String, Any?>) : super(map)

    override fun createArray(array: JSONArray): TaKJsonArray {
        return TaKJsonArray(array)
    }

    override fun createObject(rawString: String?): TaKJsonObject {
        return rawString?.let { TaKJsonObject(it) } ?: TaKJsonObject()
    }

    fun cloneRawJson(): JSONObject {
        return JSONObject(stringValue)
    }

    /**
     * Converts each element of the named array to a JSONArray by reserializing it. Returns null
     * when the field is absent or not an array, or when any element fails to parse, so callers
     * never get a partly filled result.
     */
    fun getNullableTwoDimensionalArray(name: String): Array<JSONArray?>? {
        try {
            val jArr = this[name].getArray()
            return if (jArr != null) {
                val array = arrayOfNulls<JSONArray>(jArr.size)
                for (i in array.indices) {
                    array[i] = JSONArray((jArr.elementAt(i) as TaKJsonObject).toString())
                }
                array
            } else null
        } catch (e: JSONException) {
        }
        return null
    }

    /**
     * Each element is turned into text by its toString, so nested objects come back as JSON text.
     */
    fun getNullableStringArray(name: String): Array<String>? {
        val jArr = this[name].getArray()
        return if (jArr != null) {
            Array(jArr.size) { i -> jArr.elementAt(i).toString() }
        } else null
    }

    /**
     * Copy on write: the original stays untouched and the returned object holds the new value.
     */
    fun setJsonString(name: String, value: String): TaKJsonObject {
        val rawJson = cloneRawJson()
        rawJson.put(name, value)
        return TaKJsonObject(rawJson)
    }

    /**
     * Strips only a trailing "dp", so "16dp" gives 16 and "16" gives 16. Text such as "16px" fails
     * to parse, is logged and gives null. A missing field also gives null.
     */
    fun getNullableDp(name: String): Int? {
        return try {
            val dpStr = this[name].getString()
            dpStr?.replaceFirst("dp$".toRegex(), "")?.toInt()
        } catch (e: NumberFormatException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
            null
        }
    }

    /**
     * Keys come from reparsing the nested object, and entries whose value reads as null are
     * dropped. Returns null when the field is absent, and an empty map for an empty object.
     */
    fun getHashMap(name: String): HashMap<String, String>? {
        val hashMap = HashMap<String, String>()
        val jObj = this[name].getPresence()
        jObj?.let {
            val keys = JSONObject(it.toString()).keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = it[key].getString()
                if (value != null)
                    hashMap[key] = value
            }
            return hashMap
        }
        return null
    }

    /**
     * Same as getHashMap, so every value stored is still a String.
     */
    fun getHashMapOfAny(name: String): HashMap<String, Any>? {
        val hashMap = HashMap<String, Any>()
        val jObj = this[name].getPresence()
        jObj?.let {
            val keys = JSONObject(it.toString()).keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = it[key].getString()
                if (value != null)
                    hashMap[key] = value
            }
            return hashMap
        }
        return null
    }

    /**
     * Builds the map from this object's own top-level keys, skipping values that read as null.
     */
    fun asHashMap(): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        val keys = JSONObject(this.toString()).keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = this[key].getString()
            if (value != null)
                hashMap[key] = value

        }
        return hashMap
    }

    fun asHashMapOfAny(): HashMap<String, Any> {
        val hashMap = HashMap<String, Any>()
        val keys = JSONObject(this.toString()).keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = this[key].getString()
            if (value != null)
                hashMap[key] = value

        }
        return hashMap
    }


    /**
     * JvmName keeps the property getters from clashing on the JVM with the getColor and
     * getImageAsset methods below.
     */
    val color: Int? @JvmName("colorProperty") get() = getColor()
    val imageAsset: Drawable? @JvmName("imageAssetProperty") get() = getImageAsset()

    fun getColor(): Int? {
        return TaUiColor.nullableColor(getString())
    }

    /**
     * Opens the asset path held in this value and rescales it. The width is half the window when
     * the theme resolves actionBarSize and 200 px otherwise, and the height keeps the aspect
     * ratio. For example, a 400x300 bitmap at w=540 gives h=300*540/400=405. An unreadable asset
     * gives null.
     */
    fun getImageAsset(): Drawable? {
        getString()?.let {
            try {
                val d = Ui.context().assets.open(it).use { stream -> Drawable.createFromStream(stream, null) }
                val bitMap = (d as BitmapDrawable).bitmap
                val typedValue = TypedValue()
                val theme: Resources.Theme = Ui.context().theme
                val w:Int = if (theme.resolveAttribute(
                    android.R.attr.actionBarSize,
                    typedValue,
                    true
                )
                ) {
                    Length.windowWidthPx() / 2
                } else {
                    200
                }

                val h: Int = bitMap.getHeight() * w / bitMap.getWidth()
                val scaledBitMap = Bitmap.createScaledBitmap(bitMap, w, h, false)
                return BitmapDrawable(Ui.context().resources , scaledBitMap)
            } catch (e: IOException) {
                return null
            }
        }
        return null
    }


}
