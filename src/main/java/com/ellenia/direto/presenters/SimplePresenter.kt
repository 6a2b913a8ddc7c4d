package com.ellenia.direto.presenters

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.interfaces.presenters.BasePresenter

/**
 * Holds its view (a fragment) and runs view work through `withView`: at once while the view's
 * layout exists, otherwise queued until the next `onViewReady`. Its own lifecycle runs from
 * `onCreate` to `onDestroy`, so `lifecycleScope` work ends with the screen.
 */
abstract class SimplePresenter<V : Any> : BasePresenter, LifecycleOwner {

    private val registry = LifecycleRegistry(this)
    private val pending = mutableListOf<(V) -> Unit>()
    private var viewReady = false

    var view: V? = null

    val app: Context
        get() = DeliveryApplication.context

    val context: Context
        get() = app

    override val lifecycle: Lifecycle
        get() = registry

    @Suppress("UNCHECKED_CAST")
    override fun attach(view: Any) {
        this.view = view as V
    }

    override fun initializeBundle(bundle: Bundle?) {}

    override fun onCreate(bundle: Bundle?) {
        registry.currentState = Lifecycle.State.CREATED
    }

    override fun onViewReady() {
        viewReady = true
        val blocks = pending.toList()
        pending.clear()
        blocks.forEach { withView(it) }
    }

    override fun onDestroy() {
        viewReady = false
        pending.clear()
        registry.currentState = Lifecycle.State.DESTROYED
        view = null
    }

    fun withView(block: (V) -> Unit) {
        val currentView = view
        if (currentView != null && viewReady) block(currentView) else pending.add(block)
    }
}
