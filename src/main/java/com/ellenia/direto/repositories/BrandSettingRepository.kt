/*
 * Wraps Backend.brandSetting, read at call time, in a new LiveData that already holds it; every
 * call makes a new one.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import backend.Backend
import com.ellenia.direto.model.entity.BrandSetting

class BrandSettingRepository
{
    fun brandSetting(): LiveData<BrandSetting> = MutableLiveData(Backend.brandSetting)
}
