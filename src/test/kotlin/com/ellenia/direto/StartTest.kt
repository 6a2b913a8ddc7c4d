/*
 * Runs the launch smoke test. Robolectric builds and resumes MainActivity, and the main looper
 * drains its pending work. A recursive walk then collects every visible non-blank text, which the
 * test prints and checks.
 */
package com.ellenia.direto

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ellenia.direto.activities.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as the launcher does and prints the texts its first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * A view that is not VISIBLE drops its whole subtree, even children marked visible. TextView
     * is tested before ViewGroup, so buttons count as text.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun `the launcher shows the brand's stores`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the tasks queued on the main thread, so whatever they post is on screen before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = texts(activity.window.decorView)
        println("MainActivity shows:\n  " + shown.joinToString("\n  "))
        // The test passes only if both store names are among the collected texts.
        assertTrue(shown.contains("Bella Pizza") && shown.contains("Adega Bella"))
    }
}
