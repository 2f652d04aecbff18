/*
 * Sends an event over a Phoenix channel on the controller's socket, as described by a JSON action
 * with "topic", "event", optional "params" and "payload". A repeated flagged request is dropped
 * first. The topic's channel is then looked up in the socket's channel map, or created, registered
 * and joined. Entries in "params" are written into the controller's socketHeader, so they carry
 * over to later pushes, and the map that is sent is that header overlaid by "payload". The socket
 * field is set in execute and read by joinChannel, so execute must run before a channel is
 * created.
 */
package com.jaltetix.jaltetix.component.controller.actions.ws

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.http.TaSocket
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonArray
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaActivityResult
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.screen.TaTransparentActivity
import org.phoenixframework.Channel

class Push : Action() {
    private var socket: TaSocket? = null
    private var channel: Channel? = null

    override fun execute(activity: TaRichActivity, jObject: TaKJsonObject?) {
        // A null object, or a flagged repeat of the stored payload, ends the action without
        // pushing.
        if (jObject == null || discardDuplicate(activity, jObject)) {
            return
        }

        // Kept in the field because joinChannel reads socket; a missing fragment or controller
        // leaves it null.
        socket = activity.mainFragment?.controller?.socket

        // A transparent activity with no socket hands the JSON back as its result, but execution
        // carries on; with socket null, both the channel lookup and joinChannel yield null and the
        // final push is skipped.
        if (socket == null && activity is TaTransparentActivity) {
            activity.finishWithResult(
                TaActivityResult().withJsonPayload(
                    jObject.toString()
                )
            )
        }
        val topic = jObject.get("topic").string
        topic?.let {
            // Reuses a channel already registered under this topic; otherwise joinChannel creates
            // one, and the push below is issued right after join without waiting for its reply.
            channel = socket?.channelMap?.get(it)
            if (channel == null)
                joinChannel(activity, topic)

            if (jObject.get("params").presence != null) {
                jObject.getHashMapOfAny("params")?.let {
                    for (k in it) {
                        // Each entry is merged into a copy of the header and written back, so
                        // "params" changes socketHeader for later pushes too; nothing is stored
                        // when socketHeader is null.
                        activity.mainFragment?.controller?.socketHeader?.let { header ->
                            val f = TaJsonObject(header)
                            f.put(k.key, k.value)
                            activity.mainFragment?.controller?.socketHeader = TaKJsonObject(f)
                        }
                    }
                }
            }

            // String values written as "[...]" are sent as an array holding one map merged from the JSON array
            val params = HashMap<String, Any?>()
            activity.mainFragment?.controller?.socketHeader?.let { header ->
                header.asHashMapOfAny()?.let {
                    for (k in it) {
                        val v = k.value
                        val value: Any? =
                            if (v is String && v.isNotEmpty() && v.first() == '[' && v.last() == ']') {
                                arrayOf(HashMap<String, String>().apply {
                                    val jArr = TaKJsonArray(v)
                                    for (jObj: TaKJsonObject in jArr) {
                                        jObj.asHashMap()?.let { map ->
                                            for (entry: MutableMap.MutableEntry<String, String> in map) {
                                                put(entry.key, entry.value)
                                            }
                                        }
                                    }
                                })
                            } else {
                                k.value
                            }
                        params[k.key] = value
                    }
                }
            }

            // Payload entries get the same "[...]" conversion and are written after the header, so
            // a payload key replaces a header key of the same name; for example, header token=a
            // with payload token=b sends token=b.
            jObject.getHashMapOfAny("payload")?.let {
                    for (k in it) {
                        val v = k.value
                        val value: Any? =
                            if (v is String && v.isNotEmpty() && v.first() == '[' && v.last() == ']') {
                                arrayOf(HashMap<String, String>().apply {
                                    val jArr = TaKJsonArray(v)
                                    for (jObj: TaKJsonObject in jArr) {
                                        jObj.asHashMap()?.let { map ->
                                            for (entry: MutableMap.MutableEntry<String, String> in map) {
                                                put(entry.key, entry.value)
                                            }
                                        }
                                    }
                                })
                            } else {
                                k.value
                            }
                        params[k.key] = value
                    }
                }

            @Suppress("UNCHECKED_CAST")
            val payload = params as Map<String, Any>
            jObject.get("event").string?.let {
                // Waits up to 5000 ms for the push reply; a missing "event" string means nothing
                // is sent.
                channel?.push(it, payload, 5000L)
            }
        }
    }

    private fun joinChannelAndPush(
        activity: TaRichActivity,
        topic: String,
        params: Map<String, String>,
        event: String,
        retry: Int

    ) {
        val isClosed = channel?.isClosed ?: true
        val isErrored = channel?.isErrored ?: true
        val isLeaving = channel?.isLeaving ?: true


        val isNotJoining = channel?.isJoining != true
        if (isNotJoining && (isClosed || isErrored || isLeaving)) {
            joinChannel(activity, topic)
        }

        if (channel?.isJoined == true) {
            channel?.push(event, params, 1000000L)
        } else if (retry < 50) {
            joinChannelAndPush(activity, topic, params, event, retry + 1)
        }
    }

    /**
     * Creates a channel for the topic from the underlying socket and registers it with the
     * TaSocket under that topic. It then wires logging and response handling before joining.
     */
    private fun joinChannel(activity: TaRichActivity, topic: String) {
        channel = socket?.socket?.channel(topic)
        socket?.addChannel(topic, channel)
        channel?.onClose {
            TaLog.e(
                this::class.java, "channel Closed %s".format(it)
            )
        }
        channel?.onError { msg ->
            TaLog.e(
                this::class.java, "channel error %s".format(msg.event)
            )
            msg.payload.forEach {
                TaLog.e(
                    this::class.java, "channel error key \n %s \n channel error value \n %s".format(
                        it.key,
                        it.value
                    )
                )
            }
        }
        // Each payload key is handled on its own. "response" and "onResponse" values go to the
        // controller's handleSocketResponse, and "status" is only logged. Any other key is
        // reported to Crashlytics as an exception, and the loop goes on to the next key.
        channel?.onMessage {
            for ((key, value) in it.payload) {
                when (key) {
                    "status" -> {
                        TaLog.e(this::class.java, "Socket status = %s".format(value))
                    }

                    "response", "onResponse" -> {
                        activity.mainFragment?.controller?.handleSocketResponse(value)
                    }

                    else -> FirebaseCrashlytics.getInstance()
                        .recordException(java.lang.RuntimeException("unsupported ws message ${key}"))
                }
            }
            // The message is returned unchanged as the hook's result.
            return@onMessage it
        }
        // The join replies are only logged; the "ok" reply starts no push.
        channel?.join()?.receive("ok") {
            TaLog.e(
                this::class.java, "Joined the channel %s".format(it)
            )
        }
            ?.receive("error") {
                TaLog.e(
                    this::class.java, "failed to join the channel %s".format(it)
                )
            }
            ?.receive("status") {
                TaLog.e(
                    this::class.java, "the channel status %s".format(it)
                )
            }
    }

    /**
     * Wraps the object in a TaKJsonObject for the main path and records analytics afterwards; a
     * null object does nothing.
     */
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            execute(activity, TaKJsonObject(it))
            recordAnalytics(jsonObject, activity)
        }
    }

    /**
     * Returns true only when "discardDuplicate" is set and this JSON string equals the stored
     * pushPayload; a null stored payload never matches. A flagged call stores its JSON and starts a
     * new 3000 ms timer that clears pushPayload. An unflagged call records its JSON for later
     * comparison.
     */
    private fun discardDuplicate(activity: TaRichActivity, jObject: TaKJsonObject): Boolean {
        return if (jObject.get("discardDuplicate").boolValue) {
            val timerCommand = object : Runnable {
                override fun run() {
                    activity.mainFragment?.controller?.pushPayload = null
                }
            }
            activity.setTimer(timerCommand, 3000)
            // The comparison runs before the store on the next line, so it checks against the
            // previous request's JSON; a null stored value gives false.
            val isDuplicate = jObject.toString().contentEquals(activity.mainFragment?.controller?.pushPayload)
            activity.mainFragment?.controller?.pushPayload = jObject.toString()
            isDuplicate
        } else {
            activity.mainFragment?.controller?.pushPayload = jObject.toString()
            false
        }
    }
}
