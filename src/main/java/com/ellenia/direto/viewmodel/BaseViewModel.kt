package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.helpers.EventTracker

/**
 * View model of a screen or a row. The screen that shows it starts the intents posted to
 * `intentForResultLiveData`, finishes with the intent posted to `finishActivityLiveData` or the
 * result posted to `resultLiveData`, and hands back its activity results and back presses.
 */
abstract class BaseViewModel : ViewModel() {

    val app: Context
        get() = DeliveryApplication.context

    fun app(): Context = app

    val intentForResultLiveData = MutableLiveData<IntentForResult>()
    val finishActivityLiveData = MutableLiveData<Intent>()
    val resultLiveData = MutableLiveData<Boolean>()

    open fun onViewCreated(activity: Activity?, extras: Bundle?) {}

    /**
     * True when the back press was handled here and the screen stays.
     */
    open fun onBackPressed(): Boolean = false

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun dispose() {}

    fun analytics(): EventTracker = EventTracker

    class IntentForResult(val intent: Intent, val requestCode: Int, val options: Bundle?)
}
