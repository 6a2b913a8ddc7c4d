/*
 * Exposes a BasePresenterFragment's basePresenter outside the class as a nullable BasePresenter.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.interfaces.presenters.BasePresenter

val BasePresenterFragment.presenter: BasePresenter?
    get() = basePresenter
