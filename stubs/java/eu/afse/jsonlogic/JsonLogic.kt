// Stand-in for the json-logic rule engine eu.afse.jsonlogic (not served): evaluates JsonLogic rules
// (jsonlogic.com operators) against JSON data. apply gives the result as text: "true"/"false" for a
// boolean, a plain string unquoted, a whole number without ".0", "null" for no value (also for a rule
// that can't be read or uses an unknown operator), arrays and objects as JSON.
package eu.afse.jsonlogic

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser

class JsonLogic {

    fun apply(logic: String?, data: String? = null): String {
        return try {
            format(evaluate(parse(logic), parse(data)))
        } catch (e: RuntimeException) {
            "null"
        }
    }

    // ---- parsing and output ----

    private fun parse(json: String?): Any? {
        if (json.isNullOrBlank()) return null
        return toValue(JsonParser.parseString(json))
    }

    private fun toValue(e: JsonElement?): Any? = when {
        e == null || e.isJsonNull -> null
        e.isJsonArray -> e.asJsonArray.map { toValue(it) }
        e.isJsonObject -> LinkedHashMap<String, Any?>().also { m -> e.asJsonObject.entrySet().forEach { m[it.key] = toValue(it.value) } }
        e.asJsonPrimitive.isBoolean -> e.asBoolean
        e.asJsonPrimitive.isNumber -> e.asDouble
        else -> e.asString
    }

    private fun format(value: Any?): String = when (value) {
        null -> "null"
        is String -> value
        is Double -> numberText(value)
        is Boolean -> value.toString()
        else -> Gson().toJson(plain(value))
    }

    // Whole numbers inside arrays and objects are written without ".0" too.
    private fun plain(value: Any?): Any? = when (value) {
        is Double -> if (numberText(value).contains('.') || value.isNaN() || value.isInfinite()) value else value.toLong()
        is List<*> -> value.map { plain(it) }
        is Map<*, *> -> value.mapValues { plain(it.value) }
        else -> value
    }

    private fun numberText(d: Double): String =
        if (d == Math.floor(d) && !d.isInfinite() && Math.abs(d) < 1e15) d.toLong().toString() else d.toString()

    // ---- evaluation ----

    private class UnknownOperation(op: String) : RuntimeException("Unrecognized operation $op")

    private fun evaluate(rule: Any?, data: Any?): Any? {
        if (rule is List<*>) return rule.map { evaluate(it, data) }
        if (rule !is Map<*, *> || rule.size != 1) return rule
        val op = rule.keys.first() as String
        val raw = rule[op]
        val args: List<Any?> = if (raw is List<*>) raw else listOf(raw)

        // Operators that decide themselves which arguments to evaluate.
        when (op) {
            "if", "?:" -> {
                var i = 0
                while (i < args.size - 1) {
                    if (truthy(evaluate(args[i], data))) return evaluate(args[i + 1], data)
                    i += 2
                }
                return if (args.size % 2 == 1) evaluate(args.last(), data) else null
            }
            "and" -> {
                var last: Any? = null
                for (a in args) { last = evaluate(a, data); if (!truthy(last)) return last }
                return last
            }
            "or" -> {
                var last: Any? = null
                for (a in args) { last = evaluate(a, data); if (truthy(last)) return last }
                return last
            }
            "filter" -> return list(evaluate(args.getOrNull(0), data)).filter { truthy(evaluate(args.getOrNull(1), it)) }
            "map" -> return list(evaluate(args.getOrNull(0), data)).map { evaluate(args.getOrNull(1), it) }
            "reduce" -> {
                var acc = evaluate(args.getOrNull(2), data)
                for (item in list(evaluate(args.getOrNull(0), data))) {
                    acc = evaluate(args.getOrNull(1), mapOf("current" to item, "accumulator" to acc))
                }
                return acc
            }
            "all" -> {
                val items = list(evaluate(args.getOrNull(0), data))
                return items.isNotEmpty() && items.all { truthy(evaluate(args.getOrNull(1), it)) }
            }
            "none" -> return list(evaluate(args.getOrNull(0), data)).none { truthy(evaluate(args.getOrNull(1), it)) }
            "some" -> return list(evaluate(args.getOrNull(0), data)).any { truthy(evaluate(args.getOrNull(1), it)) }
        }

        val v = args.map { evaluate(it, data) }
        val a = v.getOrNull(0)
        val b = v.getOrNull(1)
        return when (op) {
            "var" -> variable(data, a, b)
            "missing" -> missing(data, if (a is List<*>) a else v)
            "missing_some" -> {
                val keys = list(b)
                val absent = missing(data, keys)
                if (keys.size - absent.size >= toNumber(a)) emptyList<Any?>() else absent
            }
            "==" -> looseEquals(a, b)
            "!=" -> !looseEquals(a, b)
            "===" -> strictEquals(a, b)
            "!==" -> !strictEquals(a, b)
            "!" -> !truthy(a)
            "!!" -> truthy(a)
            "<" -> if (v.size >= 3) less(a, b) && less(b, v[2]) else less(a, b)
            "<=" -> if (v.size >= 3) lessOrEqual(a, b) && lessOrEqual(b, v[2]) else lessOrEqual(a, b)
            ">" -> less(b, a)
            ">=" -> lessOrEqual(b, a)
            "max" -> if (v.isEmpty()) null else v.maxOf { toNumber(it) }
            "min" -> if (v.isEmpty()) null else v.minOf { toNumber(it) }
            "+" -> v.sumOf { toNumber(it) }
            "*" -> v.fold(1.0) { acc, x -> acc * toNumber(x) }
            "-" -> if (v.size == 1) -toNumber(a) else toNumber(a) - toNumber(b)
            "/" -> toNumber(a) / toNumber(b)
            "%" -> toNumber(a) % toNumber(b)
            "in" -> when (b) {
                is String -> b.contains(jsString(a))
                is List<*> -> b.any { strictEquals(it, a) }
                else -> false
            }
            "cat" -> v.joinToString("") { jsString(it) }
            "substr" -> substr(jsString(a), toNumber(b).toInt(), v.getOrNull(2)?.let { toNumber(it).toInt() })
            "merge" -> v.flatMap { if (it is List<*>) it else listOf(it) }
            "log" -> a
            else -> throw UnknownOperation(op)
        }
    }

    private fun variable(data: Any?, path: Any?, default: Any?): Any? {
        if (path == null || path == "") return data
        val key = if (path is Double) numberText(path) else jsString(path)
        // A key holding dots that the data has as it stands is taken whole.
        if (data is Map<*, *> && data.containsKey(key)) return data[key] ?: default
        var current = data
        for (part in key.split('.')) {
            current = when (current) {
                is Map<*, *> -> if (current.containsKey(part)) current[part] else return default
                is List<*> -> part.toIntOrNull()?.let { current.getOrNull(it) } ?: return default
                else -> return default
            }
        }
        return current ?: default
    }

    private fun missing(data: Any?, keys: List<Any?>): List<Any?> =
        keys.filter { val value = variable(data, it, null); value == null || value == "" }

    private fun substr(s: String, start: Int, length: Int?): String {
        val from = (if (start < 0) s.length + start else start).coerceIn(0, s.length)
        val to = when {
            length == null -> s.length
            length < 0 -> s.length + length
            else -> from + length
        }.coerceIn(from, s.length)
        return s.substring(from, to)
    }

    private fun list(value: Any?): List<Any?> = value as? List<Any?> ?: emptyList()

    // ---- JavaScript-like value rules, as JsonLogic defines them ----

    private fun truthy(value: Any?): Boolean = when (value) {
        null -> false
        is Boolean -> value
        is Double -> value != 0.0 && !value.isNaN()
        is String -> value.isNotEmpty()
        is List<*> -> value.isNotEmpty()
        else -> true
    }

    private fun toNumber(value: Any?): Double = when (value) {
        null -> 0.0
        is Boolean -> if (value) 1.0 else 0.0
        is Double -> value
        is String -> value.trim().let { if (it.isEmpty()) 0.0 else it.toDoubleOrNull() ?: Double.NaN }
        is List<*> -> when (value.size) { 0 -> 0.0; 1 -> toNumber(jsString(value[0])); else -> Double.NaN }
        else -> Double.NaN
    }

    private fun jsString(value: Any?): String = when (value) {
        null -> "null"
        is Double -> numberText(value)
        is List<*> -> value.joinToString(",") { if (it == null) "" else jsString(it) }
        is Map<*, *> -> "[object Object]"
        else -> value.toString()
    }

    private fun strictEquals(a: Any?, b: Any?): Boolean = a == b

    private fun looseEquals(a: Any?, b: Any?): Boolean = when {
        a == null || b == null -> a == null && b == null
        a is Boolean -> looseEquals(toNumber(a), b)
        b is Boolean -> looseEquals(a, toNumber(b))
        a is Double && b is String -> a == toNumber(b)
        a is String && b is Double -> toNumber(a) == b
        a is List<*> && b !is List<*> -> looseEquals(jsString(a), b)
        b is List<*> && a !is List<*> -> looseEquals(a, jsString(b))
        else -> a == b
    }

    private fun less(a: Any?, b: Any?): Boolean =
        if (a is String && b is String) a < b else toNumber(a) < toNumber(b)

    private fun lessOrEqual(a: Any?, b: Any?): Boolean =
        if (a is String && b is String) a <= b else toNumber(a) <= toNumber(b)
}
