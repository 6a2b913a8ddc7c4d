/*
 * Lets presenters refer to BrandSetting's signup requirement enum as FieldRequirement.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.BrandSetting

typealias FieldRequirement = BrandSetting.SignupRequirement
