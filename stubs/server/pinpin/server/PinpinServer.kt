/*
 * Stands in for the app's backend on this machine: the HTTP API (envelope {code, msg, data,
 * debug_id}), the uploaded files, the help pages the web screens open, a payment page that answers
 * unpaid, the invite link's QR code (a PNG), and the WebSocket server zentafen.socket.SocketClient talks to.
 * Start: PinpinServer.main [httpPort [socketPort]] (or -Dpinpin.http.port / -Dpinpin.socket.port;
 * defaults 8090 and 8091). Tests: PinpinServer(0, 0).start(), then apiUrl / socketUrl / helpUrl,
 * smsCode(areaCode, mobile), markPaid(paymentIdOrOrderSn), stop().
 */
package pinpin.server

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

class PinpinServer(httpPort: Int = 8090, socketPort: Int = 8091) {
    val backend = Backend()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", httpPort), 0)
    private val sockets = Sockets(InetSocketAddress("127.0.0.1", socketPort))
    private val files = mutableMapOf<String, Pair<String, ByteArray>>()
    private var debugId = 0
    val apiUrl get() = "http://127.0.0.1:${http.address.port}/"
    val socketUrl get() = "ws://127.0.0.1:${sockets.port}"
    val helpUrl get() = apiUrl + "help/"

    fun start(): PinpinServer {
        http.createContext("/") { ex ->
            try {
                route(ex)
            } catch (e: Exception) {
                e.printStackTrace()
                reply(ex, 500, "text/plain", "server error")
            }
        }
        http.start()
        sockets.isReuseAddr = true
        sockets.start()
        sockets.started.await(10, TimeUnit.SECONDS)
        return this
    }

    fun stop() {
        http.stop(0)
        sockets.stop(1000)
    }

    /** The last SMS code sent to this phone, as the SMS gateway stand-in keeps it. */
    fun smsCode(areaCode: String, mobile: String): String? = synchronized(backend) { backend.lastSms["${areaCode.trimStart('+')}|$mobile"] }

    /** Plays the payment provider: marks a payment (its id, or the order number it pays) paid. */
    fun markPaid(id: String): Boolean = synchronized(backend) { backend.markPaid(id) }

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        when {
            path.startsWith("/api/") -> {
                val req = Req(params(ex), ex.requestHeaders.getFirst("X-pinpin-Authorization") ?: "", apiUrl)
                val body = synchronized(backend) {
                    try {
                        val data = backend.call(path.removePrefix("/api/"), req)
                        j("code" to 200, "msg" to backend.okMsg, "data" to data)
                    } catch (e: ApiError) {
                        j("code" to e.code, "msg" to e.message, "data" to e.data)
                    }.also { it["debug_id"] = "pinpin-" + (++debugId) }
                }
                reply(ex, 200, "application/json; charset=utf-8", backend.gson.toJson(body))
            }
            path == "/maps/api/directions/json" -> reply(ex, 200, "application/json", backend.gson.toJson(backend.directions(Req(params(ex), "", apiUrl))))
            path == "/maps/api/place/textsearch/json" -> reply(ex, 200, "application/json", synchronized(backend) { backend.gson.toJson(backend.textsearch(Req(params(ex), "", apiUrl))) })
            path == "/maps/api/geocode/json" -> reply(ex, 200, "application/json", synchronized(backend) { backend.gson.toJson(backend.geocode(Req(params(ex), "", apiUrl))) })
            path.startsWith("/files/") -> synchronized(backend) { files[path.removePrefix("/files/")] }
                ?.let { reply(ex, 200, it.first, it.second) } ?: reply(ex, 404, "text/plain", "not found")
            path.startsWith("/pay/") -> page(ex, "支付", "<p>支付服务为替身：该笔支付（${path.removePrefix("/pay/")}）尚未支付。</p>")
            path.startsWith("/help/") -> help(ex, URLDecoder.decode(path.removePrefix("/help/"), "UTF-8").trimStart('/', '\\'))
            else -> reply(ex, 404, "text/plain", "not found")
        }
    }

    private fun help(ex: HttpExchange, name: String) {
        val id = ex.requestURI.rawQuery?.substringAfter("id=", "")?.substringBefore("&") ?: ""
        val topics = listOf(
            "如何发布求助" to "在首页点击“帮我”，选择跑腿、拼车、代驾或万能帮，填写地址、时间、联系电话和辛苦费，确认费用后支付即可发布。",
            "如何接单" to "切换到雷锋身份，在地图或列表中查看附近的求助，完成身份验证（拼车、代驾需驾驶证认证）后即可接单。",
            "取消规则" to "接单前取消全额退款；接单15分钟内取消将扣除辛苦费的10%给帮助者；超过15分钟需对方同意，对方拒绝时可选择扣费取消。",
            "提现说明" to "帮助收入可提现到银行卡或转入余额，提现1-3个工作日到账。",
            "首单优惠规则" to "首次支付订单可减免2元；使用积分抵扣时，100积分抵1元，最多抵扣辛苦费的10%。"
        )
        when (name) {
            "user.help.index" -> page(ex, "帮助中心", topics.mapIndexed { i, t -> "<p><a href=\"user.help.detail?id=${i + 1}\">${t.first}</a></p>" }
                .joinToString("") + "<p><a href=\"user.feedback\">意见反馈</a></p>")
            "user.help.detail" -> topics.getOrNull((id.toIntOrNull() ?: 0) - 1)?.let { page(ex, it.first, "<p>${it.second}</p>") }
                ?: reply(ex, 404, "text/plain", "not found")
            "user.scorerules" -> page(ex, "积分规则", "<p>每日签到得10积分，每天分享邀请得20积分；100积分可抵扣1元辛苦费，最多抵扣辛苦费的10%。</p>")
            "user.feedback" -> page(ex, "意见反馈", "<p>请在“意见反馈”页面填写您的建议。</p>")
            "huodong" -> page(ex, "活动", "<p>邻里互助，拼拼帮你：新用户注册即得5元红包。</p>")
            "invite" -> page(ex, "邀请好友", "<p>下载拼拼，和邻居互相帮忙。</p>")
            "invite.png" -> reply(ex, 200, "image/png", qrPng(helpUrl + "invite?" + ex.requestURI.rawQuery))
            else -> reply(ex, 404, "text/plain", "not found")
        }
    }

    /** [text] as a QR code, a black-on-white PNG 256 pixels square. */
    private fun qrPng(text: String): ByteArray {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256)
        val img = BufferedImage(m.width, m.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until m.width) for (y in 0 until m.height) img.setRGB(x, y, if (m[x, y]) 0 else 0xFFFFFF)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun page(ex: HttpExchange, title: String, body: String) =
        reply(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>")

    private fun reply(ex: HttpExchange, status: Int, type: String, body: String) = reply(ex, status, type, body.toByteArray(Charsets.UTF_8))

    private fun reply(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    /** Query, url-encoded form and multipart parameters together; a file part becomes the URL it is served at. */
    private fun params(ex: HttpExchange): Map<String, List<String>> {
        val out = linkedMapOf<String, MutableList<String>>()
        fun form(s: String?) = s?.split("&")?.filter { it.isNotEmpty() }?.forEach {
            val k = URLDecoder.decode(it.substringBefore("="), "UTF-8")
            out.getOrPut(k) { mutableListOf() } += URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
        form(ex.requestURI.rawQuery)
        val body = ex.requestBody.use { it.readBytes() }
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.startsWith("application/x-www-form-urlencoded")) form(String(body, Charsets.UTF_8))
        if (type.startsWith("multipart/form-data")) {
            val s = String(body, Charsets.ISO_8859_1)
            val sep = "--" + type.substringAfter("boundary=").trim('"')
            var i = s.indexOf(sep)
            while (i >= 0 && !s.startsWith("--", i + sep.length)) {
                val end = s.indexOf(sep, i + sep.length).takeIf { it >= 0 } ?: break
                val part = s.substring(i + sep.length, end).removePrefix("\r\n").removeSuffix("\r\n")
                val head = part.substringBefore("\r\n\r\n")
                val value = part.substringAfter("\r\n\r\n", "").toByteArray(Charsets.ISO_8859_1)
                val name = Regex("(?<!file)name=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
                val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
                if (name != null) out.getOrPut(name) { mutableListOf() } += if (file == null) String(value, Charsets.UTF_8) else synchronized(backend) {
                    val key = "${files.size + 1}-" + file.replace(Regex("[^A-Za-z0-9._-]"), "_")
                    files[key] = (if (file.endsWith(".png")) "image/png" else "image/jpeg") to value
                    apiUrl + "files/" + key
                }
                i = end
            }
        }
        return out
    }

    private inner class Sockets(address: InetSocketAddress) : WebSocketServer(address) {
        val started = CountDownLatch(1)
        private val conns = HashMap<WebSocket, Conn>()

        override fun onStart() = started.countDown()

        override fun onOpen(ws: WebSocket, handshake: ClientHandshake) = synchronized(backend) {
            val c = Conn { if (ws.isOpen) ws.send(it) }
            conns[ws] = c
            backend.conns += c
        }

        override fun onClose(ws: WebSocket, code: Int, reason: String?, remote: Boolean) = synchronized(backend) {
            conns.remove(ws)?.let { backend.conns -= it }
            Unit
        }

        override fun onMessage(ws: WebSocket, message: String) = synchronized(backend) {
            conns[ws]?.let { backend.socket(it, message) }
            Unit
        }

        override fun onError(ws: WebSocket?, ex: Exception) {
            System.err.println("pinpin socket: $ex")
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val s = PinpinServer(args.getOrNull(0)?.toInt() ?: Integer.getInteger("pinpin.http.port", 8090),
                args.getOrNull(1)?.toInt() ?: Integer.getInteger("pinpin.socket.port", 8091)).start()
            println("pinpin backend stand-in: api ${s.apiUrl}  socket ${s.socketUrl}  help ${s.helpUrl}")
        }
    }
}
