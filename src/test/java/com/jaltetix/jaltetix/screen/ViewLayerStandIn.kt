package com.jaltetix.jaltetix.screen

import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.jaltetix.backend.BackendStandIn
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.common.config.BuildConf
import com.jaltetix.jaltetix.app.database.TaDataProvider
import com.jaltetix.jaltetix.app.database.TaDatabaseInitializer
import org.junit.Assert.assertEquals
import org.junit.rules.TemporaryFolder
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The View layer's screens against the backend stand-in, for tests: it serves [folder] and Build.INSTANCE
 * points at it, the device is online, and the app provider's tables are made (a device creates the provider,
 * which registers them, before the Application opens the database; Robolectric creates it on first use).
 * Crashlytics' handler would end the test VM on an uncaught exception: they are kept and fail the test
 * (Firebase's session service is not bound under Robolectric: its failures are left out).
 */
class ViewLayerStandIn : TestRule {

    val folder = TemporaryFolder()
    lateinit var backend: BackendStandIn
    private val uncaught = CopyOnWriteArrayList<Throwable>()

    override fun apply(base: Statement, description: Description): Statement = folder.apply(object : Statement() {
        override fun evaluate() {
            Thread.setDefaultUncaughtExceptionHandler { _, e ->
                e.printStackTrace()
                if (e.stackTrace.none { it.className.startsWith("com.google.firebase.sessions") }) uncaught += e
            }
            backend = BackendStandIn(folder.root.toPath())
            val production = Build.INSTANCE
            Build.INSTANCE = object : BuildConf() {
                override fun getProtocol() = "http"
                override fun getHost() = "127.0.0.1:${backend.port()}"
                override fun getPathPrefix() = backend.baseUrl()
            }
            try {
                val app = RuntimeEnvironment.getApplication()
                val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
                val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
                shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
                Robolectric.setupContentProvider(TaDataProvider::class.java)
                SQLiteDatabase.openDatabase(app.getDatabasePath("gani.db").path, null, SQLiteDatabase.OPEN_READWRITE)
                    .use { TaDatabaseInitializer().onCreate(it) }
                base.evaluate()
                assertEquals("uncaught", emptyList<Throwable>(), uncaught)
            } finally {
                backend.close()
                Build.INSTANCE = production
            }
        }
    }, description)
}

/**
 * Runs [block] with HTTPS connections going through a proxy at a closed port on this machine, so that
 * Stripe's calls to its public API fail as an unreachable service's do, and nothing leaves the machine.
 */
fun <T> stripeUnreachable(block: () -> T): T {
    val closed = java.net.ServerSocket(0).use { it.localPort }
    System.setProperty("https.proxyHost", "127.0.0.1")
    System.setProperty("https.proxyPort", "$closed")
    try {
        return block()
    } finally {
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
    }
}
