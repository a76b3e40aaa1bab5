// Stand-in for the app's backend: a small HTTP server on loopback serving the app's API from a JSON store.
package backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendServer private constructor(
    val store: Store,
    private val server: HttpServer,
    private val pool: ExecutorService
) {
    val port: Int = server.address.port
    val url: String = "http://127.0.0.1:$port/"

    fun stop() {
        server.stop(0)
        pool.shutdown()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, data: String? = null): BackendServer {
            val store = Store(data ?: File(System.getProperty("backend.data") ?: "stubs/backend/data.json").readText())
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val pool = Executors.newFixedThreadPool(4)
            server.executor = pool
            server.createContext("/") { handle(store, it) }
            server.start()
            return BackendServer(store, server, pool)
        }

        private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

        private fun params(ex: HttpExchange): Map<String, String> {
            val text = (ex.requestURI.rawQuery ?: "") + "&" + ex.requestBody.readBytes().toString(Charsets.UTF_8)
            return text.split("&").filter { it.isNotEmpty() }.associate {
                val i = it.indexOf('=')
                if (i < 0) decode(it) to "" else decode(it.substring(0, i)) to decode(it.substring(i + 1))
            }
        }

        private fun route(s: Store, path: String, p: Map<String, String>, token: String?): Any? {
            fun q(key: String) = p[key]?.takeIf { it.isNotEmpty() }
            return when (path) {
                "user/login" -> s.login(q("phone"), q("password"))
                "user/info" -> s.info(token)
                "user/cancel" -> s.cancel(token).let { null }
                "user/contact" -> mapOf("email" to s.contactEmail)
                "app/config" -> s.config()
                "feedback/add" -> s.addFeedback(q("content"), token).let { null }
                "agreement/query" -> s.listAgreements(token, q("packageName"))
                "agreement/unsign" -> s.unsign(token, q("id")).let { null }
                "pay/aliAgreementPay" -> s.order(token, q("productId"))
                "earthquake/item" -> s.quakeItems()
                "earthquake/query" ->
                    s.quakes(q("page")?.toIntOrNull() ?: 1, q("depthId"), q("magnitudeId"), q("momentRangeId"))
                "pollution/item" -> s.stationItems()
                "pollution/query" -> s.stations(q("province"), q("site"))
                else -> throw ApiError(404, "接口不存在")
            }
        }

        private fun handle(store: Store, ex: HttpExchange) {
            val body = try {
                val data = route(store, ex.requestURI.path.trim('/'), params(ex), ex.requestHeaders.getFirst("token"))
                mapOf("code" to 200, "msg" to "success", "data" to data)
            } catch (e: ApiError) {
                mapOf("code" to e.code, "msg" to e.message, "data" to null)
            } catch (e: Exception) {
                mapOf("code" to 500, "msg" to "服务器错误", "data" to null)
            }
            val bytes = JSON.toJSONString(body, SerializerFeature.WriteMapNullValue).toByteArray(Charsets.UTF_8)
            ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }
}

fun main(args: Array<String>) {
    println(BackendServer.start(args.getOrNull(0)?.toInt() ?: 8080).url)
}
