package com.jaltetix.jaltetix.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import com.jaltetix.backend.BackendStandIn
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.common.config.BuildConf
import com.jaltetix.jaltetix.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.nio.file.Path

/**
 * Runs the app as the host starts it, against the backend stand-in serving a pages folder: the device
 * is online, Build.INSTANCE points at the stand-in, the launcher starts MainActivity, and the activity
 * it hands over to (BaseActivity with the launch URL) is started from the intent MainActivity sent.
 * Screens are read with a ComposeTestRule made by createEmptyComposeRule().
 */
class AppHost(pages: Path) : AutoCloseable {

    val backend = BackendStandIn(pages, port())
    private val production = Build.INSTANCE
    private val started = mutableListOf<ActivityController<out Activity>>()

    init {
        // Robolectric's native runtime fills its JNI class cache on the first call that needs it, and aborts the
        // JVM when two threads (image decoders) make that call at once: make it here, on the test's own thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        Build.INSTANCE = object : BuildConf() {
            override fun getProtocol() = "http"
            override fun getHost() = "127.0.0.1:${backend.port()}"
            override fun getPathPrefix() = backend.baseUrl()
            override fun getDeeplinkPathPrefix() = backend.baseUrl()
            override fun getTaaPathPrefix() = backend.baseUrl()
        }
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    /** Launches MainActivity from the launcher and starts what it hands over to; returns that activity. */
    fun start(): Activity {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), MainActivity::class.java.name)
        val main = Robolectric.buildActivity(MainActivity::class.java, launcher).also { started += it }.setup()
        return startNext(main.get()) ?: error("MainActivity started nothing")
    }

    /** Starts the next activity that [from] asked for, as the system would; null if it asked for none. */
    fun startNext(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).also { started += it }.setup().get()
    }

    override fun close() {
        started.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        backend.close()
        Build.INSTANCE = production
    }

    companion object {
        private const val PORT_KEY = "jaltetix.standin.port"

        /**
         * RootNavigationGraph.LAUNCH_URL is read from Build.INSTANCE once per class loader, so every
         * run in this JVM serves on the same port (kept in a system property, which all sandboxes share).
         */
        @Synchronized
        fun port(): Int = System.getProperty(PORT_KEY)?.toInt()
            ?: ServerSocket(0).use { it.localPort }.also { System.setProperty(PORT_KEY, "$it") }

        /**
         * The text on the screen: every semantics root (the window, then dialogs and sheets), one line
         * per node that shows text (a button's or tab's text merged into it), indented by nesting.
         */
        fun screenText(compose: ComposeTestRule): String = buildString {
            compose.onAllNodes(isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = false)
                .forEachIndexed { i, root ->
                    if (i > 0) append("---\n")
                    appendNode(root, 0)
                }
        }

        private fun StringBuilder.appendNode(node: SemanticsNode, depth: Int) {
            val c = node.config
            val words = listOfNotNull(
                c.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
                c.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" },
                c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "($it)" },
            ).filter { it.isNotBlank() }
            val printed = words.isNotEmpty()
            if (printed) {
                val marks = listOfNotNull(
                    "selected".takeIf { c.getOrNull(SemanticsProperties.Selected) == true },
                    "clickable".takeIf { c.contains(SemanticsActions.OnClick) },
                )
                append("  ".repeat(depth)).append(words.joinToString(" "))
                if (marks.isNotEmpty()) append("  {").append(marks.joinToString(", ")).append("}")
                append('\n')
            }
            node.children.forEach { appendNode(it, if (printed) depth + 1 else depth) }
        }

        /**
         * Saves the first root as a PNG (Compose's captureToImage, else the activity's window drawn
         * into a bitmap); needs Robolectric's native graphics. Returns what went wrong, or null.
         */
        fun screenshot(compose: ComposeTestRule, activity: Activity, file: File): String? {
            val bitmap = runCatching { compose.onAllNodes(isRoot())[0].captureToImage().asAndroidBitmap() }
                .recoverCatching {
                    val view = activity.window.decorView
                    Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
                }
                .getOrElse { return it.toString() }
            file.absoluteFile.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return null
        }
    }
}
