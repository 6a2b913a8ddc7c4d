/*
 * Applies a brand's field rules to the second sign-up form. For the document and birthday inputs,
 * a required field shows its plain hint, an optional one shows the optional hint, and a
 * not-required one is hidden. With a null brand setting, both inputs keep their current hint and
 * visibility. The presenter runs it through withView after deriving its own required flags from
 * the same setting.
 */
package com.ellenia.direto.presenters

import androidx.core.view.isVisible
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.model.entity.BrandSetting
import com.ellenia.homeFood.R

internal class BrandSettingFieldsUpdater(private val brandSetting: BrandSetting?) : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        brandSetting?.apply {
            when (documentRequirement()) {
                FieldRequirement.REQUIRED -> {
                    fragment.binding.documentInput.hint = fragment.getString(R.string.document)
                    fragment.binding.documentInput.isVisible = true
                }
                FieldRequirement.OPTIONAL -> {
                    fragment.binding.documentInput.hint = fragment.getString(R.string.document_optional)
                    fragment.binding.documentInput.isVisible = true
                }
                // A hidden input is still read when the user submits. The presenter treats this
                // field as not required, so an empty value passes validation.
                FieldRequirement.NOT_REQUIRED -> fragment.binding.documentInput.isVisible = false
            }
        }
        brandSetting?.apply {
            when (birthdayRequirement()) {
                FieldRequirement.REQUIRED -> {
                    fragment.binding.birthdayInput.hint = fragment.getString(R.string.birthday)
                    fragment.binding.birthdayInput.isVisible = true
                }
                FieldRequirement.OPTIONAL -> {
                    fragment.binding.birthdayInput.hint = fragment.getString(R.string.birthday_optional)
                    fragment.binding.birthdayInput.isVisible = true
                }
                FieldRequirement.NOT_REQUIRED -> fragment.binding.birthdayInput.isVisible = false
            }
        }
    }
}
