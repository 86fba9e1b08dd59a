// Stand-in for the collection server at collect_url: prints and keeps each event POSTed to it.
package collector

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class Collector : AutoCloseable {
	private val events = LinkedBlockingQueue<JSONObject>()
	private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
	val url get() = "http://127.0.0.1:${server.address.port}/"

	init {
		server.createContext("/") { exchange ->
			val event = JSONObject(exchange.requestBody.readBytes().decodeToString())
			println("collector: $event")
			events.put(event)
			exchange.sendResponseHeaders(200, -1)
			exchange.close()
		}
		server.start()
	}

	fun next(): JSONObject? = events.poll(5, TimeUnit.SECONDS)

	override fun close() = server.stop(0)
}
