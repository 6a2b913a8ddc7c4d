/*
 * Holds an empty-menu row's view model without looking up or changing any view.
 */
package com.ellenia.direto.databinding

import android.view.View
import com.ellenia.direto.viewmodel.MenuEmptyViewViewModel

class MenuEmptyViewViewHolderBinding(root: View) : LayoutBinding(root) {

    var viewModel: MenuEmptyViewViewModel? = null
}
