package com.jaltetix.jaltetix.compose.domain.model.actions

/**
 * The method of the HTTP request
 *
 * @property id The ID of the method
 */
enum class HttpRequestMethod(val id: String) {
    /**
     * Ids are lowercase; fromString compares them exactly.
     */
    GET("get"),
    POST("post"),
    PATCH("patch"),
    DELETE("delete"),
    PUT("put");

    companion object {
        /**
         * Case-sensitive lookup: "GET", an unknown verb or null all return null.
         */
        fun fromString(string: String?): HttpRequestMethod? {
            return entries.firstOrNull { it.id == string }
        }
    }

}
