/*
 * Builds Retrofit services with an RxJava 3 call adapter and moves their Observables onto
 * background threads. RxService holds a default base url, and each create overload runs the
 * caller's lambda on a freshly built API instance, then composes rxSchedulerHelper onto the
 * returned Observable.
 */
package io.quee.mvp.service

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

class RxService(private val url: String) {
    /**
     * Each call builds a new Retrofit instance; the url parameter defaults to the constructor url,
     * so the second create overload can reach another host without a new RxService.
     */
    fun <T> createApi(clazz: Class<T>, url: String = this.url): T = Retrofit.Builder().baseUrl(url)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(clazz)
}

fun <T, RS> RxService.create(clazz: Class<T>, invocation: T.() -> Observable<RS>) = createApi(clazz).run {
    invocation()
}.compose(rxSchedulerHelper())

/**
 * Same as above but against the given url, with the same scheduler transformer.
 */
fun <T, RS> RxService.create(clazz: Class<T>, url: String, invocation: T.() -> Observable<RS>) = createApi(clazz, url).run {
    invocation()
}.compose(rxSchedulerHelper())

/**
 * Description: 在 IO 线程订阅，在主线程观察
 */
fun <T> rxSchedulerHelper() = ObservableTransformer<T, T> {
    upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
