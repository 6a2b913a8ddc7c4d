/*
 * Shows a bottom-sheet dialog bound to GenericDialogViewModel and closes it when either of the
 * view model's two events fires. The base class gets the layout and view model class from the
 * getters, then bindViewModel wires the observers and hands the view model to the data binding.
 */
package com.ellenia.direto.fragments;

import com.ellenia.direto.databinding.GenericDialogFragmentBinding;
import com.ellenia.direto.viewmodel.GenericDialogViewModel;

public final class GenericDialogFragment extends BaseBottomSheetDialogFragment<GenericDialogViewModel, GenericDialogFragmentBinding> {

  @SuppressWarnings("MagicNumber")
  public static final int DEFAULT_VALUE = 0;
  public final Class<GenericDialogViewModel> viewModelClass = GenericDialogViewModel.class;
  public final int layoutId;

  public GenericDialogFragment() {
    layoutId = com.ellenia.homeFood.R.layout.generic_dialog_fragment;
  }

  @Override
  public final void bindViewModel() {
    // Observers follow the view lifecycle, and a null value never dismisses.
    getViewModel().primaryEvent.observe(getViewLifecycleOwner(), o -> {
      if (o != null) {
        dismiss();
      }
    });
    getViewModel().secondaryEvent.observe(getViewLifecycleOwner(), o -> {
      if (o != null) {
        dismiss();
      }
    });
    getBinding().setViewModel(getViewModel());
  }

  @Override
  public final int getLayoutId() {
    return layoutId;
  }

  @Override
  public final Class<GenericDialogViewModel> getViewModelClass() {
    return viewModelClass;
  }
}
