/*
 * Checks each ByJs function by reading the first event that a local Collector receives after one
 * call, and comparing chosen fields as strings. Before each test, the setup registers with
 * project_id 42 and a null partition_name, pointed at that test's collector. After each test, the
 * collector is closed. Property maps are expected to arrive as nested JSON in which every value
 * has become a string.
 */
package uts.sdk.modules.yeefxYeefxsdk

import collector.Collector
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IndexTest {
	/**
	 * JUnit builds a new instance for each test method, so each test has its own server and port.
	 */
	private val collector = Collector()
	private val properties = UTSJSONObject(mapOf("name" to "li", "count" to 3, "gone" to null))
	/**
	 * The expected text for properties: the number 3 arrives as "3" and the null arrives as
	 * "null".
	 */
	private val flattened = """{"name":"li","count":"3","gone":"null"}"""

	@Before
	fun start() {
		UTSAndroid.onAppCreate(RuntimeEnvironment.getApplication())
		// The register test expects the null partition_name to come back as the text "null".
		registerByJs(UTSJSONObject(mapOf("collect_url" to collector.url, "project_id" to 42, "partition_name" to null)))
	}

	@After
	fun close() = collector.close()

	/**
	 * Takes the next event, waiting up to five seconds. The !! throws if nothing arrives in that
	 * time. Each requested key is then mapped to the toString of its value, so arrived("page_url")
	 * after trackPageByJs("started", "t") gives ["started"].
	 */
	private fun arrived(vararg keys: String) = collector.next()!!.let { event -> keys.map { event.get(it).toString() } }

	@Test
	fun register() {
		trackPageByJs("u", "t")
		// Because arrived uses toString, the number 42 is compared as "42".
		assertEquals(listOf("42", "null"), arrived("project_id", "partition_name"))
	}

	@Test
	fun trackEvent() {
		trackEventByJs("phoneapp", "click", "submit", properties)
		assertEquals(listOf("trackEvent", "phoneapp", "click", "submit", flattened), arrived("event", "event_type", "operate_type", "operate_target", "properties"))
	}

	@Test
	fun trackGov() {
		trackGovByJs("1", "news", "#newset", properties)
		assertEquals(listOf("trackGov", "1", "news", "#newset", flattened), arrived("event", "gov_category", "gov_target", "gov_step", "properties"))
	}

	@Test
	fun trackPage() {
		trackPageByJs("url", "title")
		assertEquals(listOf("trackPage", "url", "title"), arrived("event", "page_url", "page_title"))
	}

	@Test
	fun trackContent() {
		trackContentByJs("url", "node", "id", "title", "editor", "2023-05-12")
		assertEquals(listOf("trackContent", "url", "node", "id", "title", "editor", "2023-05-12"),
			arrived("event", "page_url", "page_node_id", "content_id", "content_title", "content_editor", "content_pubtime"))
	}

	@Test
	fun trackUserSet() {
		trackUserSetByJs(properties)
		assertEquals(listOf("trackUserSet", flattened), arrived("event", "properties"))
	}

	@Test
	fun getUserCookie() {
		val cookie = getUserCookieByJs()
		// The cookie must be the same on repeated calls and must match the user_cookie carried by
		// events.
		assertEquals(cookie, getUserCookieByJs())
		trackPageByJs("u", "t")
		assertEquals(listOf(cookie), arrived("user_cookie"))
	}

	@Test
	fun setStopTrackUntilSetStartTrack() {
		setStopTrackByJs()
		trackPageByJs("stopped", "t")
		setStartTrackByJs()
		trackPageByJs("started", "t")
		// Only the first event is read, so if the "stopped" page had been sent, page_url would
		// read "stopped" and the test would fail.
		assertEquals(listOf("started"), arrived("page_url"))
	}
}
