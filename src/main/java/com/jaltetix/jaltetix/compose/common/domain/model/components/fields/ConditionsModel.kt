/*
 * Turns a JSON condition object with the keys "==", "!=", "if" and "and" into a ConditionsModel,
 * then evaluates it against field values read through a getValue callback. map builds each
 * Condition through Condition.map and calls itself for every object under "and". In
 * checkConditions, equals or notEquals, when present, decide alone; otherwise the first "if"
 * condition with a known operator decides; otherwise every nested model must pass, and a model
 * with nothing set passes. When an "if" comparison holds, checkCondition can write a literal or a
 * referenced value, shifted by an offset for date fields, through updateValue.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.service.util.isJSON
import com.jaltetix.jaltetix.compose.common.service.util.isJSONArrayList
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.toJSONArrayListOrNull
import com.jaltetix.jaltetix.compose.common.service.util.toJSONOrNull
import com.jaltetix.jaltetix.compose.common.ui.util.convertDateTimeToLong
import com.jaltetix.jaltetix.compose.common.ui.util.convertDateToLong
import com.jaltetix.jaltetix.compose.common.ui.util.convertLongToDate
import com.jaltetix.jaltetix.compose.common.ui.util.convertLongToDateTime
import com.jaltetix.jaltetix.compose.common.ui.util.toMutableStringList

import org.json.JSONObject

/*
    check conditions for 'if' statements
*/

data class ConditionsModel(
    private val ifConditionTrue: List<Condition>?,
    private val equals: Condition?,
    private val notEquals: Condition?,
    private val and: List<ConditionsModel>?
) {
    companion object {
        fun map(jsonObject: JSONObject): ConditionsModel {
            val equalsList = jsonObject.nullableStringList("==")
            // "==" and "!=" hold a two-element list of operand spec then value; Condition.map
            // returns null when either element is missing, so a one-element list sets nothing.
            val resEquals = equalsList?.let { Condition.map("==", equalsList.firstOrNull(), equalsList.getOrNull(1)) }
            val notEqualsList = jsonObject.nullableStringList("!=")
            val resNotEquals = notEqualsList?.let { Condition.map("!=", notEqualsList.firstOrNull(), notEqualsList.getOrNull(1)) }
            // if-expression
            val conditionsWithIf = mutableListOf<Condition>()
            // The "if" list is read in pairs: the even element is a JSON object whose first key is
            // the operator and whose value is the operand spec, and the odd element is the value.
            // A list of three elements gives one pair, since 3 / 2 = 1, and the trailing element
            // is ignored.
            jsonObject.nullableStringList("if")?.let { ifList ->
                for (i in 0 until ifList.size / 2) {
                    val value = ifList.getOrNull(i * 2 + 1)
                    ifList.getOrNull(i * 2)?.toJSONOrNull()?.let { condition ->
                        condition.keys().next()?.let { type ->
                            Condition.map(type, condition.nullableString(type), value)?.let {
                                conditionsWithIf += it
                            }
                        }
                    }
                }
            }
            // nested conditions
            val nestedList = jsonObject.sliceJSONObjectList("and")?.map {
                ConditionsModel.map(it)
            }

            // An empty "if" result is stored as null so checkConditions skips that branch.
            return ConditionsModel(
                if (conditionsWithIf.isNotEmpty()) conditionsWithIf
                else null,
                resEquals,
                resNotEquals,
                nestedList
            )
        }
    }

    fun checkConditions(
        fieldType: FieldType,
        getValue: (String) -> String?,
        updateValue: (String) -> Unit
    ): Boolean {
        // equals and notEquals always look up the first operand's id through getValue, whatever
        // its Boolean says, and compare it with the literal value, which is null when the value
        // was given as JSON.
        equals?.let {
            return getValue(equals.fields.first().second) == equals.value
        }
        notEquals?.let {
            return getValue(notEquals.fields.first().second) != notEquals.value
        }
        ifConditionTrue?.forEach { condition ->
            val convertToLong = when (fieldType) {
                FieldType.DateTime -> ::convertDateTimeToLong
                FieldType.Date -> ::convertDateToLong
                else -> { _ -> null }
            }
            // The first condition with a recognised operator returns, so any later "if" conditions
            // are never evaluated; unrecognised operators are skipped.
            when(condition.type) {
                "==" -> return checkCondition(condition, fieldType, getValue, updateValue) { value1, value2 -> value1 == value2 }
                "!=" -> return checkCondition(condition, fieldType, getValue, updateValue) { value1, value2 ->  value1 != value2 }
                ">" -> return checkCondition(condition, fieldType, getValue, updateValue) { value1, value2 ->
                    val number1 = convertToLong(value1)
                    val number2 = convertToLong(value2)
                    number1 != null && number2 != null && number1 > number2
                }
            }
        }
        and?.apply {
            // Nested models are combined with AND: the first false result returns false, and a
            // missing or empty "and" passes.
            forEach {
                val cond = it.checkConditions(fieldType, getValue, updateValue)
                if (!cond) return false
            }
        }

        return true
    }

    private fun checkCondition(
        condition: Condition,
        fieldType: FieldType,
        getValue: (String) -> String?,
        updateValue: (String) -> Unit,
        compare: (String, String) -> Boolean) = try {
        // Each operand's Boolean picks between looking its id up through getValue and using the
        // string itself as the value.
        val val1 = if (condition.fields.first().first) getValue(condition.fields.first().second) else condition.fields.first().second
        // A condition with only one operand throws here, and the catch below makes it pass without
        // updating anything.
        val val2 = if (condition.fields[1].first) getValue(condition.fields[1].second) else condition.fields[1].second
        val convertToLong: (String) -> Long?
        val convertToString: (Long) -> String
        when (fieldType) {
            FieldType.DateTime -> {
                convertToLong = ::convertDateTimeToLong
                convertToString = ::convertLongToDateTime
            } FieldType.Date -> {
                convertToLong = ::convertDateToLong
                convertToString = ::convertLongToDate
            }
            else -> {
                convertToLong = { _ -> null }
                convertToString = { _ -> "" }
            }
        }
        // If either side cannot be resolved, the condition counts as passing.
        val res = if (val1 == null || val2 == null) true else compare(val1, val2)

        // values are only updated when both sides could be compared
        if (res && val1 != null && val2 != null) {
            // A literal value wins over a reference; Condition.map sets at most one of them.
            condition.value?.apply {
                updateValue(this)
            } ?: condition.reference?.apply {
                getValue(this)?.let { value ->
                    val offset = condition.offset?.toDoubleOrNull()?.toLong()
                    if (offset != null) {
                        convertToLong(value)?.let { valueNumber ->
                            updateValue(convertToString(valueNumber + offset))
                        }
                    } else {
                        updateValue(value)
                    }
                }
            }
        }

        res
    } catch (_: IndexOutOfBoundsException) {
        true
    }

    /**
     * One parsed comparison: its operands, an optional literal value or reference with an optional
     * signed offset, and the operator string.
     */
    data class Condition(
        val fields: List<Pair<Boolean, String>>, // is field or value, id
        val value: String?,
        val reference: String?,
        val offset: String?,
        val type: String
    ) {
        companion object {
            fun map(type: String, varList: String?, valueObject: String?): Condition? {
                if (varList == null || valueObject == null) return null
                val listValues = mutableListOf<Pair<Boolean, String>>()
                // The operand spec may be one {"var": id} object, a JSON array of such objects, or
                // a list string whose items are either such objects or literals; only the last
                // form produces literal (false) operands.
                if (varList.isJSON()) {
                    varList.toJSONOrNull()?.nullableString("var")?.apply {
                        listValues += Pair(true, this)
                    }
                } else if (varList.isJSONArrayList()) {
                    varList.toJSONArrayListOrNull()?.forEach {
                        it.nullableString("var")?.let { checkField ->
                            listValues += Pair(true, checkField)
                        }
                    }
                } else {
                    varList.toMutableStringList().forEach {
                        if (it.isJSON()) {
                            it.toJSONOrNull()?.nullableString("var")?.apply {
                                listValues += Pair(true, this)
                            }
                        } else {
                            listValues += Pair(false, it)
                        }
                    }
                }
                var value: String? = null
                var reference: String? = null
                var offset: String? = null
                if (valueObject.isJSON()) {
                    valueObject.toJSONOrNull()?.apply {
                        value = null
                        reference = nullableString("var")
                        if (reference == null) {
                            var isPlus = true
                            // A JSON value without "var" may be {"+": [{"var": id}, n]} or {"-":
                            // [...]}. For {"-": [{"var": "d"}, "2"]} the reference is "d" and the
                            // offset "-2"; when "+" exists, "-" is not read.
                            val offsetList = nullableStringList("+") ?: nullableStringList("-")?.also {
                                isPlus = false
                            }
                            offsetList?.also {
                                reference = it.firstOrNull()?.toJSONOrNull()?.nullableString("var")
                                it.getOrNull(1)?.let { rightVal ->
                                    offset = if (isPlus) rightVal else "-$rightVal"
                                }
                            } ?: run {
                                reference = null
                            }
                        }
                    }
                } else {
                    value = valueObject
                }

                // A spec that yields no operands gives no Condition, and map's callers then drop
                // it.
                if (listValues.isEmpty()) return null
                return Condition(
                    listValues, value, reference, offset, type
                )
            }
        }
    }
}
