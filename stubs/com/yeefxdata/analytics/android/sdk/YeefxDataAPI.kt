// Replacement for the analytics SDK that Index.kt calls: each track call POSTs one JSON event to collect_url, in order.
package com.yeefxdata.analytics.android.sdk

import android.content.Context
import android.util.Log
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors

class YeefxDataAPI private constructor(context: Context, private val params: JSONObject) {
	private val prefs = context.getSharedPreferences("yeefxdata", Context.MODE_PRIVATE)

	fun trackEvent(event_type: String, operate_type: String, operate_target: String, properties: JSONObject) =
		send("trackEvent", "event_type" to event_type, "operate_type" to operate_type, "operate_target" to operate_target, "properties" to properties)

	fun trackGov(gov_category: String, gov_target: String, gov_step: String, properties: JSONObject) =
		send("trackGov", "gov_category" to gov_category, "gov_target" to gov_target, "gov_step" to gov_step, "properties" to properties)

	fun trackPage(page_url: String, page_title: String) = send("trackPage", "page_url" to page_url, "page_title" to page_title)

	fun trackContent(page_url: String, page_node_id: String, content_id: String, content_title: String, content_editor: String, content_pubtime: String) =
		send("trackContent", "page_url" to page_url, "page_node_id" to page_node_id, "content_id" to content_id,
			"content_title" to content_title, "content_editor" to content_editor, "content_pubtime" to content_pubtime)

	fun trackUserSet(properties: JSONObject) = send("trackUserSet", "properties" to properties)

	fun getUserCookie(): String = prefs.getString("user_cookie", null)
		?: UUID.randomUUID().toString().also { prefs.edit().putString("user_cookie", it).apply() }

	fun setUserStopTrack() = prefs.edit().putBoolean("stop_track", true).apply()

	fun setUserStartTrack() = prefs.edit().putBoolean("stop_track", false).apply()

	private fun send(call: String, vararg fields: Pair<String, Any>) {
		if (prefs.getBoolean("stop_track", false)) return
		val event = JSONObject(params.toString()).put("event", call).put("user_cookie", getUserCookie()).put("time", System.currentTimeMillis())
		fields.forEach { (key, value) -> event.put(key, value) }
		val body = event.toString().toByteArray()
		sender.execute {
			try {
				val connection = URL(params.getString("collect_url")).openConnection() as HttpURLConnection
				connection.requestMethod = "POST"
				connection.doOutput = true
				connection.setRequestProperty("Content-Type", "application/json")
				connection.outputStream.use { it.write(body) }
				if (connection.responseCode != 200) Log.w("YeefxDataAPI", "$call: ${connection.responseCode}")
				connection.disconnect()
			} catch (e: Exception) {
				Log.w("YeefxDataAPI", "$call: not sent", e)
			}
		}
	}

	companion object {
		private val sender = Executors.newSingleThreadExecutor()
		private var instance: YeefxDataAPI? = null

		fun init(context: Context, params: JSONObject) {
			instance = YeefxDataAPI(context, params)
		}

		fun getInstance(): YeefxDataAPI = instance ?: throw IllegalStateException("YeefxDataAPI.init comes first")
	}
}
