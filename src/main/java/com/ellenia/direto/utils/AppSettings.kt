package com.ellenia.direto.utils

import androidx.compose.material.Colors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.homeFood.R

/**
 * The brand's and the open store's settings as the app currently applies them.
 */
object AppSettings {
    var primaryColor: Int = 0xFFD32F2F.toInt()
    var themeColor: Int = 0xFFD32F2F.toInt()
    var accentColor: Int = 0xFFFF7043.toInt()

    /**
     * The open store's colour; `color` reads its current value.
     */
    val colorLiveData = MutableLiveData(primaryColor)
    val color: Int
        get() = colorLiveData.value ?: primaryColor

    val labelStyle: Int = R.style.TextAppearance_AppCompat_Caption

    var storeId: Long = 0L

    val pixPaymentConfirmedOrderId = MutableLiveData<String?>()

    val schemeColor: Colors
        get() = lightColors(primary = Color(primaryColor), secondary = Color(accentColor))

    fun saveLastStore(storeEncodedName: String) {
        AppPreferences.instance.putString("last_store", storeEncodedName)
    }
}
