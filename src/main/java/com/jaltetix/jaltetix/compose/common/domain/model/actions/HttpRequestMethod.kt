/*
 * Names HTTP request methods by a lowercase id and resolves an id string back to its method.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

enum class HttpRequestMethod(val id: String) {
    GET("get"),
    POST("post"),
    PATCH("patch"),
    DELETE("delete"),
    PUT("put");

    companion object {
        fun fromString(string: String?): HttpRequestMethod? {
            // The match is case-sensitive, so "GET" or null gives null.
            return entries.find { it.id == string }
        }
    }
}
