package com.jaltetix.core.data.helper

import okhttp3.Headers

import org.json.JSONObject

/**
 * Outcome of a Repository call. Success carries the parsed response and its headers; Cached the
 * copy stored earlier for the same url; every Error carries a message for the user.
 */
sealed class CallResult<out T> {

    class Success<out T>(val data: T, val header: Headers? = null) : CallResult<T>()

    class Cached<out T>(val data: T, val header: Headers? = null) : CallResult<T>()

    sealed class Error(val message: String) : CallResult<Nothing>() {
        /** 503 with a JSON page: the page to show instead of the requested one. */
        class MaintenanceError(val data: JSONObject, message: String) : Error(message)

        /** 401 with a JSON action: the action to run (e.g. sign in again). */
        class UnauthorizedError(val data: JSONObject, message: String) : Error(message)

        /** A download answered with an error status. */
        class HttpError(message: String) : Error(message)

        /** The response body is not the JSON object expected. */
        class JsonError(message: String) : Error(message)

        /** No connection: offline, refused, timed out, cut off. */
        class Network(message: String) : Error(message)

        /** Any other status outside 2xx; errorCode is the HTTP status. */
        class ServerError(val errorCode: Int?, message: String) : Error(message)

        class Unknown(message: String) : Error(message)
    }
}
