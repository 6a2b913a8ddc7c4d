/*
 * Base for bottom sheets whose layout is inflated through data binding, with the view lifecycle as
 * the binding's owner. Subclasses give the view model class and the layout id, and bindViewModel
 * runs from onViewCreated, after onCreateView has set binding.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet with a data-binding layout and a view model; `bindViewModel` runs once the view
 * exists.
 */
abstract class BaseBottomSheetDialogFragment<VM : ViewModel, B : ViewDataBinding> : BottomSheetDialogFragment() {

    abstract val viewModelClass: Class<VM>
    abstract val layoutId: Int

    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var binding: B

    /**
     * Lazy and scoped to the sheet, so the model is made on first access, for example inside
     * bindViewModel.
     */
    val viewModel: VM by lazy { ViewModelProvider(this).get(viewModelClass) }

    abstract fun bindViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
    }
}
