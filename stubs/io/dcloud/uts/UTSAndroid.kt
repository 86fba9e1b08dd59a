// Stand-in for the uni-app runtime, the host that loads this plugin: only what Index.kt calls.
package io.dcloud.uts

import android.app.Application
import android.content.Context

object UTSAndroid {
	private var appContext: Context? = null

	/** The host hands the application context over as the app starts. */
	fun onAppCreate(app: Application) {
		appContext = app
	}

	fun getAppContext(): Context? = appContext
}

/** A page's JS object, built from its properties. */
class UTSJSONObject(private val properties: kotlin.collections.Map<String, Any?>) {
	fun toMap(): Map<String, Any?> = Map(properties)
}

/** The runtime's Map: forEach hands its callback (value, key), as JS's Map.forEach does. */
class Map<K, V>(private val entries: kotlin.collections.Map<K, V>) {
	fun forEach(callback: (V, K) -> Unit) = entries.forEach { (key, value) -> callback(value, key) }
}

object console {
	fun log(vararg args: Any?) = println(args.joinToString(" "))
}
