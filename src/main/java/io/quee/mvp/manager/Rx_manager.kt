/*
 * Subscribes an Observable with success and error lambdas and keeps its Disposable in the
 * composite, so disposing the manager cancels it.
 */
package io.quee.mvp.manager

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

typealias RxManager = CompositeDisposable

fun <T> RxManager.add(
    observable: Observable<T>,
    success: (T) -> Unit,
    error: Throwable.() -> Unit = {}
) {
    this.add(
        observable.subscribe(
            {success(it)},
            {error(it)}
        )
    )
}
