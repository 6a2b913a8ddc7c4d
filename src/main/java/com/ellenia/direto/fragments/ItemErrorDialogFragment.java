/*
 * Shows a bottom-sheet error dialog bound to ItemErrorDialogViewModel, passing the view model to
 * the data binding and dismissing when its close event carries a non-null value. The base class
 * gets the layout and view model class through the two getters.
 */
package com.ellenia.direto.fragments;

import com.ellenia.direto.databinding.ItemErrorDialogFragmentBinding;
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel;

public final class ItemErrorDialogFragment extends
    BaseBottomSheetDialogFragment<ItemErrorDialogViewModel, ItemErrorDialogFragmentBinding> {

  @SuppressWarnings("MagicNumber")
  public static final int DEFAULT_VALUE = 0;
  public final Class<ItemErrorDialogViewModel> viewModelClass = ItemErrorDialogViewModel.class;
  public final int layoutId;

  public ItemErrorDialogFragment() {
    layoutId = com.ellenia.homeFood.R.layout.item_error_dialog_fragment;
  }

  @Override
  public final void bindViewModel() {
    getBinding().setViewModel(getViewModel());
    // The fragment itself is the lifecycle owner here, so this observer lives until the fragment
    // is destroyed, not just its view.
    getViewModel().closeEvent.observe(this, o -> {
      if (o != null) {
        dismiss();
      }
    });
  }

  @Override
  public final int getLayoutId() {
    return layoutId;
  }

  @Override
  public final Class<ItemErrorDialogViewModel> getViewModelClass() {
    return viewModelClass;
  }
}
