/*
 * Checks, under Robolectric, that the four spinner adapters show each item in both their row and
 * drop-down layouts, and that they refill a view handed back to them rather than making a new one.
 * assertRows holds the shared checks; the test gives each adapter a two-item list and a function
 * that reads what a view shows, text for the three name adapters and the drawable's resource id
 * for the language adapter.
 */
package com.midazo.sky99idn

import android.view.View
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.midazo.sky99idn.adapter.BankAdapter
import com.midazo.sky99idn.adapter.BankModel
import com.midazo.sky99idn.adapter.CustomAdapter
import com.midazo.sky99idn.adapter.CustomAdapterlanguage
import com.midazo.sky99idn.adapter.DateAdapter
import com.midazo.sky99idn.adapter.DateModel
import com.midazo.sky99idn.adapter.UserLanguage
import com.midazo.sky99idn.adapter.UserModel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    private val context = RuntimeEnvironment.getApplication()
    private val parent = LinearLayout(context)
    /**
     * Reads a TextView's text as a String, for the adapters that show names.
     */
    private val text = { view: View -> (view as TextView).text.toString() }

    // Row and drop-down row show the first item; recycled, they show the second.
    private fun <T> assertRows(adapter: BaseAdapter, rowId: Int, dropDownId: Int, items: List<T>, shown: (View) -> T) {
        assertEquals(items.size, adapter.count)
        // With no view to reuse, the adapter must make its own row.
        val row = adapter.getView(0, null, parent)!!
        val dropDown = adapter.getDropDownView(0, null, parent)!!
        // Comparing pairs checks row and drop-down in one assertion.
        assertEquals(items[0] to items[0], shown(row.findViewById(rowId)) to shown(dropDown.findViewById(dropDownId)))
        // Handing the first row back as convertView must return that same view, refilled with item
        // 1.
        assertSame(row, adapter.getView(1, row, parent))
        assertSame(dropDown, adapter.getDropDownView(1, dropDown, parent))
        assertEquals(items[1] to items[1], shown(row.findViewById(rowId)) to shown(dropDown.findViewById(dropDownId)))
    }

    @Test
    fun adaptersShowTheirItems() {
        val banks = arrayListOf(BankModel("1", "BCA"), BankModel("2", "BNI"))
        assertRows(BankAdapter(context, banks), R.id.tvBankv, R.id.tvBankd, listOf("BCA", "BNI"), text)
        val currencies = arrayListOf(UserModel("7", "IDR"), UserModel("8", "USD"))
        assertRows(CustomAdapter(context, currencies), R.id.tvUsernames, R.id.tvUseramed, listOf("IDR", "USD"), text)
        val days = arrayListOf(DateModel("Monday"), DateModel("Tuesday"))
        assertRows(DateAdapter(context, days), R.id.tvDayv, R.id.tvDayd, listOf("Monday", "Tuesday"), text)
        // Two different drawables, so a recycled row that kept its first image fails the second
        // check.
        val images = listOf(R.drawable.ic_back, android.R.drawable.ic_menu_add)
        assertRows(CustomAdapterlanguage(context, ArrayList(images.map { UserLanguage(it) })), R.id.ivDisplaylg, R.id.ivlangItem, images) {
            // createdFromResId is the resource id Robolectric recorded when the drawable was
            // loaded, compared with the ids given to UserLanguage.
            shadowOf((it as ImageView).drawable).createdFromResId
        }
    }
}
