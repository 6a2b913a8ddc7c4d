/*
 * Runs the profile screen in DeliveryActivity against the in-memory Backend. Before each test,
 * signUp resets the backend, registers a user, seeds two addresses and one card under that user's
 * id and opens ProfileFragment. That fragment's root view is the RecyclerView. The h2000dp
 * qualifier gives a screen tall enough to lay out every row, so findViewHolderForAdapterPosition
 * finds any position. row idles the main looper before each lookup, and the tests also call it
 * only to flush pending updates. input casts a row to UserInfoViewHolder to reach its field and
 * layout.
 */
package com.ellenia.direto.user

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.holders.AddressesViewHolder
import com.ellenia.direto.holders.profile.UserInfoViewHolder
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.homeFood.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ProfileTest {

    /**
     * Set from the sign-up result and used as the key into Backend.userAddresses,
     * Backend.userCards and Backend.users.
     */
    private var userId = 0L
    private lateinit var list: RecyclerView

    @Before
    fun signUp() {
        Backend.reset()
        // getOrThrow fails setup immediately if sign-up returns a failure, and the returned user
        // must carry an id.
        userId = UserRepository().signUp(User(name = "Ana Lima", email = "ana@example.com", phone = "41999990000",
            document = "11144477735", birthday = "01/02/1990")).getOrThrow().id!!
        // Only the first address has a user label, which the row text below shows in upper case as
        // CASA.
        Backend.userAddresses[userId] = mutableListOf(Address(street = "Rua A", number = "10", userAddress = Address.UserAddress("casa")),
            Address(street = "Rua B", number = "20"))
        Backend.userCards[userId] = mutableListOf(Card(7, "1111", brand = "Visa"))
        val intent = Intent(getApplication(), DeliveryActivity::class.java).putExtra("fragment_name", ProfileFragment::class.java.name)
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
        // The fragment's root view is the list itself, hence the cast on requireView.
        list = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView() as RecyclerView
    }

    @After
    fun reset() {
        Backend.reset()
        UserRepository().logout()
    }

    private val adapter get() = list.adapter as ProfileAdapter

    private fun row(position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Unlike the payment fixture's helper, this one drops empty texts and does not skip hidden
     * views.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun input(position: Int) = (list.findViewHolderForAdapterPosition(position) as UserInfoViewHolder).binding

    @Test
    fun `shows the user's fields, addresses, card and options, checks edits, and removes the card and the user`() {
        // Each row's non-empty texts are joined with spaces, giving 15 rows. Rows 0 to 4 are the
        // user fields, 5 is save, 6 is the address title with rows 7 and 8, 9 is the card title
        // with row 10, and 11 to 14 are the options.
        val rows = (0 until adapter.itemCount).map { texts(row(it)).joinToString(" ") }
        assertEquals(listOf("Ana Lima", "111.444.777-35", "(41) 99999-0000", "ana@example.com", "01/02/1990", "Salvar",
            "Endereços", "Rua A CASA", "Rua B", "Cartões", "Visa final 1111 Remover",
            "Alterar senha", "E-mails promocionais", "Sair", "Excluir conta"), rows)
        // Save starts disabled because no field has been edited yet.
        assertFalse(row(5).isEnabled)

        input(3).input.setText("ana@")
        assertTrue(row(5).isEnabled)
        row(5).performClick()
        // Called only for its idle, which lets the validation result reach the e-mail holder
        // before the error is read.
        row(3)
        assertEquals(getApplication().getString(R.string.invalid_email), input(3).inputLayout.error)
        // The invalid e-mail never reaches the stored user, which keeps its old address.
        assertEquals("ana@example.com", UserRepository().user?.email)

        row(10).findViewById<View>(R.id.removeButton)!!.performClick()
        // After the only card is removed, every item from index 9 on belongs to MORE, so the card
        // title went away with its last row.
        assertEquals(listOf(ProfileAdapter.Sections.MORE), adapter.items.drop(9).map { it.section }.distinct())
        assertTrue(Backend.userCards[userId].isNullOrEmpty())

        // With 13 rows left after the card title and card went, itemCount - 2 is index 11, the
        // logout row. The last row deletes the account.
        row(adapter.itemCount - 2).performClick()
        assertNull(UserRepository().user)
        assertEquals(0, adapter.itemCount)
    }

    @Test
    fun `saving sends the edited fields, and an e-mail someone else has shows its error`() {
        // Raw digits are typed, yet the backend ends up holding the phone in its masked form.
        input(2).input.setText("41988887777")
        row(5).performClick()
        assertEquals("(41) 98888-7777", Backend.users.single { it.id == userId }.phone)
        // Save turns off again once the edit has been stored.
        assertFalse(row(5).isEnabled)

        // This address is expected to belong to another backend user, so the save fails with the
        // duplicate error and the stored e-mail stays as it was.
        input(3).input.setText("maria@example.com")
        row(5).performClick()
        row(3)
        assertEquals(getApplication().getString(R.string.duplicate_email), input(3).inputLayout.error)
        assertEquals("ana@example.com", Backend.users.single { it.id == userId }.email)
    }

    @Test
    fun `the options turn promotional e-mails on and delete the account`() {
        // Index 12 is the promotional e-mails row and index 14 the delete-account row, per the
        // full row list in the first test.
        row(12).performClick()
        assertEquals(true, Backend.users.single { it.id == userId }.optIn)
        row(14).performClick()
        assertTrue(Backend.users.none { it.id == userId })
        assertNull(UserRepository().user)
        assertEquals(0, adapter.itemCount)
    }

    @Test
    fun `cards reloaded empty take their title along, and a default address leaves no earlier street`() {
        // The callback is left empty because only the resulting item list is checked.
        adapter.reloadCards(emptyList()) {}
        assertEquals(listOf(ProfileAdapter.Sections.MORE), adapter.items.drop(9).map { it.section }.distinct())
        row(7)
        val holder = list.findViewHolderForAdapterPosition(7) as AddressesViewHolder
        // Binding an address with type 1 to the holder that showed Rua A must leave the text
        // empty, so nothing from the earlier bind remains.
        holder.bind(ProfileAdapter.ProfileItems(ProfileAdapter.Sections.ADDRESSES,
            addressItem = ProfileAdapter.ProfileAddress(Address(street = "Rua C", type = 1), {})))
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.addressText)!!.text.toString())
    }
}
