/*
 * Parses an aspect ratio written as two numbers joined by a colon into a numerator and a
 * denominator.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

data class RatioModel(
    val numerator: Float,
    val denominator: Float
){
    companion object{
        fun map(ratio: String): RatioModel?{
            val list = ratio.split(":")
            // "16:9" yields 16 and 9, while "16:9:1" or "a:9" yields null.
            if(list.size != 2) return null
            val numerator = list[0].toFloatOrNull() ?: return null
            val denominator = list[1].toFloatOrNull() ?: return null
            return RatioModel(
                numerator = numerator,
                denominator = denominator
            )
        }
    }
}
