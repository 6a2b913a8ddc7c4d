package com.ellenia.direto.model.entity

/**
 * The brand's settings. A requirement the brand has not set counts as optional.
 */
class BrandSetting(val name: String? = null,
                   val documentSignupRequirement: SignupRequirement? = null,
                   val birthdaySignupRequirement: SignupRequirement? = null)
{
    fun documentRequirement(): SignupRequirement = documentSignupRequirement ?: SignupRequirement.OPTIONAL

    fun birthdayRequirement(): SignupRequirement = birthdaySignupRequirement ?: SignupRequirement.OPTIONAL

    enum class SignupRequirement
    {
        REQUIRED,
        OPTIONAL,
        NOT_REQUIRED
    }
}
