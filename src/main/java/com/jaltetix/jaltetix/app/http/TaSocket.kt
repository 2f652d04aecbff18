/*
 * Pairs a Phoenix socket with channels stored by name, where adding a name again replaces its
 * channel.
 */
package com.jaltetix.jaltetix.app.http

import org.phoenixframework.Channel
import org.phoenixframework.Socket

class TaSocket(skt:Socket) {

    val socket = skt

    val channelMap = HashMap<String , Channel?>()

    fun addChannel(name: String , channel: Channel?){
        channelMap[name] = channel
    }
}
