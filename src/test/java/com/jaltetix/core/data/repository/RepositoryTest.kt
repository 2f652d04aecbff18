package com.jaltetix.core.data.repository

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.jaltetix.backend.BackendStandIn
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.common.config.BuildConf
import com.jaltetix.core.common.helper.UploadProgressListener
import com.jaltetix.core.data.helper.CallResult

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The app's Repository against the backend stand-in, which serves what each test writes to its folder. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RepositoryTest {

    /**
     * TemporaryFolder gives each test a fresh root and deletes it afterwards; the backend serves
     * from that root.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendStandIn
    private lateinit var production: BuildConf

    @Before
    fun pointTheAppAtTheStandIn() {
        backend = BackendStandIn(folder.root.toPath())
        production = Build.INSTANCE
        // Only protocol, host and path prefix are replaced, so every URL Repository builds points
        // at the backend's local port.
        Build.INSTANCE = object : BuildConf() {
            override fun getProtocol() = "http"
            override fun getHost() = "127.0.0.1:${backend.port()}"
            override fun getPathPrefix() = backend.baseUrl()
        }
        // The device is online: the active network reaches the internet.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    @After
    fun restore() {
        backend.close()
        // Puts back the saved configuration so later tests in the same process see the real Build
        // settings.
        Build.INSTANCE = production
    }

    /**
     * Writes one response file under the folder, creating parent directories; a non-null status
     * goes into a sidecar "<name>.status" file. The names in these tests put a query after '@' and
     * an HTTP method after a final dot.
     */
    private fun serve(name: String, content: String, status: Int? = null) {
        folder.root.resolve(name).apply { parentFile?.mkdirs() }.writeText(content)
        status?.let { folder.root.resolve("$name.status").writeText("$it") }
    }

    private fun repository() = Repository(RuntimeEnvironment.getApplication())

    /**
     * pathPrefix is backend.baseUrl() here, so "/clubs.json" becomes that base followed by the
     * path.
     */
    private fun url(path: String) = Build.INSTANCE.pathPrefix + path

    @Test
    fun getReturnsTheServedPage() = runBlocking {
        serve("app_launch/new.json@_detail=v1", """{"tabs":[{"id":"home"}]}""")

        val result = repository().genericGetNetworkCall(url("/app_launch/new.json?_detail=v1"))

        // The error's message is the failure text, so a failed call shows why it failed.
        assertTrue((result as? CallResult.Error)?.message ?: "", result is CallResult.Success)
        assertEquals("home", (result as CallResult.Success).data.getJSONArray("tabs").getJSONObject(0).getString("id"))
        assertEquals("GET", backend.lastRequest().method())
        assertEquals("_detail=v1", backend.lastRequest().query())
    }

    @Test
    fun secondGetIsAnsweredFromTheCacheWhenAskedFor() = runBlocking {
        serve("clubs.json", """{"title":"first"}""")
        // toList collects the whole flow; with nothing cached yet the first call yields only
        // Success, while the second yields the cached "first" and then the fresh "second", exactly
        // two items.
        val first = repository().genericGetNetworkCallFlow(url("/clubs.json"), persistToCache = true).toList()
        serve("clubs.json", """{"title":"second"}""")

        val second = repository().genericGetNetworkCallFlow(url("/clubs.json"), persistToCache = true).toList()

        assertEquals(listOf("Success"), first.map { it.javaClass.simpleName })
        assertEquals("first", (second[0] as CallResult.Cached).data.getString("title"))
        assertEquals("second", (second[1] as CallResult.Success).data.getString("title"))
        assertEquals(2, second.size)
    }

    @Test
    fun postPutPatchAndDeleteSendTheirParameters() = runBlocking {
        val repository = repository()
        // Each call is a function reference with the same suspend signature, so one loop covers
        // all four methods.
        val calls = mapOf<String, suspend (String, Map<String, String>) -> CallResult<*>>(
            "POST" to repository::genericPostNetworkCall,
            "PUT" to repository::genericPutNetworkCall,
            "PATCH" to repository::genericPatchNetworkCall,
            "DELETE" to repository::genericDeleteNetworkCall,
        )
        for ((method, call) in calls) {
            serve("items/7.json.$method", """{"done":"$method"}""")

            // The value holds an ampersand and spaces, and the assertions check it arrives intact.
            val result = call(url("/items/7.json"), mapOf("name" to "Ann & Bo", "count" to "3"))

            assertEquals(method, ((result as CallResult.Success).data as org.json.JSONObject).getString("done"))
            val sent = backend.lastRequest()
            assertEquals(method, sent.method())
            assertEquals("Ann & Bo", sent.param("name"))
            assertEquals("3", sent.param("count"))
        }
    }

    @Test
    fun errorStatusesComeBackAsTheirErrors() = runBlocking {
        serve("broken.json", """{"message":"Down for repairs"}""", status = 500)
        serve("private.json", """{"controller":"actions/signIn"}""", status = 401)

        val broken = repository().genericGetNetworkCall(url("/broken.json"))
        val unauthorized = repository().genericGetNetworkCall(url("/private.json"))

        // Status 500 comes back as ServerError carrying the body's message; 401 as
        // UnauthorizedError holding the parsed body.
        assertEquals(500, (broken as CallResult.Error.ServerError).errorCode)
        assertEquals("Down for repairs", broken.message)
        assertEquals("actions/signIn", (unauthorized as CallResult.Error.UnauthorizedError).data.getString("controller"))
    }

    @Test
    fun refusedConnectionComesBackAsNetworkError() = runBlocking {
        // Closing the backend first leaves nothing listening on its port, so the connection is
        // refused.
        backend.close()

        val result = repository().genericGetNetworkCall(url("/anything.json"))

        assertTrue(result.toString(), result is CallResult.Error.Network)
    }

    @Test
    fun uploadReportsItsProgress() = runBlocking {
        serve("uploads/photo.jpg.PUT", "")
        // 100,000 bytes, each the low byte of its index.
        val photo = folder.newFile("photo.jpg").apply { writeBytes(ByteArray(100_000) { it.toByte() }) }
        val progress = mutableListOf<Pair<Long, Long>>()
        val listener = object : UploadProgressListener {
            override fun onProgressUpdate(bytesUploaded: Long, totalBytes: Long) {
                progress += bytesUploaded to totalBytes
            }
        }

        val result = repository().uploadFile(url("/uploads/photo.jpg"), mapOf("Authorization" to "signed"), photo, "image/jpeg", listener)

        assertTrue(result.toString(), result is CallResult.Success)
        // Expects at least two updates, the last one complete, byte counts never falling, and the
        // whole file plus its header reaching the backend.
        assertTrue(progress.size > 1)
        assertEquals(100_000L to 100_000L, progress.last())
        assertEquals(progress.map { it.first }.sorted(), progress.map { it.first })
        assertEquals(100_000, backend.lastRequest().body().size)
        assertEquals("signed", backend.lastRequest().header("Authorization"))
    }
}
