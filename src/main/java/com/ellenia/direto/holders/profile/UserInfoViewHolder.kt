/*
 * Binds one editable profile field from ProfileAdapter.ProfileItems. It first resets view state a
 * reused holder may carry, then sets hint, input type, mask and enabled state by field type.
 * Document and birthday rows take their hint and missing-value warning from brand settings
 * observed through BrandSettingRepository, so those can change after bind returns. After the text
 * is set, a text-change subscription writes user edits back into the row's user info and asks the
 * adapter to enable saving. The subscription is replaced on every bind, and the public lastText
 * and isActive hold the latest text and focus state.
 */
package com.ellenia.direto.holders.profile

import android.content.res.ColorStateList
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.databinding.ItemUserInfoBinding
import com.ellenia.direto.extensions.observe
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.model.entity.BrandSetting
import com.ellenia.direto.repositories.BrandSettingRepository
import com.ellenia.direto.utils.InputMask
import com.ellenia.homeFood.R
import com.jakewharton.rxbinding.widget.RxTextView
import rx.Subscription

class UserInfoViewHolder(val binding: ItemUserInfoBinding, val adapter: ProfileAdapter) : BaseViewHolder(binding.root) {

    companion object {
        const val USER_INFO_VIEW_TYPE = 0
    }

    /**
     * Overwritten on each brand setting emission for document and birthday rows; other field types
     * leave the value an earlier bind set.
     */
    var isRequired = false
    /**
     * Created on the first document or birthday bind and reused by later binds of this holder.
     */
    private val brandSettingRepository by lazy {
        BrandSettingRepository()
    }

    /**
     * Starts true and then follows the input's focus once the listener set in bind fires.
     */
    var isActive = true

    var lastText = ""

    /**
     * Kept so the next bind can unsubscribe before reusing the input.
     */
    private var textSubscription: Subscription? = null

    override fun bind(item: Any) {
        // The previous bind's listener stops before this bind sets the text.
        textSubscription?.unsubscribe()


        // Any item that is not a ProfileItems makes this cast throw.
        val items = item as ProfileAdapter.ProfileItems
        val userInfo = items.userInfo
        val type = userInfo?.type
        // Only the phone branch replaces the raw value with a formatted one.
        var result = userInfo?.value

        // Mask, enabled state, colors and the warning are reset before the type branch, because a
        // reused holder may still carry another field's setup, such as a locked birthday.
        binding.input.setInputMask(InputMask.DoNothing())
        binding.input.isEnabled = true
        binding.inputLayout.isEnabled = true
        binding.inputLayout.helperText = userInfo?.hint
        binding.inputLayout.setHelperTextColor(ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.gray90)))
        binding.inputLayout.defaultHintTextColor = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.gray90))
        binding.inputLayout.error = items.error
        binding.warning.visibility = View.GONE
        binding.input.setTextColor(ContextCompat.getColor(itemView.context,R.color.gray100))


        // A null or unlisted type gets only the reset above; hint, input type and IME options are
        // left as they were.
        when (type) {
            ProfileAdapter.UserInfoTypes.NAME -> {
                binding.inputLayout.hint = itemView.context.getString(R.string.name_and_surname)
                binding.input.setInputMask(InputMask.DoNothing())
                binding.input.inputType = InputType.TYPE_CLASS_TEXT
            }
            ProfileAdapter.UserInfoTypes.PHONE -> {
                binding.inputLayout.hint = itemView.context.getString(R.string.cellphone)
                binding.input.inputType = InputType.TYPE_CLASS_PHONE
                binding.input.setInputMask(InputMask.Telephone())
                // A null value is formatted as an empty string, so the phone field gets text
                // rather than null.
                result = TextHelper.format(InputMask.Telephone().format(userInfo?.value ?: ""))
            }
            ProfileAdapter.UserInfoTypes.DOCUMENT -> {
                // The callback runs on each emission and reads the row's value at that time, which
                // user edits may already have changed.
                observe(brandSettingRepository.brandSetting()) {
                    // A null setting or any requirement other than REQUIRED counts as optional.
                    isRequired = when (it?.documentSignupRequirement) {
                        BrandSetting.SignupRequirement.REQUIRED -> true
                        else -> false
                    }

                    if (isRequired) {
                        binding.inputLayout.hint = itemView.context.getString(R.string.document)
                        if (items.userInfo?.value.isNullOrEmpty())
                            binding.warning.visibility = View.VISIBLE
                    } else binding.inputLayout.hint = itemView.context.getString(R.string.document_optional)
                }

                binding.input.inputType = InputType.TYPE_CLASS_NUMBER
                binding.input.setInputMask(InputMask.CpfOrCnpj())

            }
            ProfileAdapter.UserInfoTypes.DATE_OF_BIRTH -> {

                observe(brandSettingRepository.brandSetting()) {
                    isRequired = when (it?.birthdaySignupRequirement) {
                        BrandSetting.SignupRequirement.REQUIRED -> true
                        else -> false
                    }

                    if (isRequired) {
                        binding.inputLayout.hint = itemView.context.getString(R.string.birthday)
                        if (items.userInfo?.value.isNullOrEmpty())
                            binding.warning.visibility = View.VISIBLE
                    } else binding.inputLayout.hint = itemView.context.getString(R.string.birthday_optional)
                }

                binding.input.inputType = InputType.TYPE_CLASS_DATETIME
                binding.input.setInputMask(InputMask.Birthday())
                // Only an explicit false locks the field; null keeps it editable, and the gray
                // text marks the locked state.
                if (items.userInfo?.editable == false) {
                    binding.inputLayout.isEnabled = false
                    binding.input.isEnabled = false
                    binding.input.setTextColor(ContextCompat.getColor(itemView.context,R.color.gray90))
                }
            }
            ProfileAdapter.UserInfoTypes.EMAIL -> {
                binding.inputLayout.hint = itemView.context.getString(R.string.email)
                binding.input.setInputMask(InputMask.DoNothing())
                // Only the email row sets a Done IME action.
                binding.input.imeOptions = EditorInfo.IME_ACTION_DONE
                binding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            else -> {}
        }

        binding.input.setText(result)

        // A null result keeps the previous lastText.
        lastText = result ?: lastText

        binding.input?.let {
            // Read back from the widget rather than taken from result, so the comparison uses
            // exactly what the field displays.
            val shown = it.text.toString()
            // RxTextView.textChanges emits the current text on subscribe, which equals shown and
            // is ignored. For example, with "Ana" shown, typing "Ana B" stores "Ana B" and enables
            // saving, but deleting back to "Ana" only updates lastText and leaves the value at
            // "Ana B".
            textSubscription = RxTextView.textChanges(it).subscribe { text ->
                lastText = text.toString()
                // A change to what the bind showed becomes the row's value and enables saving.
                if (lastText != shown) {
                    // With a null userInfo nothing is stored, yet saving is still enabled.
                    userInfo?.value = lastText
                    adapter.enableSaveButton()
                }
            }
        }


        binding.input.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus -> isActive = hasFocus }


    }

}
