/*
 * Ties the fragment's lifecycle to a BasePresenter. onCreate restores the saved fields and then
 * attaches the new presenter, gives it the arguments and passes on the saved state. onViewCreated
 * runs initUI, setupViews and updateViews in that order, then any queued blocks, and then tells
 * the presenter the view is ready. onDestroy tells the presenter before the fragment itself is
 * torn down.
 */
package com.ellenia.direto.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.google.android.material.snackbar.Snackbar
import icepick.Icepick
import java.io.Serializable

/**
 * A fragment driven by the presenter it creates in `onCreate`. Its `@State` fields are saved and
 * restored with Icepick; the view hooks run once the view exists.
 */
abstract class BasePresenterFragment : Fragment() {

    var basePresenter: BasePresenter? = null

    /**
     * Blocks waiting for the view; the list is emptied each time the view is created.
     */
    private val afterInit = mutableListOf<() -> Unit>()

    abstract fun createPresenter(): BasePresenter

    val app: Context
        get() = requireContext().applicationContext

    val appCompatActivity: AppCompatActivity
        get() = requireActivity() as AppCompatActivity

    fun safeContext(): Context = requireContext()

    /**
     * Runs the block now when the view exists, otherwise right after it is created.
     */
    fun whenInitialized(block: () -> Unit) {
        // view is non-null only while the fragment's view exists, so a block queued before
        // onViewCreated waits for it.
        if (view != null) block() else afterInit.add(block)
    }

    open fun initUI() {}
    open fun setupViews() {}
    open fun updateViews() {}
    open fun onLoadingStarted() {}
    open fun onLoadingFinished() {}
    open fun onCheckout() {}
    open fun onCartItemDeleted(extra: Serializable) {}
    open fun scrollToTop() {}
    open fun getSnackbarAnchor(): View? = view

    open fun showSnackBar(message: String?) {
        // A null message shows an empty snackbar, and nothing is shown when there is no anchor
        // view.
        getSnackbarAnchor()?.let { Snackbar.make(it, message ?: "", Snackbar.LENGTH_LONG).show() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the fields before the presenter is created, so they are in place when the
        // presenter first works with this fragment.
        Icepick.restoreInstanceState(this, savedInstanceState)
        basePresenter = createPresenter().also {
            it.attach(this)
            it.initializeBundle(arguments)
            it.onCreate(savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        setupViews()
        updateViews()
        // Copies and clears the queue before running it; view is already set here, so a block that
        // calls whenInitialized runs at once and does not change the list mid-loop.
        afterInit.toList().also { afterInit.clear() }.forEach { it() }
        // Called last, after every hook and queued block has run.
        basePresenter?.onViewReady()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Icepick.saveInstanceState(this, outState)
    }

    override fun onDestroy() {
        basePresenter?.onDestroy()
        super.onDestroy()
    }
}
