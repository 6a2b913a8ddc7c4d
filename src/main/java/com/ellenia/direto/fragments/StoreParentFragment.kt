package com.ellenia.direto.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.databinding.StoreParentFragmentBinding
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.presenters.StoreParentPresenter
import com.ellenia.homeFood.R

/**
 * The store screen: the menu, the cart and the profile as tabs of the bottom navigation. The
 * menu and the cart get the store's arguments ("store_encoded", and "voucher_code" when there is
 * one).
 */
class StoreParentFragment : BasePresenterFragment() {

    lateinit var binding: StoreParentFragmentBinding

    var ageAlertDialog: AlertDialog? = null

    override fun createPresenter(): BasePresenter = StoreParentPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoreParentFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupViews() {
        binding.bottomNavigation.setOnItemSelectedListener {
            showTab(it.itemId)
            true
        }
        if (childFragmentManager.findFragmentById(R.id.storeContent) == null) showTab(R.id.tabMenu)
    }

    private fun showTab(tabId: Int) {
        val fragment = when (tabId) {
            R.id.tabCart -> ReviewOrderFragment()
            R.id.tabProfile -> ProfileFragment()
            else -> MenuFragment()
        }
        fragment.arguments = Bundle(requireArguments()).apply { if (getString("voucher_code") == null) remove("voucher_code") }
        childFragmentManager.beginTransaction().replace(R.id.storeContent, fragment).commit()
    }

    fun hostActivity(): Activity = requireActivity()

    /**
     * The cart's snackbar leaves nothing behind on this screen.
     */
    fun onSnackbarDismissed() {}
}
