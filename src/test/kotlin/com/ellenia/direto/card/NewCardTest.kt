/*
 * Drives the new-card form step by step through Robolectric. Each test opens the form in a
 * DeliveryActivity, types a value on the current page, presses next and then reads the binding's
 * views. Every helper acts and then settles, so queued main-thread work and pending data-binding
 * updates land before any assert. The tests cover step order and back navigation, validation
 * messages, paying with the finished card, billing address and installment results, and how the
 * binding follows a scan and a swapped view model.
 */
package com.ellenia.direto.card

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.databinding.DataBindingUtil
import backend.Backend
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.databinding.NewCardFragmentBinding
import com.ellenia.direto.fragments.NewCardFragment
import com.ellenia.direto.fragments.OnlineCheckoutFragment
import com.ellenia.direto.fragments.OrderDetailsFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.pay.closeShop
import com.ellenia.direto.pay.openShop
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.viewmodel.NewCardViewModel
import com.ellenia.direto.viewmodel.NewCardViewModel.Steps
import com.ellenia.homeFood.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NewCardTest {

    private lateinit var activity: DeliveryActivity
    /**
     * The fragment is looked up on each use instead of being stored, so it always reads the
     * fragment now in the container.
     */
    private val fragment get() = activity.supportFragmentManager.findFragmentById(R.id.container) as NewCardFragment
    private val binding get() = fragment.binding
    /**
     * Maps the pager's page index to Steps by position, so this assumes the pages follow the
     * enum's order.
     */
    private val step get() = Steps.values()[binding.viewpager.currentItem]

    @Before
    fun open() {
        // Reset comes first so data changed by an earlier test does not leak in.
        Backend.reset()
        val intent = Intent(RuntimeEnvironment.getApplication(), DeliveryActivity::class.java)
            .putExtra("fragment_name", NewCardFragment::class.java.name)
        activity = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
        settle()
    }

    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        // LiveData-driven binding values reach the views only after executePendingBindings, so
        // asserts read fresh text.
        binding.executePendingBindings()
    }

    private fun enter(value: String) {
        // Each page's field is tagged with its step, so this finds the current page's field; !!
        // fails the test if there is none.
        binding.viewpager.findViewWithTag<EditText>(step)!!.setText(value)
        binding.nextButton.performClick()
        settle()
    }

    private fun back() {
        // Goes through the back dispatcher, so any registered back callback runs before the
        // default handling.
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
    }

    // Taps the finish button, which Compose draws inside `finishOrder`.
    private fun finish(): ShadowActivity.IntentForResult {
        val owner = (binding.finishOrder.getChildAt(0) as ViewRootForTest).semanticsOwner
        // single() fails unless exactly one node has that text. The click goes through the node's
        // OnClick semantic action because the button is drawn by Compose, not a classic View.
        owner.getAllSemanticsNodes(true).single { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Finalizar pedido" }
            .config[SemanticsActions.OnClick].action!!()
        settle()
        // Returns the activity that finish started for a result, so its intent and request code
        // can be checked.
        return shadowOf(activity).nextStartedActivityForResult
    }

    /**
     * Builds the expected error: the invalid_field string with the field's name filled in.
     */
    private fun invalid(field: Int) = activity.getString(R.string.invalid_field, activity.getString(field))

    @Test
    fun `the steps go forward when valid and back in reverse, and back on the first step finishes`() {
        // This number differs from the valid one below only in its last digit, so it is refused
        // and the step stays put.
        enter("4111 1111 1111 1112")
        assertEquals(invalid(R.string.card_number), binding.fieldError.text.toString())
        assertEquals(Steps.CARD_NUMBER, step)

        enter("4111 1111 1111 1111")
        assertEquals("visa", binding.cardPreview.brandName.text.toString())
        assertEquals(Steps.CARD_HOLDER_NAME, step)
        // A valid entry clears the previous error.
        assertEquals("", binding.fieldError.text.toString())

        enter("Maria Souza")
        enter("52998224725")
        enter("12/30")
        assertEquals(Steps.CARD_CVV, step)
        enter("123")
        assertEquals(Steps.CARD_FINISH, step)

        // Back from the summary walks the steps in reverse, one step per press.
        for (expected in listOf(Steps.CARD_CVV, Steps.CARD_EXPIRY, Steps.CARD_HOLDER_DOCUMENT, Steps.CARD_HOLDER_NAME, Steps.CARD_NUMBER)) {
            back()
            assertEquals(expected, step)
        }
        assertFalse(activity.isFinishing)
        // The first step has no earlier step to go to, so back finishes the activity.
        back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `the summary's finish pays online with the card, keeping it only when asked, and the checkout's result ends the screen`() {
        // openShop is paired with the closeShop call at the end of this test.
        openShop()
        for (value in listOf("4111 1111 1111 1111", "Maria Souza", "52998224725", "12/30", "123")) enter(value)
        // With the save box unchecked, finish opens online checkout and no card is stored.
        assertEquals(OnlineCheckoutFragment::class.java.name, finish().intent.getStringExtra("fragment_name"))
        assertTrue(UserRepository().cards().isEmpty())

        binding.saveCardCheckBox.performClick()
        val started = finish()
        // Runs the started intent as its own DeliveryActivity to play the checkout;
        // com.ellenia.direto.pay.settle is written in full because this class has its own settle.
        val checkout = Robolectric.buildActivity(DeliveryActivity::class.java, started.intent).setup().get()
        com.ellenia.direto.pay.settle()
        assertEquals("Pagamento aprovado!", ShadowToast.getTextOfLatestToast())
        assertEquals(OrderDetailsFragment::class.java.name, shadowOf(checkout).nextStartedActivity.getStringExtra("fragment_name"))
        assertTrue(checkout.isFinishing)
        // With the box checked, the approved payment stores the card as its brand and last four
        // digits.
        assertEquals(listOf("visa" to "1111"), UserRepository().cards().map { it.brand to it.cardNumber })

        // Sending RESULT_OK back to the form under the checkout's request code finishes the form.
        shadowOf(activity).callOnActivityResult(started.requestCode, Activity.RESULT_OK, null)
        settle()
        assertTrue(activity.isFinishing)
        closeShop()
    }

    @Test
    fun `a billing address picked shows with its edit icon, and an installment shows its text`() {
        binding.billingAddressCheckBox.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val address = Address(street = "Rua A", number = "10")
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("resultAddress", address))
        settle()

        val text = binding.addressTextView.text
        assertEquals("Rua A, 10 ", text.toString())
        // The edit icon is an ImageSpan inside the address text, so exactly one span is expected.
        assertEquals(1, (text as Spanned).getSpans(0, text.length, ImageSpan::class.java).size)
        assertTrue(binding.billingAddressCheckBox.isChecked)

        // Calls the fragment directly with request code 154 and an installment, without opening
        // any picker screen.
        fragment.onActivityResult(154, Activity.RESULT_OK, Intent().putExtra("installment", Splitting("3x de R$ 10,00", 3, 30.0, 10.0)))
        settle()
        assertEquals("3x de R$ 10,00", binding.root.findViewById<TextView>(R.id.installmentText)!!.text.toString())
    }

    @Test
    fun `a cancelled billing address pick unchecks the box`() {
        binding.billingAddressCheckBox.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // A cancelled pick returns no address, and the box ends up unchecked.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        settle()
        assertFalse(binding.billingAddressCheckBox.isChecked)
    }

    @Test
    fun `a valid number of a brand not taken online stays with the brand error`() {
        // This number passes the number check, but its brand is not accepted online, so the brand
        // error shows and the step stays.
        enter("3782 822463 10005")
        assertEquals("amex", binding.cardPreview.brandName.text.toString())
        assertEquals(activity.getString(R.string.card_brand_not_accepted), binding.fieldError.text.toString())
        assertEquals(Steps.CARD_NUMBER, step)
    }

    @Test
    fun `an expiry error names the month, the year or the whole date`() {
        enter("4111111111111111")
        enter("Maria Souza")
        enter("52998224725")
        // Month 13 fails the month check. The next entry fails the year check, and the last one
        // fails the whole date because it has no digits.
        enter("13/30")
        assertEquals(invalid(R.string.expiry_month), binding.fieldError.text.toString())
        enter("12/99")
        assertEquals(invalid(R.string.expiry_year), binding.fieldError.text.toString())
        enter("ab/cd")
        assertEquals(invalid(R.string.card_expiry_date), binding.fieldError.text.toString())
        assertEquals(Steps.CARD_EXPIRY, step)
    }

    @Test
    fun `a scan fills each field's own value, and the binding shows only its own model's icon, or none`() {
        val model = fragment.viewModel
        val scan = hashMapOf("cardNumber" to "4111111111111111", "cardHolderName" to "Maria Souza", "cardExpiry" to "12/30", "cardCVV" to "123")
        // Sends request code 150 with a cardDetails map straight to the view model; each key fills
        // its own LiveData.
        model.onActivityResult(150, Activity.RESULT_OK, Intent().putExtra("cardDetails", scan))
        assertEquals(listOf("4111111111111111", "Maria Souza", "12/30", "123"),
            listOf(model.cardNumberLiveData, model.cardHolderLiveData, model.cardExpiryLiveData, model.cardCvvLiveData).map { it.value })

        // Rebinding to a fresh view model must detach the old one, so setting the old model's icon
        // below must not reach the button.
        binding.setViewModel(NewCardViewModel())
        settle()
        model.iconLiveData.value = ColorDrawable()
        settle()
        assertNotSame(model.iconLiveData.value, binding.iconButton.compoundDrawablesRelative[0])
        // A binding inflated with no view model must execute its bindings without throwing.
        DataBindingUtil.inflate<NewCardFragmentBinding>(activity.layoutInflater, R.layout.new_card_fragment, null, false).executePendingBindings()
    }
}
