/*
 * Wraps a JSON object whose identity is its serialized text.
 */
package com.jaltetix.jaltetix.models

import com.jaltetix.jaltetix.app.json.TaKJsonObject
import java.util.UUID

class SectionItem(val jsonObject: TaKJsonObject) {

    /**
     * Without an "id" entry, each instance gets its own random id, so two equal items can differ
     * in id.
     */
    val id = jsonObject["id"].string ?: UUID.randomUUID().toString()

    override fun equals(other: Any?) = (jsonObject.toString() == (other as? SectionItem)?.jsonObject?.toString())

    override fun hashCode() = jsonObject.toString().hashCode()

}
