// Stand-in for the older app's servers (admin.php?r=api/..., lk/..., reg/...; they control the cars and are not rebuilt):
// an HTTP server on this machine that answers each route with the plain JSON set for it ("{}" when
// none is) and keeps the requests it got. The app reaches it through its settings obmerex.rootUrl and obmerex.customersUrl.
package com.obmerex.server

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ObmerexServer(port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The reply of each route, keyed by the query's first part ("r=api/auth"), else by its path ("/reg/status"). */
    val replies = ConcurrentHashMap<String, String>()

    /** Each request as "route form", the rest of its query and its body, decoded (a multipart body as it came). */
    val requests = CopyOnWriteArrayList<String>()

    val rootUrl get() = "http://127.0.0.1:${server.address.port}"

    fun start() = apply {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val query = exchange.requestURI.rawQuery.orEmpty()
            // A query that names no r= route is keyed by its path ("/reg/status"); the rest of the query is kept.
            val named = query.startsWith("r=")
            val route = if (named) query.substringBefore('&') else exchange.requestURI.path
            val rest = if (named) query.substringAfter('&', "") else query
            // A multipart body (files) is kept as it came; a query and a form body are decoded.
            val multipart = exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("multipart/")
            val form = listOf(rest, if (multipart) "" else body).filter { it.isNotEmpty() }.joinToString("&")
            requests += "$route ${URLDecoder.decode(form, "UTF-8")}" + if (multipart) body else ""
            val reply = (replies[route] ?: "{}").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    companion object {
        /** Plain answers to the calls of the app's start and log-in. */
        val plainData = mapOf(
            "r=api/android_version" to """{"error":"0","version":41,"message":""}""",
            "r=api/regions" to """{"error":0,"regions":[{"code":"msk","title":"Moscow"}]}""",
            "r=api/auth" to """{"error":"0","token":"token-1","region":{"code":"msk","title":"Moscow"},
                "info":{"name":"Ivan","surname":"Petrov","active":"1","status":"1","iscard":"1","isdogovor":"1",
                "isdocuments":"1","username":"9001234567","reserved_count":"0"},
                "tariff":{"trip":"8","reserve":"2","park":"2"}}""",
            "r=api/tariffs" to """{"error":"0","tariffs":{"trip":"8","reserve":"2","park":"2"}}""",
            "r=api/cars" to """{"error":"0","cars":[
                {"id":"1","model":"Kia Rio","reg_number":"A101AA77","lat":"55.7580","lon":"37.6150","fuel":"80","status":"available"},
                {"id":"2","model":"Hyundai Solaris","reg_number":"B202BB77","lat":"55.7520","lon":"37.6300","fuel":"45","status":"available"}]}""",
            "r=api/geofences" to """{"error":0,"geofences":[{"id":1,"name":"Centre","description":"Rent ends here",
                "shape_type":"polygon","shape":"{\"points\":[[55.77,37.58],[55.77,37.66],[55.73,37.66],[55.73,37.58]]}",
                "color":"e06a19","style":"fill","type":"3","modified":1458000000}]}""",
        )
    }
}
