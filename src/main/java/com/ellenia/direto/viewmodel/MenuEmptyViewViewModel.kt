package com.ellenia.direto.viewmodel

/**
 * The row shown when the store has no menu; its text is in its layout.
 */
class MenuEmptyViewViewModel(menuViewModel: MenuViewModel) : BaseViewModel()
