/*
 * Drives MyFirebaseMessagingService the way the system would, with Build.INSTANCE pointed at
 * BackendStandIn for each test and restored after it. A new token must be stored under device_uuid
 * and posted to the register endpoint as gcm_token. Each incoming data message must post a
 * notification whose tap intent opens the screen chosen by the message's ctl and URL, carrying the
 * URL under that screen's extra key.
 */
package com.jaltetix.jaltetix.app.push

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.jaltetix.backend.BackendStandIn
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.common.config.BuildConf
import com.jaltetix.jaltetix.app.database.DbMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The push service as the system drives it: a new token, then messages naming the screen a tap opens. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var backend: BackendStandIn
    private lateinit var production: BuildConf
    /**
     * Built lazily inside the test, so the service is created after Build.INSTANCE has been
     * repointed.
     */
    private val service by lazy { Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get() }

    @Before
    fun pointTheAppAtTheStandIn() {
        backend = BackendStandIn(folder.root.toPath())
        production = Build.INSTANCE
        Build.INSTANCE = object : BuildConf() {
            override fun getProtocol() = "http"
            override fun getHost() = "127.0.0.1:${backend.port()}"
            override fun getPathPrefix() = backend.baseUrl()
        }
    }

    @After
    fun restore() {
        backend.close()
        Build.INSTANCE = production
    }

    @Test
    fun newTokenIsStoredAndRegistered() {
        folder.root.resolve("device_tokens").mkdirs()
        // The backend answers the register POST from this file, whose folder path mirrors the
        // request path.
        folder.root.resolve("device_tokens/register.json").writeText("{}")

        // The slash and plus in the token check that it reaches the server without being changed
        // by form encoding.
        service.onNewToken("tok/en+1")

        assertEquals("tok/en+1", DbMap["device_uuid"])
        val deadline = System.currentTimeMillis() + 10_000
        // Registration completes off the calling thread, so the request log is polled for up to 10
        // seconds.
        while (backend.requests().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val sent = backend.requests().single()
        assertEquals("POST", sent.method())
        assertEquals("/device_tokens/register.json", sent.path())
        assertEquals("tok/en+1", sent.param("gcm_token"))
    }

    @Test
    fun messageTapOpensTheScreenItNames() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val prefix = Build.INSTANCE.pathPrefix
        // Each case holds a ctl value, the message URL, and the expected screen's simple class
        // name with the extra that should carry the URL. The two detail cases differ only in URL,
        // showing the URL's form helps pick the screen.
        val cases = listOf(
            Triple("chat", "$prefix/comments.json?_list=v1", "ChatActivity" to "CHAT_CONTENT_KEY"),
            Triple("detail", "$prefix/clubs/3.json?_detail=v1", "BaseActivity" to "ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL"),
            Triple("list", "$prefix/members.json", "ListScreen" to "url"),
            Triple("detail", "$prefix/members/4.json", "ComponentDetailScreen" to "url"),
            Triple("form", "$prefix/members/new.json", "FormScreen" to "url"),
        )
        for ((ctl, url, screen) in cases) {
            // Clearing per case lets the lookup below see only this message's notification.
            manager.cancelAll()
            val data = """{"title":"Hi","message":"News","url":"$url","ctl":"$ctl"}"""

            service.onMessageReceived(RemoteMessage.Builder("to@fcm").addData("data", data).build())

            // Group summaries are skipped, which leaves exactly the notification for this message.
            val posted = shadowOf(manager).allNotifications.single { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }
            assertEquals("Hi", posted.extras.getString(Notification.EXTRA_TITLE))
            val tap = shadowOf(posted.contentIntent).savedIntent
            assertEquals(screen.first, tap.component!!.shortClassName.substringAfterLast('.'))
            // The chat URL arrives with _list=v1 and must open with _chat=v1; the replace leaves
            // the other URLs as they are.
            assertEquals(url.replace("_list=v1", "_chat=v1"), tap.getStringExtra(screen.second))
        }
    }
}
