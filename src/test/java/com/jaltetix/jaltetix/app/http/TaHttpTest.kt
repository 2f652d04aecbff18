/*
 * Sends GET requests through HttpAsyncGet with TaHttp's callbacks and checks which headers reach
 * the server. Before each test, three process-wide settings change: Build.INSTANCE names a test
 * host over http, the default ProxySelector sends every host but the loopback one to
 * BackendStandIn as an HTTP proxy, and the default timezone is UTC. All three are restored
 * afterwards. The app's own headers must reach only the API subdomain, and never a foreign host or
 * a bare loopback host.
 */
package com.jaltetix.jaltetix.app.http

import android.os.Looper
import com.gani.lib.http.HttpAsyncGet
import com.gani.lib.http.HttpHook
import com.jaltetix.backend.BackendStandIn
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.common.config.BuildConf
import com.jaltetix.jaltetix.app.database.DbMap
import com.jaltetix.jaltetix.app.database.TaDbValue
import com.jaltetix.jaltetix.app.push.MyFirebaseMessagingService
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Requests sent through TaHttp; the API host http://api.app.test reaches the backend stand-in as an HTTP proxy. */
@RunWith(RobolectricTestRunner::class)
class TaHttpTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var backend: BackendStandIn
    /**
     * Captured when the test instance is built, before setUp replaces them, so restore() returns
     * the settings that were in force before the test; the same holds for the two fields below.
     */
    private val production = Build.INSTANCE
    private val proxies = ProxySelector.getDefault()
    private val zone = TimeZone.getDefault()

    @Before
    fun pointTheAppAtTheStandIn() {
        backend = BackendStandIn(folder.root.toPath())
        folder.root.resolve("clubs.json").writeText("""{"title":"Clubs"}""")
        Build.INSTANCE = object : BuildConf() {
            override fun getProtocol() = "http"
            override fun getHost() = "app.test"
        }
        ProxySelector.setDefault(object : ProxySelector() {
            // Loopback requests go direct so the backend itself is reached; every other host, the
            // API host included, goes through the backend as a proxy and is answered from
            // folder.root.
            override fun select(uri: URI) = listOf(
                if (uri.host == "127.0.0.1") Proxy.NO_PROXY else Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", backend.port())))
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) = Unit
        })
        // UTC makes the formatted subscription expiry in the RemoveAdsPurchase header independent
        // of the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @After
    fun restore() {
        backend.close()
        Build.INSTANCE = production
        ProxySelector.setDefault(proxies)
        TimeZone.setDefault(zone)
    }

    /**
     * Runs one request and waits up to 10 seconds for its callback, idling the main looper every
     * 10 ms because the callback is delivered there. A failure's response is returned as well, so
     * callers can read its code. The eTag parameter is expected to come out as the If-None-Match
     * header.
     */
    private fun get(url: String): TaHttpResponse {
        var response: TaHttpResponse? = null
        HttpAsyncGet(url, TaParams().put("eTag", "v7").toImmutable(), HttpHook.DUMMY, object : TaHttpCallback() {
            override fun onHttpSuccess(r: TaHttpResponse) { response = r }
            override fun onHttpFailure(error: TaHttpError) { response = error.response as TaHttpResponse }
        }).execute()
        val end = System.currentTimeMillis() + 10_000
        while (response == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Throws if neither callback ran before the deadline.
        return response!!
    }

    @Test
    fun apiHostGetsTheAppsHeadersOtherHostsNone() {
        DbMap.put(MyFirebaseMessagingService.DEVICE_UUID, "device-1")
        TaDbValue.set("subscriptionExp", 1_700_000_000_000L)

        // A relative path is resolved against the configured protocol and host; the Host header
        // checked below shows the request went to the api subdomain.
        val api = get("/clubs.json")

        assertEquals("""{"title":"Clubs"}""", api.asString())
        val sent = backend.lastRequest()
        assertEquals("/clubs.json", sent.path())
        assertEquals("api.app.test", sent.header("Host"))
        assertEquals("android", sent.header("JalteTix-DeviceOS"))
        assertEquals("device-1", sent.header("JalteTix-DeviceRemoteDeviceUUID"))
        assertEquals("en", sent.header("JalteTix-Language"))
        assertEquals("v7", sent.header("If-None-Match"))
        // The stored expiry in milliseconds is sent formatted to the minute, in the UTC zone set
        // in setUp.
        assertEquals("2023-11-14 22:13", sent.header("JalteTix-RemoveAdsPurchase"))

        // A foreign host gets none of them; nor does the stand-in when the app is pointed at it as
        // RepositoryTest does: http://127.0.0.1:port has no subdomain before the host, so
        // prepareConnection's host pattern does not match and it returns before setting any header.
        assertEquals(200, get("http://cdn.other.test/clubs.json").code)
        // Only the header names are kept, before the next request replaces lastRequest.
        val foreign = backend.lastRequest().headers().keys
        // Repoints the app at the backend's own loopback address to check that no app headers are
        // added there either.
        Build.INSTANCE = object : BuildConf() {
            override fun getProtocol() = "http"
            override fun getHost() = "127.0.0.1:${backend.port()}"
            override fun getPathPrefix() = backend.baseUrl()
        }
        assertEquals(200, get("/clubs.json").code)
        for (headers in listOf(foreign, backend.lastRequest().headers().keys)) {
            // Names are compared ignoring case, and the set's text is the failure message.
            assertTrue(headers.toString(), headers.none { it.startsWith("JalteTix-", true) || it.equals("If-None-Match", true) })
        }
    }
}
