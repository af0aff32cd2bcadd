/*
 * Checks that RxService-built Retrofit calls, handed to RxManager.add, reach the success callback.
 * A local server echoes each request path, so the answer shows which base URL was used and which
 * thread delivered it.
 */
package io.quee.mvp.service

import com.sun.net.httpserver.HttpServer
import io.quee.mvp.manager.*
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

interface Api {
	@retrofit2.http.GET("a") fun get(): Observable<okhttp3.ResponseBody>
}

class RxServiceTest {
	fun testCreate() {
		// Port 0 lets the OS choose a free port, which is read back for the URL.
		val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
		server.createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { body -> body.write(it.requestURI.path.toByteArray()) } }
		server.start()
		// A single-thread scheduler replaces the RxAndroid main-thread scheduler.
		RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.single() }
		val url = "http://localhost:${server.address.port}/"
		val answers = LinkedBlockingQueue<String>()
		RxManager().add(RxService(url).create(Api::class.java) { get() }, { answers.put(it.string() + Thread.currentThread().name) })
		// GET "a" on the root base hits "/a", then a name like "RxSingleScheduler-1" is appended.
		check(answers.poll(9, SECONDS)!!.startsWith("/aRxSingleScheduler"))
		// The extra URL argument overrides the base, so the same relative "a" resolves to "/b/a".
		RxManager().add(RxService(url).create(Api::class.java, url + "b/") { get() }, { answers.put(it.string()) })
		check(answers.poll(9, SECONDS) == "/b/a")
	}
}
