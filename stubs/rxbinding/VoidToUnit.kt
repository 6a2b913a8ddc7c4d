// Stand-in for RxBinding-Kotlin's com.jakewharton.rxbinding.internal.VoidToUnit (RxBinding 1.x), which
// the RxBinding 0.4.0 used here lacks: maps a view event's Void to Unit.
package com.jakewharton.rxbinding.internal

import rx.functions.Func1

object VoidToUnit : Func1<Void?, Unit> {
    override fun call(t: Void?) = Unit
}
