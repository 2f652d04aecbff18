/*
 * Turns a combined JSON block into a country field followed by a state field, both named under the
 * block's "name". The state is linked to the country through the country's final name, and the
 * function returns an empty list unless both sub-objects are present.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

fun mapCountryAndStateFields(jsonObject: JSONObject): List<FieldModel> {
    val list = mutableListOf<FieldModel>()
    val jsonName = jsonObject.nullableString("name")
    val countryModel = jsonObject.sliceJsonObject("country")?.let { countryJson ->
        CountryFieldModel.map(jsonName, countryJson)
    }
    // The state receives the country's full name, for example "address[country]", so it can refer
    // to that field.
    val stateModel = jsonObject.sliceJsonObject("state")?.let { stateJson ->
        StateFieldModel.map(jsonName, countryModel?.name ?: "", stateJson)
    }
    // Both fields are added only as a pair
    if (countryModel != null && stateModel != null) {

        list.add(countryModel)
        list.add(stateModel)

    }
    return list
}
