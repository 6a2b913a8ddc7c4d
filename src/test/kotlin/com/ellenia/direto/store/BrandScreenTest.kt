/*
 * Checks the store list on MainActivity against the Backend's store data, with Backend.now pinned
 * so that open or closed status never depends on the real clock. The list test reads three rows: a
 * top row with the brand title and a prompt, then one row per store. An open store's subtitle is
 * green and its closed label is gone. A closed store's subtitle is red and its label is visible.
 * Tapping a row starts StoreActivity with the store's encoded name. The second test launches
 * MainActivity with a store_id extra and expects that store to be started straight away.
 * Backend.reset runs after each test because the first test changes Backend.now.
 */
package com.ellenia.direto.store

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.homeFood.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BrandScreenTest {

    @After
    fun resetBackend() = Backend.reset()

    @Test
    fun `lists the stores with their open or closed colour and opens the one tapped`() {
        // A Sunday at noon: the first store is open, the second one has no hours on Sundays.
        Backend.now = { Calendar.getInstance().apply { set(2024, Calendar.JUNE, 2, 12, 0) } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // idle runs the work posted while the list loads, so the RecyclerView has bound its rows
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.storeList)!!
        // Rows are read by child position. That matches adapter position only while every row fits
        // on screen and none has been recycled.
        fun row(position: Int, id: Int) = list.getChildAt(position).findViewById<TextView>(id)!!

        assertEquals(3, list.childCount)
        assertEquals("Bella Pizza", row(0, R.id.title).text.toString())
        assertEquals("Escolha uma loja", row(0, R.id.subtitle).text.toString())
        assertEquals("Bella Pizza", row(1, R.id.title).text.toString())
        assertEquals("Rua XV de Novembro, 100 - Centro, Curitiba", row(1, R.id.detail).text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.green), row(1, R.id.subtitle).currentTextColor)
        assertEquals(View.GONE, row(1, R.id.closedText).visibility)
        assertEquals("Adega Bella", row(2, R.id.title).text.toString())
        assertEquals(Color.RED, row(2, R.id.subtitle).currentTextColor)
        assertEquals(View.VISIBLE, row(2, R.id.closedText).visibility)

        // The closed store can still be opened by tapping it. The extra carries its encoded name,
        // not its numeric id.
        list.getChildAt(2).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StoreActivity::class.java.name, started.component?.className)
        assertEquals("adega-bella", started.getStringExtra("store_encoded"))
    }

    @Test
    fun `a notification naming a store opens it at once`() {
        // The store id arrives as the string "2", yet the started activity receives the store's
        // encoded name, so the screen resolves the id through the Backend's stores.
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("campaign", "winter").putExtra("store_id", "2")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals("adega-bella", shadowOf(activity).nextStartedActivity.getStringExtra("store_encoded"))
    }
}
