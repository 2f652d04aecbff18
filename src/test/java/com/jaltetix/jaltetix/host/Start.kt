package com.jaltetix.jaltetix.host

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (a runner, not a test: `mvn test` runs only *Test classes):
 *
 *     mvn -B -q test -Dtest=Start [-Dpages=examples/pages] [-Dshot=target/start.png]
 *
 * Serves the pages folder with the backend stand-in, launches MainActivity under Robolectric as the
 * launcher does, waits until the first page has shown and stayed unchanged for a moment, prints the
 * backend requests and the text on the screen, and saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val pages = File(System.getProperty("pages")?.takeIf { it.isNotBlank() } ?: "examples/pages")
        val shot = File(System.getProperty("shot")?.takeIf { it.isNotBlank() } ?: "target/start.png")
        require(pages.isDirectory) { "no pages folder: ${pages.absolutePath}" }
        AppHost(pages.toPath()).use { host ->
            val activity = host.start()
            var last = ""
            var since = System.nanoTime()
            compose.waitUntil(60_000) {
                val text = AppHost.screenText(compose)
                if (text != last) { last = text; since = System.nanoTime() }
                host.backend.requests().isNotEmpty() && text.isNotBlank() && System.nanoTime() - since > 1_500_000_000L
            }
            println("== Requests to the backend stand-in (${host.backend.baseUrl()}, serving ${pages.path})")
            host.backend.requests().forEach { println("${it.method()} ${it.path()}${it.query()?.let { q -> "?$q" } ?: ""}") }
            println("== On the screen (${activity.javaClass.simpleName})")
            print(last)
            println("== Screenshot: " + (AppHost.screenshot(compose, activity, shot)?.let { "not saved: $it" } ?: shot.path))
        }
    }
}
