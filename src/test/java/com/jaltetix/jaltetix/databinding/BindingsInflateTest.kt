package com.jaltetix.jaltetix.databinding

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.jaltetix.jaltetix.R
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Every layout inflated through its binding, whose bind() throws when a view it names is missing or of another type. */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    /**
     * Bindings nothing uses, whose ids are spelled otherwise (camelCase or snake_case) than in their layout and in
     * the code that inflates it and reads it with findViewById; a view has one id, so the layout keeps the code's.
     * Their layouts must still inflate: only the missing-view check may fail.
     */
    private val otherSpelling = listOf("PollResultLayout", "TemplateListitemBasicNoImage", "TemplateListitemHeader",
        "TemplateOutgoingComment", "TemplateOutgoingImageComment", "TemplateOutgoingVideoComment",
        "TemplatePlayerProfile", "TemplateSponsorItemHolder").map { it + "Binding" }

    @Test
    fun everyBindingInflatesItsLayoutAndFindsItsViews() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val inflater = LayoutInflater.from(controller.setup().get())
        val bindings = File("src/main/java/com/jaltetix/jaltetix/databinding").list()!!.filter { it.endsWith("Binding.java") }
        assertTrue(bindings.size > 100)

        val failures = bindings.sorted().mapNotNull { file ->
            val name = file.removeSuffix(".java")
            try {
                Class.forName("com.jaltetix.jaltetix.databinding.$name").getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
                null
            } catch (e: InvocationTargetException) {
                if (name in otherSpelling && e.cause.toString().startsWith("java.lang.NullPointerException: Missing required view")) null
                else "$name: ${generateSequence(e.cause) { it.cause }.joinToString(" <- ") { it.toString() }}"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
