package com.ellenia.direto.interfaces.presenters

import android.os.Bundle

/**
 * What a presenter fragment asks of its presenter during its own lifecycle.
 */
interface BasePresenter {
    fun attach(view: Any)
    fun initializeBundle(bundle: Bundle?)
    fun onCreate(bundle: Bundle?)
    fun onViewReady()
    fun onDestroy()
}
