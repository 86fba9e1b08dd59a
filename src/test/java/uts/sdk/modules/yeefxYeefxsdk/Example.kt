/*
 * Calls the plugin's ByJs functions in sequence against a local Collector, so that each event it
 * receives is printed to the output instead of being checked by assertions.
 */
package uts.sdk.modules.yeefxYeefxsdk

import collector.Collector
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Plays the uni-app host. */
@RunWith(RobolectricTestRunner::class)
class Example {
	@Test
	fun run() {
		// UTSAndroid gets the Robolectric application here, before any ByJs call is made.
		UTSAndroid.onAppCreate(RuntimeEnvironment.getApplication())
		// The use block stops the collector's server when the block ends, including when a call
		// throws.
		Collector().use { collector ->
			registerByJs(UTSJSONObject(mapOf("collect_url" to collector.url, "project_number" to "ywfw_project", "project_id" to 1001)))
			// The null value for name shows how a null property is sent.
			trackEventByJs("phoneapp", "click", "submit", UTSJSONObject(mapOf("number" to 3, "name" to null)))
			trackGovByJs("1", "办事指南", "#newset", UTSJSONObject(mapOf("name" to "社保")))
			trackPageByJs("/home", "首页")
			trackContentByJs("/news/7", "node-2", "7", "通知", "编辑部", "2023-05-12 17:05:00")
			trackUserSetByJs(UTSJSONObject(mapOf("age" to 30)))
			println("getUserCookieByJs(): " + getUserCookieByJs())
			// IndexTest expects the page tracked between stop and start never to reach the
			// collector.
			setStopTrackByJs()
			trackPageByJs("/stopped", "not sent")
			setStartTrackByJs()
			trackPageByJs("/again", "sent again")
			// Six events should arrive: trackEvent, trackGov, "/home", trackContent, trackUserSet
			// and "/again". Each next waits up to five seconds, so the server stays open until
			// they have been printed.
			repeat(6) { collector.next() }
		}
	}
}
