/*
 * A typed JSON array that builds each element as a TaKJsonObject, from either a parsed array or
 * raw text.
 */
package com.jaltetix.jaltetix.app.json

import com.jalsavex.core.json.GJsonArray
import org.json.JSONArray

class TaKJsonArray : GJsonArray<TaKJsonObject> {
    constructor(jsonArray  : JSONArray) : super(jsonArray)
    constructor(jsonArray : String) : super(jsonArray)

    /**
     * A null raw string yields an empty object instead of null.
     */
    override fun createObject(rawString: String?): TaKJsonObject {
        return rawString?.let { TaKJsonObject(it) } ?: TaKJsonObject()
    }


}
