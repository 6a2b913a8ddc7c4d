/*
 * Tests the second sign-up step after a social login, opened with a user that carries a Google
 * e-mail and a socialType extra. reset runs both before and after each test: it clears the
 * backend, logs out and sets the store id back to zero, because open changes AppSettings.storeId
 * and the repository keeps the logged-in user. finish fills every field, sets the terms box and
 * presses finish in one call. Field errors are read from the TextInputLayout wrappers, and the
 * terms error from the checkbox itself. The tests cover validation, duplicates already in the
 * backend, a brand setting that makes the document optional, and stores without terms.
 */
package com.ellenia.direto.user

import android.content.Intent
import android.view.View
import android.webkit.WebView
import backend.Backend
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.model.entity.BrandSetting
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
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

@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @Before
    @After
    fun reset() {
        Backend.reset()
        UserRepository().logout()
        AppSettings.storeId = 0
    }

    /**
     * Store 1 by default. The terms test also opens store 3, which it adds to the backend itself.
     */
    private fun open(storeId: Long = 1): SignUpSecondStepFragment {
        AppSettings.storeId = storeId
        val intent = Intent(getApplication(), DeliveryActivity::class.java)
            .putExtra("fragment_name", SignUpSecondStepFragment::class.java.name)
            .putExtra("user", User(name = "Ana Lima", googleEmail = "ana@gmail.com"))
            .putExtra("socialType", "google")
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.container) as SignUpSecondStepFragment
    }

    /**
     * The defaults are values the tests accept, so each call passes only the fields it means to
     * break.
     */
    private fun SignUpSecondStepFragment.finish(email: String, document: String, phone: String = "(41) 99999-0000",
                                                birthday: String = "10/05/1990", termsAccepted: Boolean = true) = with(binding) {
        this.email.setText(email)
        telephone.setText(phone)
        this.document.setText(document)
        this.birthday.setText(birthday)
        termsCheckBox.isChecked = termsAccepted
        finishButton.performClick()
    }

    /**
     * Returns null when the wrapper shows no error, which is how the success path is asserted.
     */
    private fun error(wrapper: com.google.android.material.textfield.TextInputLayout) = wrapper.error?.toString()

    @Test
    fun `a google user's e-mail is prefilled, bad fields all show their errors and good ones sign up`() {
        val fragment = open()
        val binding = fragment.binding
        assertEquals("ana@gmail.com", binding.email.text.toString())

        // All five checks fail in one press: an e-mail with no domain, a four-digit phone, a
        // document the validator rejects, 31 February as the birthday and unchecked terms. Every
        // error must show together, not just the first.
        fragment.finish("ana@", "111.111.111-11", phone = "4199", birthday = "31/02/1990", termsAccepted = false)
        assertEquals(fragment.getString(R.string.invalid_email), error(binding.emailWrapper))
        assertEquals(fragment.getString(R.string.invalid_cellphone), error(binding.telephoneWrapper))
        assertEquals(fragment.getString(R.string.invalid_cpf_cnpj), error(binding.documentWrapper))
        assertEquals(fragment.getString(R.string.invalid_birthday), error(binding.birthdayWrapper))
        assertEquals(fragment.getString(R.string.you_need_to_accept_the_terms), binding.termsCheckBox.error)
        // One user already exists right after reset, so a size of 1 means the failed attempt
        // created nobody.
        assertEquals(1, Backend.users.size)

        // The same fragment is reused: the corrected values must clear every earlier error and
        // create the user.
        fragment.finish("ana@gmail.com", "111.444.777-35")
        listOf(binding.emailWrapper, binding.telephoneWrapper, binding.documentWrapper, binding.birthdayWrapper).forEach { assertNull(error(it)) }
        val user = Backend.users.single { it.email == "ana@gmail.com" }
        // The document is typed with its mask and stored as digits only, while the phone keeps its
        // mask.
        assertEquals(listOf("Ana Lima", "(41) 99999-0000", "11144477735", "10/05/1990"), listOf(user.name, user.phone, user.document, user.birthday))
        // The new user becomes the logged-in user and the screen finishes.
        assertEquals(user, UserRepository().user)
        assertTrue(fragment.requireActivity().isFinishing)
    }

    @Test
    fun `an e-mail or a document already registered shows its duplicate error`() {
        val fragment = open()
        // The upper-case address is expected to clash with a user already in the backend, so the
        // e-mail comparison ignores case.
        fragment.finish("MARIA@example.com", "111.444.777-35")
        assertEquals(fragment.getString(R.string.duplicate_email), error(fragment.binding.emailWrapper))
        // The e-mail field stays editable after the duplicate error so it can be corrected.
        assertTrue(fragment.binding.email.isEnabled)

        // Second attempt on the same screen, now with a free e-mail but a document already
        // registered.
        fragment.finish("ana@gmail.com", "529.982.247-25")
        assertEquals(fragment.getString(R.string.duplicate_document), error(fragment.binding.documentWrapper))
        assertEquals(1, Backend.users.size)
        assertFalse(fragment.requireActivity().isFinishing)
    }

    @Test
    fun `a document the brand does not require is hidden and may stay empty, like an optional birthday`() {
        // The brand setting is in place before open, so the screen applies it when it is built.
        Backend.brandSetting = BrandSetting(documentSignupRequirement = BrandSetting.SignupRequirement.NOT_REQUIRED)
        val fragment = open()
        assertEquals(View.GONE, fragment.binding.documentInput.visibility)
        assertEquals(fragment.getString(R.string.birthday_optional), fragment.binding.birthdayInput.hint)

        // An empty document and an empty birthday both pass. The document is saved as null, not as
        // an empty string.
        fragment.finish("ana@gmail.com", "", birthday = "")
        assertNull(Backend.users.single { it.email == "ana@gmail.com" }.document)
        assertTrue(fragment.requireActivity().isFinishing)
    }

    @Test
    fun `the terms row shows the store's terms page and is hidden, and not asked for, without terms`() {
        val fragment = open()
        assertEquals(View.VISIBLE, fragment.binding.termsWrapper.visibility)
        fragment.binding.terms.performClick()
        // Pressing the terms row starts a DeliveryActivity intent carrying the page address in its
        // url extra.
        val page = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals("https://bellapizza.example/termos?from=android", page.getStringExtra("url"))
        val web = Robolectric.buildActivity(DeliveryActivity::class.java, page).setup().get()
        // The WebView is the first child of the container, and its shadow records the last URL it
        // loaded.
        assertEquals("https://bellapizza.example/termos?from=android", shadowOf(web.findViewById<View>(R.id.container).let {
            (it as android.view.ViewGroup).getChildAt(0) as WebView }).lastLoadedUrl)

        // A store built with only an id and an encoded name has no terms page. The terms row is
        // hidden and unchecked terms no longer block sign-up.
        Backend.stores += Store(3, "sem-termos")
        val withoutTerms = open(storeId = 3)
        assertEquals(View.GONE, withoutTerms.binding.termsWrapper.visibility)
        withoutTerms.finish("ana@gmail.com", "111.444.777-35", termsAccepted = false)
        assertTrue(withoutTerms.requireActivity().isFinishing)
    }
}
