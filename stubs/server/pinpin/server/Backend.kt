/*
 * Stands in for the app's backend: the rules behind zentafen.app.ApiService and the order socket,
 * kept in memory. Accounts by country code and phone, SMS codes (the SMS gateway is a stand-in that
 * prints each code it sends and keeps it), orders through their statuses, wallet, points, messages
 * and the community. Every method runs under the lock PinpinServer holds on this object.
 */
package pinpin.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

typealias J = MutableMap<String, Any?>

fun j(vararg p: Pair<String, Any?>): J = linkedMapOf(*p)
fun num(s: String?): Double = Regex("-?\\d+(\\.\\d+)?").find(s ?: "")?.value?.toDouble() ?: 0.0
fun money(x: Double): String = String.format(Locale.US, "%.2f", x)
fun now() = System.currentTimeMillis()
fun time(t: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(t))
fun km(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val r = Math.PI / 180
    val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lon2 - lon1) * r / 2).pow(2)
    return 12742 * asin(sqrt(a))
}

class ApiError(val code: Int, message: String, val data: Any? = null) : RuntimeException(message)

private fun fail(msg: String, code: Int = 400): Nothing = throw ApiError(code, msg)

/** One request's parameters (query, form and multipart merged; a file part's value is its URL). */
class Req(val p: Map<String, List<String>>, val token: String, val base: String) {
    fun s(k: String) = p[k]?.firstOrNull()?.trim() ?: ""
    fun all(k: String) = p[k] ?: emptyList()
    fun i(k: String, d: Int = 0) = s(k).toDoubleOrNull()?.toInt() ?: d
    fun d(k: String) = num(s(k))
}

class Country(val abbr: String, val name: String, val prefix: String, val symbol: String, val other: String)

class User(val id: Int, var areaCode: String, var mobile: String) {
    var password = ""; var firstName = ""; var lastName = ""; var email = ""; var avatar = ""; var bio = ""
    var birthday = ""; var gender = 0; var country = "NZ"; var money = 0.0; var income = 0.0; var score = 0
    var signed = ""; var invited = ""; var idcard = 0; var licence = 0; var wechat = ""; var weibo = ""
    var pushToken = ""; var lat = 0.0; var lon = 0.0; var rewarded = false
    val follows = mutableSetOf<Int>()
    val name get() = "$firstName $lastName".trim().ifEmpty { "用户" + mobile.takeLast(4) }
}

/** state: 0 waits for its asker's confirmation, 1 waits for the other side, 2 refused, 3 done. */
class Cancel(val id: Int, val byHelper: Boolean, val reason: String, val text: String) {
    var state = 0; var deduct = 0.0
}

/** A request (qiu, published by its requester) or a helper's offer (bang, published by its helper). */
class Order(val sn: String, val bang: Boolean, val owner: Int, val country: String) {
    val f = mutableMapOf<String, String>(); var images = listOf<String>()
    var requester = 0; var helper = 0; var status = 2; val created = now(); var acceptedAt = 0L
    var paid = 0.0; var refund = 0.0; var settled = 0.0; var helperDone = false; var rating = 0
    var cancel: Cancel? = null
    val type get() = (f["order_type"] ?: "").toIntOrNull() ?: 0
    val price get() = num(f["price"] ?: f["expect_price"])
    val goods get() = num(f["goods_price"])
    val lat get() = num(f["start_y"])
    val lon get() = num(f["start_x"])
}

class Entry(val uid: Int, val role: Int, val amount: Double, val otype: String, val text: String, val orderType: String) { val at = now() }
class Points(val uid: Int, val amount: Int, val type: String) { val at = now() }
class Msg(val id: Int, val uid: Int, val role: String, val type: String, val title: String, val text: String, val sn: String) {
    var read = false; val at = now()
}
class Post(val id: Int, val uid: Int, val title: String, val content: String, val images: List<String>, val lon: Double, val lat: Double, val address: String) {
    val likes = mutableSetOf<Int>(); val at = now()
}
class Bank(val id: Int, val uid: Int, var name: String, var bankName: String, var bankNo: String, var reference: String)
class Address(val id: Int, val uid: Int, val name: String, val mobile: String, val address: String, val detailed: String, val lat: String, val lon: String)
class Payment(val id: String, val uid: Int, val sn: String?, val amount: Double, val useScore: Boolean) { var paid = false }

/** A socket connection: who it belongs to, whether it listens for new orders, which orders it watches. */
class Conn(val send: (String) -> Unit) {
    var uid = 0; var listen = false; var orderType = ""; val watch = mutableSetOf<String>()
}

class Backend {
    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    val countries = listOf(
        Country("NZ", "新西兰", "64", "$", "NZD"), Country("AU", "澳大利亚", "61", "$", "AUD"),
        Country("CN", "中国", "86", "¥", "CNY"), Country("US", "美国", "1", "$", "USD")
    )
    private val minPrices = listOf(5.0, 5.0, 5.0, 10.0, 8.0)
    private val cancelReasons = listOf(
        listOf("计划有变，不需要了", "等待时间太长", "帮助者要求取消", "信息填写错误", "其他原因"),
        listOf("临时有事，无法完成", "求助者要求取消", "距离太远", "信息与实际不符", "其他原因")
    )
    private val reportReasons = listOf("垃圾广告", "色情低俗", "违法信息", "人身攻击", "其他")
    private var seq = 0
    val users = mutableListOf<User>()
    val tokens = mutableMapOf<String, Int>()
    private val pendingBinds = mutableMapOf<String, String>()
    private val sms = mutableMapOf<String, Pair<String, Long>>()
    val lastSms = mutableMapOf<String, String>()
    val orders = mutableListOf<Order>()
    val payments = mutableMapOf<String, Payment>()
    private val entries = mutableListOf<Entry>()
    private val points = mutableListOf<Points>()
    private val msgs = mutableListOf<Msg>()
    private val posts = mutableListOf<Post>()
    private val banks = mutableListOf<Bank>()
    private val addresses = mutableListOf<Address>()
    private val searches = mutableMapOf<String, Int>()
    val feedback = mutableListOf<String>()
    val reports = mutableListOf<String>()
    val conns = mutableListOf<Conn>()
    var okMsg = ""

    private fun next() = ++seq
    private fun user(id: Int) = users.firstOrNull { it.id == id }
    private fun find(area: String, mobile: String) = users.firstOrNull { it.areaCode == area && it.mobile == mobile }
    private fun me(r: Req) = tokens[r.token]?.let { user(it) } ?: fail("请先登录", 10001)
    private fun viewer(r: Req) = tokens[r.token]?.let { user(it) }
    private fun country(abbr: String) = countries.firstOrNull { it.abbr == abbr } ?: countries[0]
    private fun sym(o: Order) = country(o.country).symbol
    private fun order(sn: String) = orders.firstOrNull { it.sn == sn } ?: fail("订单不存在")
    private fun <T> List<T>.page(r: Req): List<T> {
        val n = r.i("per_page", 10).let { if (it <= 0) 10 else it }
        return drop((max(1, r.i("page", 1)) - 1) * n).take(n)
    }
    private fun list(items: List<Any?>) = j("list" to items)
    private fun dist(k: Double) = String.format(Locale.US, "%.1fkm", k)
    private fun today() = time(now()).take(10)

    fun call(name: String, r: Req): Any? {
        okMsg = "操作成功"
        expire()
        return when (name) {
            "sendcode" -> sendcode(r)
            "codelogin" -> codelogin(r)
            "checkPhone" -> { find(area(r), r.s("mobile")) ?: fail("该手机号未注册", 404); null }
            "login" -> login(r)
            "register" -> register(r)
            "resetpwd" -> {
                checkCode(area(r), r.s("mobile"), "3", r.s("code"), true)
                val u = find(area(r), r.s("mobile")) ?: fail("该手机号未注册")
                u.password = r.s("password").ifEmpty { fail("请输入密码") }
                session(u)
            }
            "weixin" -> social("wechat", r.s("code"))
            "weibo" -> social("weibo", r.s("uid"))
            "googleToken" -> { viewer(r)?.pushToken = r.s("google_token"); null }
            "changePwd" -> {
                val u = me(r)
                checkCode(u.areaCode, u.mobile, "3", r.s("code"), true)
                u.password = r.s("password").ifEmpty { fail("请输入新密码") }
                null
            }
            "changePhone" -> changePhone(r)
            "setLogout" -> { tokens.remove(r.token); null }
            "getUserInfo" -> userInfo(me(r), r.i("type", 1))
            "user_info" -> profile(user(r.i("uid")) ?: fail("用户不存在"), viewer(r))
            "setUserInfo" -> setUserInfo(r)
            "shenfen_auth" -> {
                val u = me(r)
                if (r.p.keys.none { it.startsWith("image") }) fail("请上传证件照片")
                if (r.s("type") == "1") u.licence = 1 else u.idcard = 1
                okMsg = "认证成功"; null
            }
            "getCountryList" -> countries.map { j("abbreviation" to it.abbr, "country" to it.name) }
            "getCountrys" -> list(countries.map { j("country" to it.name, "country_icon" to "", "mobile_prefix" to it.prefix) })
            "getGuoJia" -> j("countrys" to countries.map { j("name" to it.name) })
            "setState" -> {
                val c = countries.firstOrNull { it.abbr == r.s("country") } ?: fail("暂不支持该国家或地区")
                me(r).country = c.abbr; null
            }
            "setcheck" -> {
                // a newer release, as the settings pinpin.release (its version), pinpin.release.notes
                // (its lines, split at '|') and pinpin.release.force tell; none: the app is up to date
                val v = System.getProperty("pinpin.release", "")
                okMsg = if (v.isEmpty()) "已是最新版本" else "发现新版本"
                j("isupdate" to v.isNotEmpty(), "enforce" to if (System.getProperty("pinpin.release.force") == "true") 1 else 0,
                    "newversion" to v.ifEmpty { "1.0.0" }, "downloadurl" to "",
                    "upgradetext" to System.getProperty("pinpin.release.notes", "").split("|").filter { it.isNotEmpty() })
            }
            "geGuangGao" -> list(listOf(j("img" to r.base + "help/banner.png", "url" to r.base + "help/huodong", "title" to "邻里互助，拼拼帮你")))
            "fanKui" -> {
                val u = me(r)
                if (r.s("content").isEmpty()) fail("请输入反馈内容")
                if (r.s("contact").isEmpty()) fail("请输入联系方式")
                feedback += "${u.id} ${r.s("contact")}: ${r.s("content")}"
                okMsg = "感谢您的反馈"; null
            }
            "getAddressList" -> {
                val u = me(r)
                list(addresses.filter { it.uid == u.id }.reversed().page(r).map {
                    j("id" to it.id, "name" to it.name, "mobile" to it.mobile, "address" to it.address, "detailed" to it.detailed, "lat" to it.lat, "lon" to it.lon)
                })
            }
            "addAddress" -> {
                val u = me(r)
                if (r.s("name").isEmpty()) fail("请输入姓名")
                if (r.s("mobile").isEmpty()) fail("请输入手机号")
                if (r.s("address").isEmpty()) fail("请输入地址")
                addresses += Address(next(), u.id, r.s("name"), r.s("mobile"), r.s("address"), r.s("detailed"), r.s("lat"), r.s("lon"))
                null
            }
            "delect" -> {
                val u = me(r)
                val ids = r.s("ids").split(",").mapNotNull { it.trim().toIntOrNull() }
                if (!addresses.removeAll { it.uid == u.id && it.id in ids }) fail("请选择要删除的地址")
                null
            }
            "bangwo_pay_money" -> j("is_enough" to (me(r).money >= r.d("money")))
            "bangwo_order_pay" -> payFromBalance(r)
            "order_pay" -> {
                val u = me(r)
                val o = unpaid(r.s("order_sn"), u)
                if (r.s("pay_type").isEmpty()) fail("请选择支付方式")
                val use = r.s("is_score") == "1"
                payData(r, Payment("P" + next() + now(), u.id, o.sn, quote(o, u, use).due, use))
            }
            "recharge" -> {
                val u = me(r)
                if (r.d("money") <= 0) fail("请输入充值金额")
                if (r.s("pay_type").isEmpty()) fail("请选择支付方式")
                payData(r, Payment("P" + next() + now(), u.id, null, r.d("money"), false))
            }
            "chongzhiRule" -> "充值金额存入账户余额，可用于支付订单；充值金额不可提现。"
            "tixiantishi" -> "可提现金额为您的帮助收入，提现申请提交后1-3个工作日到账。"
            "cashwithdrawal" -> {
                val u = me(r)
                val amount = r.d("money")
                if (amount <= 0) fail("请输入提现金额")
                banks.firstOrNull { it.uid == u.id && it.id == r.i("bank_id") } ?: fail("请选择银行卡")
                if (amount > u.income) fail("可提现余额不足")
                u.income -= amount
                entries += Entry(u.id, 2, -amount, "5", "提现到银行卡", "")
                okMsg = "提现申请已提交"; null
            }
            "cashtomoney" -> {
                val u = me(r)
                val amount = r.d("money")
                if (amount <= 0) fail("请输入提现金额")
                if (amount > u.income) fail("可提现余额不足")
                u.income -= amount; u.money += amount
                entries += Entry(u.id, 2, -amount, "6", "转入余额", "")
                entries += Entry(u.id, 1, amount, "6", "收入转入", "")
                null
            }
            "accountDetails" -> {
                val u = me(r)
                list(entries.filter { it.uid == u.id && it.role == r.i("role", 1) }.reversed().page(r).map {
                    j("amount" to (if (it.amount > 0) "+" else "") + money(it.amount), "otype" to it.otype, "otype_text" to it.text,
                        "order_type" to it.orderType, "rule" to it.role, "create_time" to time(it.at))
                })
            }
            "getBankList" -> {
                val u = me(r)
                list(banks.filter { it.uid == u.id }.page(r).map {
                    j("id" to it.id, "name" to it.name, "bank_name" to it.bankName, "bank_no" to it.bankNo, "reference" to it.reference)
                })
            }
            "addBank", "editBank" -> {
                val u = me(r)
                if (r.s("name").isEmpty()) fail("请输入姓名")
                if (r.s("bank_name").isEmpty()) fail("请输入银行名称")
                if (r.s("bank_no").isEmpty()) fail("请输入银行账号")
                if (name == "addBank") banks += Bank(next(), u.id, r.s("name"), r.s("bank_name"), r.s("bank_no"), r.s("reference"))
                else (banks.firstOrNull { it.uid == u.id && it.id == r.i("id") } ?: fail("银行卡不存在")).apply {
                    this.name = r.s("name"); bankName = r.s("bank_name"); bankNo = r.s("bank_no"); reference = r.s("reference")
                }
                null
            }
            "delBank" -> {
                val u = me(r)
                if (!banks.removeAll { it.uid == u.id && it.id == r.i("id") }) fail("银行卡不存在")
                null
            }
            "qianDao" -> {
                val u = me(r)
                if (u.signed == today()) fail("今天已签到")
                u.signed = today()
                addPoints(u, 10, "每日签到")
                okMsg = "签到成功"
                j("score" to "10")
            }
            "scoreDetails" -> {
                val u = me(r)
                list(points.filter { it.uid == u.id }.reversed().page(r).map { j("amount" to it.amount, "createtime" to time(it.at), "type" to it.type) })
            }
            "yaoQing" -> {
                val u = me(r)
                val url = r.base + "help/invite?uid=" + u.id
                j("url" to url, "img" to "", "qrcode" to r.base + "help/invite.png?uid=" + u.id, "title" to "邀请好友加入拼拼", "content" to "${u.name}邀请你加入拼拼，邻里互助，随时帮忙。",
                    "invitation_rules" to listOf("每天分享邀请可得20积分", "100积分可抵扣1元辛苦费", "积分抵扣不超过辛苦费的10%"))
            }
            "yaoQingAdd" -> {
                val u = me(r)
                if (u.invited != today()) { u.invited = today(); addPoints(u, 20, "邀请好友") }
                null
            }
            "my_messages" -> {
                val u = me(r)
                list(msgs.filter { it.uid == u.id && it.role == r.s("role") }.reversed().page(r).map {
                    j("id" to it.id, "type" to it.type, "title" to it.title, "content" to it.text, "order_sn" to it.sn,
                        "is_read" to if (it.read) 1 else 0, "create_time" to time(it.at))
                })
            }
            "my_messages_isread" -> {
                val u = me(r)
                (msgs.firstOrNull { it.uid == u.id && it.id == r.i("id") } ?: fail("消息不存在")).read = true
                null
            }
            "my_messages_bianji" -> {
                val u = me(r)
                val ids = r.all("ids[]").mapNotNull { it.toIntOrNull() }
                val mine = msgs.filter { it.uid == u.id && (if (ids.isEmpty()) it.role == r.s("role") else it.id in ids) }
                if (r.s("operation") == "2") msgs.removeAll(mine) else mine.forEach { it.read = true }
                null
            }
            "moneyAll" -> j("min_prices" to minPrices.map { j("price" to money(it)) })
            "getMoney" -> j("price" to estimate(r))
            "bangwo_order" -> publishRequest(r)
            "me_help_order" -> publishOffer(r)
            "qiuzhu_order_list", "bang_order_list" -> list(nearby(r, name.startsWith("bang")).page(r).map { orderJson(it, r) })
            "order_map_list", "bang_order_map_list" -> {
                val c = cur(r)
                val radius = 40075 / 2.0.pow(r.d("scale_level").takeIf { it > 0 } ?: 12.0) * 4
                val found = nearby(r, name.startsWith("bang")).filter { c == null || km(c.first, c.second, it.lat, it.lon) <= radius }
                j("list" to found.map { dot(it) }.distinct().map { j("lat" to it.first, "lon" to it.second) }, "total" to found.size)
            }
            "order_map_by_dot", "bang_order_map_by_dot" -> {
                val at = String.format(Locale.US, "%.4f", r.d("lat")) to String.format(Locale.US, "%.4f", r.d("lon"))
                list(nearby(r, name.startsWith("bang")).filter { dot(it) == at }.page(r).map { orderJson(it, r) })
            }
            "qiu_order_detail", "bang_order_detail" -> orderJson(order(r.s("order_sn")).takeIf { it.bang == name.startsWith("bang") } ?: fail("订单不存在"), r)
            "search_order_list" -> {
                val k = r.s("keyword").also { if (it.isNotEmpty()) searches[it] = (searches[it] ?: 0) + 1 }
                val u = viewer(r)
                list(orders.filter {
                    it.status == 1 && it.owner != u?.id && listOf("content", "content_helper", "start_address", "end_address").any { f -> (it.f[f] ?: "").contains(k) }
                }.reversed().page(r).map { orderJson(it, r) })
            }
            "rests_user_order_list" -> restsUserOrders(r)
            "qiu_my_order_list", "help_my_order_list" -> {
                val u = me(r)
                val st = when (r.s("order_status")) { "1" -> listOf(1, 2); "3" -> listOf(3); "4" -> listOf(4, 8); else -> (1..8).toList() }
                list(orders.filter { (if (name.startsWith("qiu")) it.requester else it.helper) == u.id && it.status in st }.reversed().page(r).map { orderJson(it, r) })
            }
            "qiu_my_order_detlis", "help_my_order_detlis" -> {
                val u = me(r)
                val o = order(r.s("order_sn"))
                if (u.id != o.requester && u.id != o.helper) fail("订单不存在")
                orderJson(o, r)
            }
            "qiu_order_accept" -> accept(r)
            "helper_payment_detail" -> {
                val u = me(r)
                val o = openOffer(r.s("order_sn"), u)
                quoteJson(o, u, r.s("is_score") == "1")
            }
            "helper_payment_detail_pay" -> {
                val u = me(r)
                val o = openOffer(r.s("order_sn"), u)
                o.requester = u.id; o.status = 2
                o.f["content"] = r.s("content"); o.f["is_score"] = r.s("is_score")
                j("money_enough" to if (u.money >= quote(o, u, r.s("is_score") == "1").due) 1 else 0)
            }
            "qiu_change_order", "qiu_change_order_v2_w" -> changeRequest(r)
            "help_change_order" -> {
                val u = me(r)
                val o = order(r.s("order_sn"))
                if (!o.bang || o.owner != u.id) fail("无权修改该订单")
                if (o.status != 1) fail("订单已被预订，不能修改")
                fill(o, r)
                null
            }
            "help_my_order_status" -> {
                val o = helperOrder(r, 3)
                notify(o.requester, "2", "帮助者已开始服务", "您的订单${o.sn}已开始服务", o)
                null
            }
            "help_my_order_wancheng" -> {
                val o = helperOrder(r, null)
                if (o.status == 3) {
                    o.helperDone = true
                    notify(o.requester, "15", "请确认订单完成", "帮助者已完成订单${o.sn}，请确认", o)
                } else if (o.status != 4 && o.status != 8) fail("订单状态不允许完成")
                val s = sym(o)
                j("is_finished" to (o.status != 3), "price" to s + money(o.price), "reward" to s + money(0.0),
                    "total" to s + money(o.price + o.goods), "goods_price" to if (o.goods > 0) s + money(o.goods) else "")
            }
            "help_my_order_incomedetails" -> {
                val o = helperOrder(r, null)
                val s = sym(o)
                j("price" to s + money(o.price), "amount" to s + money(0.0),
                    "total" to s + money(o.price + o.goods), "goods_price" to if (o.goods > 0) s + money(o.goods) else "")
            }
            "qiu_my_order_wancheng" -> {
                val o = requesterOrder(r)
                if (o.status != 3) fail("订单状态不允许完成")
                complete(o)
                okMsg = "订单已完成"; null
            }
            "qiu_my_order_comment" -> {
                val o = requesterOrder(r)
                if (o.status == 8) fail("订单已评价")
                if (o.status != 4) fail("订单未完成")
                o.rating = r.i("rating").takeIf { it in 1..5 } ?: fail("请选择评分")
                o.f["comment"] = r.s("content"); o.status = 8
                notify(o.helper, "16", "求助者已评价", "订单${o.sn}获得${o.rating}星评价", o)
                okMsg = "评价成功"; null
            }
            "cancel_order_cancelinfo" -> list(cancelReasons[if (r.s("type") == "2") 1 else 0].mapIndexed { i, s -> j("cancel_type" to i, "cancelinformation" to s) })
            "cancel_order_cancelsubmit" -> cancelSubmit(r, false)
            "cancel_helper_cancelsubmit" -> cancelSubmit(r, true)
            "cancel_order_cancelconfirm", "helper_cancel_order_cancelconfirm" -> {
                val (o, c) = ownCancel(r)
                if (c.state == 1) fail("请等待对方处理")
                finishCancel(o, c, if (c.byHelper) o.requester else o.helper)
                okMsg = "订单已取消"; null
            }
            "qiu_my_order_cancellation", "helper_my_order_cancellation" -> {
                val (o, _) = ownCancel(r)
                o.cancel = null
                okMsg = "已撤销取消申请"; null
            }
            "qiu_my_order_cancelfeedback", "helper_my_order_cancelfeedback" -> cancelFeedback(r)
            "qiu_my_order_dealorder", "helper_my_order_dealorder" -> {
                val u = me(r)
                val o = order(r.s("order_sn"))
                val c = o.cancel?.takeIf { it.state == 1 || it.state == 2 } ?: fail("没有待处理的取消申请")
                if (u.id != o.requester && u.id != o.helper) fail("订单不存在")
                val s = sym(o)
                j("cancel_id" to c.id, "order_amount" to s + money(o.paid), "deduct_amount" to s + money(c.deduct), "real_amount" to s + money(o.paid - c.deduct),
                    "rate" to if (c.deduct > 0) "10" else "0", "deduct_num" to money(c.deduct), "goods_price" to if (o.goods > 0) s + money(o.goods) else null)
            }
            "qiu_my_order_tuikuan" -> {
                val o = requesterOrder(r)
                val s = sym(o)
                val d = o.cancel?.deduct ?: 0.0
                j("order_amount" to s + money(o.paid), "deduct_amount" to if (d > 0) s + money(d) else null, "real_amount" to s + money(o.refund),
                    "goods_price" to if (o.goods > 0) s + money(o.goods) else null, "tip" to "退款已退回您的账户余额")
            }
            "user_Dong_Tai" -> feed(r)
            "dynamic_detail" -> {
                val u = viewer(r)
                val p = posts.firstOrNull { it.id == r.i("id") } ?: fail("动态不存在")
                val a = user(p.uid)!!
                j("uid" to p.uid, "avatar" to a.avatar, "username" to a.name, "distance" to postDistance(p, r), "title" to p.title,
                    "content" to p.content, "create_time" to time(p.at), "address" to p.address, "liked_num" to p.likes.size,
                    "is_like" to if (u != null && u.id in p.likes) "1" else "0", "relation" to relation(u, a).toString(),
                    "images" to p.images.map { j("image" to it) })
            }
            "publish_dynamic" -> {
                val u = me(r)
                val images = r.all("images[]") + r.all("image[]")
                if (images.isEmpty()) fail("请选择图片")
                if (r.s("title").isEmpty()) fail("请输入标题")
                if (r.s("content").isEmpty()) fail("请输入正文")
                posts += Post(next(), u.id, r.s("title"), r.s("content"), images, r.d("lon"), r.d("lat"), r.s("address"))
                okMsg = "发布成功"; null
            }
            "getDel" -> {
                val u = me(r)
                if (!posts.removeAll { it.id == r.i("id") && it.uid == u.id }) fail("动态不存在")
                okMsg = "删除成功"; null
            }
            "getDynamicLike" -> {
                val u = me(r)
                val p = posts.firstOrNull { it.id == r.i("id") } ?: fail("动态不存在")
                if (r.s("like") == "1") p.likes += u.id else p.likes -= u.id
                null
            }
            "getGuanFocus" -> {
                val u = me(r)
                val t = user(r.i("uid"))?.takeIf { it.id != u.id } ?: fail("不能关注该用户")
                if (r.s("relation") == "1") { u.follows += t.id; okMsg = "关注成功" } else { u.follows -= t.id; okMsg = "已取消关注" }
                null
            }
            "getLiked", "getFuns", "getFocus", "getSearchUser" -> {
                val u = viewer(r)
                val uid = r.i("uid")
                val k = r.s("keyword").also { if (it.isNotEmpty()) searches[it] = (searches[it] ?: 0) + 1 }
                val found = when (name) {
                    "getLiked" -> posts.filter { it.uid == uid }.flatMap { it.likes }.distinct().mapNotNull { user(it) }
                    "getFuns" -> users.filter { uid in it.follows }
                    "getFocus" -> user(uid)?.follows?.mapNotNull { user(it) } ?: emptyList()
                    else -> users.filter { k.isNotEmpty() && (it.name.contains(k) || it.mobile.contains(k)) }
                }
                list(found.page(r).map {
                    j("uid" to it.id, "avatar" to it.avatar, "username" to it.name, "dyn_num" to posts.count { p -> p.uid == it.id },
                        "focus_num" to users.count { f -> it.id in f.follows }, "relation" to relation(u, it).toString())
                })
            }
            "user_xiang_ce" -> list(posts.filter { it.uid == r.i("uid") }.reversed().flatMap { it.images }.page(r).map { j("image" to it) })
            "getjubao" -> reportReasons.mapIndexed { i, s -> j("key" to i + 1, "content" to s) }
            "getJuBao" -> {
                val u = me(r)
                posts.firstOrNull { it.id == r.i("id") } ?: fail("动态不存在")
                reports += "${u.id} reports post ${r.i("id")}: ${reportReasons.getOrNull(r.i("key") - 1) ?: r.s("key")}"
                okMsg = "举报成功"; null
            }
            "getSouSuo" -> (searches.entries.sortedByDescending { it.value }.map { it.key }.take(10)
                .ifEmpty { listOf("跑腿", "拼车", "代驾", "搬家", "维修") }).mapIndexed { i, s -> j("key" to i + 1, "content" to s) }
            else -> fail("接口不存在", 404)
        }
    }

    // ---- accounts
    private fun area(r: Req) = r.s("area_code").trimStart('+')

    private fun sendcode(r: Req): Any? {
        val a = area(r); val m = r.s("mobile"); val t = r.s("type")
        if (a.isEmpty() || m.isEmpty()) fail("请输入手机号")
        val u = find(a, m)
        if (t == "2" && u != null) fail("该手机号已注册")
        if ((t == "1" || t == "3") && u == null) fail("该手机号未注册")
        val code = (1000..9999).random().toString()
        sms["$a|$m|$t"] = code to now(); lastSms["$a|$m"] = code
        println("[SMS stand-in] +$a $m (type $t): $code")
        okMsg = "验证码已发送"
        return null
    }

    private fun checkCode(a: String, m: String, t: String, code: String, consume: Boolean) {
        val s = sms["$a|$m|$t"]
        if (s == null || s.first != code || now() - s.second > 10 * 60_000) fail("验证码错误或已过期")
        if (consume) sms.remove("$a|$m|$t")
    }

    private fun session(u: User): J {
        val token = java.util.UUID.randomUUID().toString().replace("-", "")
        tokens[token] = u.id
        val first = !u.rewarded
        if (first) {
            u.rewarded = true; u.money += 5.0
            entries += Entry(u.id, 1, 5.0, "1", "新人红包", "")
        }
        val c = country(u.country)
        return j("token" to token, "reward" to if (first) money(5.0) else "", "user" to j("id" to u.id, "username" to u.name,
            "area_code" to u.areaCode, "avatar" to u.avatar, "mobile" to u.mobile, "email" to u.email, "is_first" to first,
            "country" to j("abbreviation" to c.abbr, "country" to c.name, "symbol" to c.symbol, "symbol_other" to c.other)))
    }

    private fun newUser(a: String, m: String) = User(next(), a, m).also { u ->
        u.country = countries.firstOrNull { it.prefix == a }?.abbr ?: "NZ"
        users += u
    }

    private fun codelogin(r: Req): Any? {
        val a = area(r); val m = r.s("mobile"); val t = r.s("type")
        when (t) {
            "1" -> {
                val u = find(a, m) ?: fail("该手机号未注册")
                checkCode(a, m, t, r.s("code"), true)
                return session(u)
            }
            "2" -> if (find(a, m) != null) fail("该手机号已注册")
            "3" -> find(a, m) ?: fail("该手机号未注册")
            "4" -> {
                val bind = pendingBinds[r.s("token")] ?: fail("授权已失效，请重新登录")
                checkCode(a, m, t, r.s("code"), true)
                pendingBinds.remove(r.s("token"))
                val u = find(a, m) ?: newUser(a, m)
                if (bind.startsWith("weibo:")) u.weibo = bind.removePrefix("weibo:") else u.wechat = bind.removePrefix("wechat:")
                return session(u)
            }
            "5" -> me(r)
            else -> fail("验证码类型错误")
        }
        checkCode(a, m, t, r.s("code"), false)
        return j("token" to "", "reward" to "")
    }

    private fun login(r: Req): Any? {
        val found = users.filter { it.mobile == r.s("mobile") && (area(r).isEmpty() || it.areaCode == area(r)) }
        if (found.isEmpty()) fail("该手机号未注册")
        return session(found.firstOrNull { it.password.isNotEmpty() && it.password == r.s("password") } ?: fail("密码错误"))
    }

    private fun register(r: Req): Any? {
        val a = area(r); val m = r.s("mobile")
        if (find(a, m) != null) fail("该手机号已注册")
        if (r.s("password").isEmpty()) fail("请输入密码")
        if (r.s("first_name").isEmpty() || r.s("last_name").isEmpty()) fail("请输入姓名")
        checkCode(a, m, "2", r.s("code"), true)
        val u = newUser(a, m)
        u.password = r.s("password"); u.email = r.s("email"); u.firstName = r.s("first_name"); u.lastName = r.s("last_name")
        okMsg = "注册成功"
        return session(u)
    }

    /** Logs in the account bound to a WeChat or Weibo user; 110 when none is bound yet. */
    private fun social(kind: String, id: String): Any? {
        if (id.isEmpty()) fail("授权失败")
        users.firstOrNull { (if (kind == "wechat") it.wechat else it.weibo) == id }?.let { return session(it) }
        val token = java.util.UUID.randomUUID().toString().replace("-", "")
        pendingBinds[token] = "$kind:$id"
        throw ApiError(110, "请绑定手机号", j("token" to token, "reward" to ""))
    }

    private fun changePhone(r: Req): Any? {
        val u = me(r)
        val a = area(r); val m = r.s("mobile")
        if (m.isEmpty()) fail("请输入手机号")
        if (find(a, m).let { it != null && it != u }) fail("该手机号已注册")
        val key = listOf("$a|$m|5", "${u.areaCode}|${u.mobile}|5").firstOrNull { sms[it]?.first == r.s("code") } ?: fail("验证码错误或已过期")
        sms.remove(key)
        u.areaCode = a; u.mobile = m
        return null
    }

    private fun userInfo(u: User, role: Int): J {
        val c = country(u.country)
        return j("id" to u.id.toString(), "username" to u.name, "avatar" to u.avatar, "gender" to u.gender,
            "level" to 1 + orders.count { it.helper == u.id && (it.status == 4 || it.status == 8) } / 10,
            "score" to u.score, "money" to money(u.money), "money_helper" to money(u.income), "signed_in" to if (u.signed == today()) 1 else 0,
            "msgnum" to msgs.count { it.uid == u.id && !it.read && it.role == role.toString() }, "is_idcard_auth" to u.idcard,
            "is_identified" to u.licence, "country" to j("country" to c.name, "symbol" to c.symbol, "symbol_other" to c.other))
    }

    private fun relation(v: User?, t: User) = when {
        v == null || t.id !in v.follows -> 0
        v.id in t.follows -> 2
        else -> 1
    }

    private fun profile(t: User, v: User?) = j("uid" to t.id, "username" to t.name, "avatar" to t.avatar, "bio" to t.bio, "gender" to t.gender,
        "country" to j("country" to country(t.country).name), "fans_num" to users.count { t.id in it.follows }, "focus_num" to t.follows.size,
        "liked_num" to posts.filter { it.uid == t.id }.sumOf { it.likes.size }, "relation" to relation(v, t)).also {
        if (v == t) it += userInfo(t, 1).filterKeys { k -> k == "level" || k == "score" || k == "money" } + ("mobile" to t.mobile)
    }

    private fun setUserInfo(r: Req): Any? {
        val u = me(r)
        if (r.p.containsKey("avatar")) u.avatar = r.s("avatar")
        r.p["first_name"]?.let { u.firstName = r.s("first_name").ifEmpty { fail("请输入姓名") } }
        r.p["last_name"]?.let { u.lastName = r.s("last_name").ifEmpty { fail("请输入姓名") } }
        r.p["gender"]?.let { u.gender = r.i("gender") }
        r.p["birthday"]?.let { u.birthday = r.s("birthday") }
        r.p["bio"]?.let { u.bio = r.s("bio") }
        r.p["country"]?.let { u.country = countries.firstOrNull { c -> c.abbr == r.s("country") || c.name == r.s("country") }?.abbr ?: fail("暂不支持该国家或地区") }
        return null
    }

    private fun addPoints(u: User, n: Int, type: String) {
        u.score += n
        points += Points(u.id, n, type)
    }

    // ---- money
    class Quote(val price: Double, val goods: Double, val first: Double, val score: Double) {
        val due get() = max(0.0, price + goods - first - score)
    }

    private fun quote(o: Order, u: User, useScore: Boolean): Quote {
        val first = if (orders.none { it.requester == u.id && it.paid > 0 }) min(2.0, o.price) else 0.0
        val score = if (useScore) Math.floor(min(u.score / 100.0, o.price * 0.1) * 100) / 100 else 0.0
        return Quote(o.price, o.goods, first, score)
    }

    private fun quoteJson(o: Order, u: User, useScore: Boolean): J {
        val q = quote(o, u, useScore); val s = sym(o)
        return j("order_sn" to o.sn, "order_type" to o.type, "start_time" to (o.f["start_time"] ?: ""), "start_address" to (o.f["start_address"] ?: ""),
            "end_address" to (o.f["end_address"] ?: ""), "start_x" to (o.f["start_x"] ?: ""), "start_y" to (o.f["start_y"] ?: ""),
            "end_x" to (o.f["end_x"] ?: ""), "end_y" to (o.f["end_y"] ?: ""), "price" to s + money(q.price), "final_price" to s + money(q.due),
            "first_free" to s + money(q.first), "score_free" to s + money(q.score), "total_free" to s + money(q.first + q.score),
            "goods_price" to if (q.goods > 0) s + money(q.goods) else null, "money_enough" to if (u.money >= q.due) 1 else 0,
            "is_first" to if (q.first > 0) 1 else 0)
    }

    private fun unpaid(sn: String, u: User) = order(sn).also { if (it.requester != u.id) fail("订单不存在"); if (it.status != 2) fail("订单无需支付") }

    private fun payFromBalance(r: Req): Any? {
        val u = me(r)
        val o = unpaid(r.s("order_sn"), u)
        val use = r.s("is_score") == "1"
        val due = quote(o, u, use).due
        if (u.money < due) fail("余额不足")
        u.money -= due
        paid(o, u, due, use, "余额支付")
        okMsg = "支付成功"
        return null
    }

    /**
     * The WeChat Pay parameters carry a fixed app and partner id and an empty sign, and the Alipay
     * string holds only the trade number and amount. The real providers take only signed orders,
     * so nothing is charged here, and the payment stays unpaid until markPaid is called for it.
     */
    private fun payData(r: Req, p: Payment): J {
        payments[p.id] = p
        val prepay = j("appid" to "pinpin-stand-in", "partnerid" to "pinpin-stand-in", "prepayid" to p.id, "noncestr" to p.id,
            "timestamp" to (now() / 1000).toString(), "package" to "Sign=WXPay", "sign" to "")
        return j("url" to r.base + "pay/" + p.id, "response" to j("prepay_params" to gson.toJson(prepay),
            "alipay_params" to "out_trade_no=${p.id}&total_amount=${money(p.amount)}"))
    }

    /** What the payment provider would report: marks a payment (by its id or its order's number) paid. */
    fun markPaid(id: String): Boolean {
        val p = payments[id] ?: payments.values.lastOrNull { it.sn == id && !it.paid } ?: return false
        if (p.paid) return false
        p.paid = true
        val u = user(p.uid) ?: return false
        if (p.sn == null) {
            u.money += p.amount
            entries += Entry(u.id, 1, p.amount, "1", "充值", "")
        } else {
            val o = order(p.sn)
            if (o.status != 2 || o.requester != u.id) return false
            paid(o, u, p.amount, p.useScore, "在线支付")
        }
        return true
    }

    private fun paid(o: Order, u: User, amount: Double, useScore: Boolean, how: String) {
        val q = quote(o, u, useScore)
        if (q.score > 0) { u.score -= (q.score * 100).toInt(); points += Points(u.id, -(q.score * 100).toInt(), "积分抵扣") }
        o.paid = amount
        entries += Entry(u.id, 1, -amount, "2", how, o.type.toString())
        if (o.bang) {
            o.status = 3; o.acceptedAt = now()
            notify(o.helper, "3", "您的帮单已被预订", "订单${o.sn}已被预订并支付，请按时服务", o)
        } else {
            o.status = 1
            val fd = firebase(o, "19", "2", "附近有新的求助订单", o.f["content"] ?: "")
            conns.filter {
                val l = user(it.uid)
                it.listen && l != null && l.id != o.owner && (it.orderType in listOf("", "0", "6") || it.orderType == o.type.toString()) &&
                    (l.lat == 0.0 || km(l.lat, l.lon, o.lat, o.lon) <= 20)
            }.forEach { it.send(gson.toJson(j("data" to fd))) }
        }
    }

    private fun estimate(r: Req): Double {
        val kmRoute = r.d("distance") / 1000
        val p = when (r.s("order_type")) {
            "2" -> 5 + 1.5 * kmRoute + if (r.s("has_big_things") == "1") 10 else 0
            "3" -> 5 + 1.2 * kmRoute
            "4" -> 10 + 2.0 * kmRoute + r.d("duration") / 600
            else -> minPrices.getOrElse(r.i("order_type") - 1) { 5.0 } + kmRoute
        }
        return Math.round(p * 100) / 100.0
    }

    /** The route service's answer for a straight line at 30 km/h. */
    fun directions(r: Req): J {
        val a = r.s("origin").split(",").map { num(it) }; val b = r.s("destination").split(",").map { num(it) }
        // Only coordinate pairs are read. A place name without a comma, which the real route
        // service would look up, splits into one number and gets INVALID_REQUEST.
        if (a.size < 2 || b.size < 2) return j("status" to "INVALID_REQUEST", "routes" to listOf<Any>())
        // The real route service measures the road route and its travel time. Here the distance is
        // the great-circle distance times 1.3 and the time assumes 30 km/h, so points 10 km apart
        // give 13000 m ("13.0km") and 1560 s ("26 min").
        val metres = (km(a[0], a[1], b[0], b[1]) * 1300).toInt()
        return j("status" to "OK", "routes" to listOf(j("legs" to listOf(j("distance" to j("value" to metres, "text" to dist(metres / 1000.0)),
            "duration" to j("value" to metres * 12 / 100, "text" to "${metres * 12 / 6000} min"))))))
    }

    /** The places this server knows: saved addresses, the ends of orders, posts. */
    private fun places(): List<Triple<String, Double, Double>> = (addresses.map { Triple(it.address, num(it.lat), num(it.lon)) } +
        orders.flatMap { listOf(Triple(it.f["start_address"] ?: "", it.lat, it.lon), Triple(it.f["end_address"] ?: "", num(it.f["end_y"]), num(it.f["end_x"]))) } +
        posts.map { Triple(it.address, it.lat, it.lon) }).filter { it.first.isNotBlank() && (it.second != 0.0 || it.third != 0.0) }.distinctBy { it.first }

    /** The place search service's answer: the known places whose address holds the query, nearest to location first. */
    fun textsearch(r: Req): J {
        val q = r.s("query"); val at = r.s("location").split(",").map { num(it) }
        if (q.isEmpty()) return j("status" to "INVALID_REQUEST", "results" to listOf<Any>())
        // The real place search draws on its own worldwide index and pages past 20 results. Here
        // only addresses already stored on this server match, by case-insensitive substring, and
        // anything beyond the first 20 is dropped.
        val found = places().filter { it.first.contains(q, true) }.sortedBy { if (at.size < 2) 0.0 else km(at[0], at[1], it.second, it.third) }
        return j("status" to if (found.isEmpty()) "ZERO_RESULTS" else "OK", "results" to found.take(20).map {
            j("name" to it.first, "formatted_address" to it.first, "geometry" to j("location" to j("lat" to it.second, "lng" to it.third)))
        })
    }

    /** The geocoding service's answer: the known places within 100 m, nearest first, then the point itself. */
    fun geocode(r: Req): J {
        val at = r.s("latlng").split(",").map { num(it) }
        if (at.size < 2) return j("status" to "INVALID_REQUEST", "results" to listOf<Any>())
        // Real reverse geocoding names any point from its own map data. Here only places stored on
        // this server within 0.1 km are named, and the coordinates themselves always close the
        // list, so a point with nothing near, such as 10.5,20.25, gets status OK and the single
        // result "10.50000, 20.25000".
        val near = places().map { it.first to km(at[0], at[1], it.second, it.third) }.filter { it.second <= 0.1 }.sortedBy { it.second }.map { it.first }
        return j("status" to "OK", "results" to (near + String.format(Locale.US, "%.5f, %.5f", at[0], at[1])).map { j("formatted_address" to it) })
    }

    // ---- orders
    private fun fill(o: Order, r: Req) {
        r.p.keys.filter { !it.contains("[") && it != "order_sn" }.forEach { o.f[it] = r.s(it) }
        val images = r.all("image[]")
        if (images.isNotEmpty()) o.images = images
        if (o.type !in 1..5) fail("订单类型错误")
        if ((o.f["mobile"] ?: "").isEmpty()) fail("请输入手机号")
        if ((o.f["start_address"] ?: "").isEmpty() && (o.f["end_address"] ?: "").isEmpty()) fail("请输入地址")
        if (o.bang) { if (o.price < 0) fail("请输入辛苦费") } else if (o.price < minPrices[o.type - 1]) fail("请输入辛苦费")
        if ((o.f["time_type"] ?: "").isEmpty()) o.f["time_type"] = "1"
        if ((o.f["start_time"] ?: "").isEmpty()) o.f["start_time"] = time(now()).take(16)
    }

    private fun publishRequest(r: Req): Any? {
        val u = me(r)
        val o = Order("Q" + (100000 + next()), false, u.id, u.country)
        o.f["order_type"] = r.s("order_type"); o.f["is_score"] = r.s("is_score")
        fill(o, r)
        o.requester = u.id
        orders += o
        return quoteJson(o, u, o.f["is_score"] == "1").also { it["goods_price"] = if (o.goods > 0) money(o.goods) else null }
    }

    private fun publishOffer(r: Req): Any? {
        val u = me(r)
        val first = orders.none { it.bang && it.owner == u.id }
        val o = Order("B" + (100000 + next()), true, u.id, u.country)
        fill(o, r)
        o.helper = u.id; o.status = 1
        orders += o
        okMsg = "发布成功"
        return j("order_sn" to o.sn, "is_first_order" to if (first) "1" else "0", "minute" to "15")
    }

    private fun changeRequest(r: Req): Any? {
        val u = me(r)
        val o = order(r.s("order_sn"))
        if (o.bang || o.requester != u.id) fail("无权修改该订单")
        if (o.status != 1 && o.status != 2) fail("订单已被接单，不能修改")
        val before = o.price + o.goods
        fill(o, r)
        val diff = o.price + o.goods - before
        if (o.status == 1 && diff != 0.0) {
            if (diff > u.money) fail("余额不足，请先充值")
            u.money -= diff; o.paid += diff
            entries += Entry(u.id, 1, -diff, if (diff > 0) "2" else "4", "修改订单", o.type.toString())
        }
        okMsg = "修改成功"
        return null
    }

    private fun cur(r: Req): Pair<Double, Double>? {
        val lat = r.d("cur_y").takeIf { r.s("cur_y").isNotEmpty() } ?: r.d("lat")
        val lon = r.d("cur_x").takeIf { r.s("cur_x").isNotEmpty() } ?: r.d("lon")
        if (lat != 0.0 || lon != 0.0) return lat to lon
        return viewer(r)?.takeIf { it.lat != 0.0 || it.lon != 0.0 }?.let { it.lat to it.lon }
    }

    private fun dot(o: Order) = String.format(Locale.US, "%.4f", o.lat) to String.format(Locale.US, "%.4f", o.lon)

    /** Open requests (or offers) near the asker, filtered and sorted as the list screens ask. */
    private fun nearby(r: Req, bang: Boolean): List<Order> {
        val u = viewer(r); val c = cur(r)
        fun d(o: Order) = if (c == null) 0.0 else km(c.first, c.second, o.lat, o.lon)
        val type = r.s("order_type"); val max = r.d("price_max"); val within = r.d("distance")
        val found = orders.filter {
            it.bang == bang && it.status == 1 && it.owner != u?.id && (type in listOf("", "0") || it.type.toString() == type) &&
                (within <= 0 || d(it) <= within) && it.price >= r.d("price_min") && (max <= 0 || it.price <= max)
        }
        return when (r.s("price_order")) {
            "1" -> found.sortedBy { it.price }
            "2" -> found.sortedByDescending { it.price }
            "4" -> found.sortedByDescending { d(it) }
            else -> found.sortedBy { d(it) }
        }
    }

    private fun restsUserOrders(r: Req): Any? {
        val uid = r.i("uid")
        val open = orders.filter { it.owner == uid && it.status == 1 && it.bang == (r.s("role") != "2") }
        val done = orders.filter { (it.requester == uid || it.helper == uid) && (it.status == 4 || it.status == 8) }
        val shown = if (r.s("status") == "4") done else open
        return j("list" to shown.reversed().page(r).map { orderJson(it, r) }, "count" to if (shown.isEmpty()) "" else shown.size.toString(),
            "status_count" to j("confirmed_total" to open.size.toString(), "finished_total" to done.size.toString()))
    }

    /** One order as every order bean reads it, seen by the asker. */
    private fun orderJson(o: Order, r: Req): J {
        val v = viewer(r)?.id ?: 0
        val other = when (v) {
            o.requester -> o.helper
            o.helper -> o.requester
            else -> 0
        }
        val shown = user(if (other != 0) other else o.owner)!!
        val req = user(o.requester); val help = user(o.helper)
        val c = cur(r)
        val s = sym(o)
        val cancel = o.cancel?.takeIf { it.state == 1 || it.state == 2 }
        val mine = cancel != null && (v == o.helper) == cancel.byHelper
        val deal = when {
            cancel == null -> 0
            cancel.state == 1 && !mine -> 1
            cancel.state == 2 && mine -> 2
            else -> 0
        }
        val m = j("order_sn" to o.sn, "order_type" to o.type, "second_order_type" to (o.f["second_order_type"] ?: "").toIntOrNull(),
            "order_status" to o.status, "uid" to o.owner, "show_id" to shown.id, "avatar" to shown.avatar, "username" to shown.name,
            "mobile" to if (o.bang) req?.mobile else o.f["mobile"], "helper_moblie" to if (o.bang) o.f["mobile"] else help?.mobile,
            "distance" to dist(if (c == null) 0.0 else km(c.first, c.second, o.lat, o.lon)),
            "price" to s + money(o.price) + " ", "expect_price" to s + money(o.price) + " ",
            "goods_price" to if (o.goods > 0) s + money(o.goods) + " " else "", "image" to o.images,
            "helper_lat" to if (help != null && help.lat != 0.0) help.lat.toString() else "",
            "helper_lon" to if (help != null && help.lat != 0.0) help.lon.toString() else "",
            "helper_distance" to if (help != null && help.lat != 0.0) dist(km(help.lat, help.lon, o.lat, o.lon)) else null,
            "cancel_id" to (cancel?.id ?: 0), "is_cancel" to if (mine) 1 else 0, "is_deal" to if (deal > 0) 1 else 0, "deal_type" to deal,
            "create_time" to time(o.created))
        listOf("start_time", "time_type", "start_address", "end_address", "start_x", "start_y", "end_x", "end_y", "number", "is_score",
            "shopping_type", "content", "content_helper").forEach { m[it] = o.f[it] ?: "" }
        if (req != null && o.status == 2) m += quoteJson(o, req, o.f["is_score"] == "1").filterKeys { it == "final_price" || it == "money_enough" }
        return m
    }

    private fun accept(r: Req): Any? {
        val u = me(r)
        val o = order(r.s("order_sn"))
        if (o.bang || o.status != 1) fail("订单已被接单或已失效")
        if (o.owner == u.id) fail("不能接自己的订单")
        if ((o.type == 3 || o.type == 4) && u.licence != 1) fail("请进行驾驶证认证")
        if (o.type != 3 && o.type != 4 && u.idcard != 1) fail("请进行身份验证")
        o.helper = u.id; o.status = 3; o.acceptedAt = now()
        notify(o.requester, "1", "您的订单已被接单", "订单${o.sn}已被${u.name}接单", o)
        okMsg = "接单成功"
        return null
    }

    private fun openOffer(sn: String, u: User) = order(sn).also {
        if (!it.bang || !(it.status == 1 || it.status == 2 && it.requester == u.id)) fail("该帮单已被预订或已失效")
        if (it.owner == u.id) fail("不能预订自己的帮单")
    }

    private fun helperOrder(r: Req, status: Int?) = order(r.s("order_sn")).also {
        if (it.helper != me(r).id) fail("订单不存在")
        if (status != null && it.status != status) fail("订单状态错误")
    }

    private fun requesterOrder(r: Req) = order(r.s("order_sn")).also { if (it.requester != me(r).id) fail("订单不存在") }

    private fun complete(o: Order) {
        o.status = 4
        val h = user(o.helper)!!
        o.settled = o.price + o.goods
        h.income += o.settled
        entries += Entry(h.id, 2, o.settled, "3", "订单收入", o.type.toString())
        val s = sym(o)
        val content = j("price" to s + money(o.price), "reward" to s + money(0.0), "total" to s + money(o.settled),
            "goods_price" to if (o.goods > 0) s + money(o.goods) else "")
        if (o.helperDone) notify(h.id, "14", "订单已完成", "求助者已确认完成订单${o.sn}，收入已到账", o, content = content)
        else notify(h.id, "15", "请确认订单完成", "求助者已确认完成订单${o.sn}", o, content = content)
    }

    // ---- cancellation
    private fun cancelSubmit(r: Req, byHelper: Boolean): Any? {
        val u = me(r)
        val o = order(r.s("order_sn"))
        if (u.id != (if (byHelper) o.helper else o.requester)) fail("无权取消该订单")
        if (o.status !in 1..3) fail("订单当前状态不能取消")
        if (o.cancel.let { it != null && (it.state == 1 || it.state == 2) }) fail("已有取消申请在处理中")
        val reason = cancelReasons[if (byHelper) 1 else 0].getOrNull(r.i("cancel_type", -1)) ?: fail("请选择取消原因")
        val c = Cancel(next(), byHelper, reason, r.s("cancel_content"))
        o.cancel = c
        var minutes = ""
        if (o.status == 3) {
            if (now() - o.acceptedAt > 15 * 60_000) {
                c.state = 1; minutes = "15"
                val other = if (byHelper) o.requester else o.helper
                notify(other, "5", "对方申请取消订单", "原因：$reason ${c.text}".trim(), o, c.id)
            } else if (!byHelper) c.deduct = Math.round(o.price * 10) / 100.0
        }
        if (byHelper && c.state == 0) finishCancel(o, c, o.requester)
        val s = sym(o)
        return j("cancel_id" to c.id.toString(), "minutes" to minutes, "order_amount" to s + money(o.paid), "deduct_amount" to s + money(c.deduct),
            "real_amount" to s + money(o.paid - c.deduct), "goods_price" to if (o.goods > 0) s + money(o.goods) else null)
    }

    private fun ownCancel(r: Req): Pair<Order, Cancel> {
        val u = me(r)
        val o = orders.firstOrNull { it.cancel?.id == r.i("cancel_id") && it.cancel?.state != 3 } ?: fail("取消申请不存在")
        val c = o.cancel!!
        if (u.id != (if (c.byHelper) o.helper else o.requester)) fail("无权操作该取消申请")
        return o to c
    }

    private fun cancelFeedback(r: Req): Any? {
        val u = me(r)
        val o = orders.firstOrNull { it.cancel?.id == r.i("cancel_id") } ?: fail("取消申请不存在")
        val c = o.cancel!!
        val asker = if (c.byHelper) o.helper else o.requester
        if (u.id == asker || (u.id != o.helper && u.id != o.requester)) fail("无权处理该取消申请")
        if (c.state != 1) fail("该取消申请已处理")
        if (r.s("type") == "3") {
            c.deduct = 0.0
            finishCancel(o, c, asker, "8")
            okMsg = "已同意取消"
        } else {
            c.state = 2
            if (!c.byHelper) c.deduct = Math.round(o.price * 10) / 100.0
            val s = sym(o)
            notify(asker, "6", "对方拒绝了您的取消申请", "如继续取消，将扣除" + s + money(c.deduct), o, c.id,
                j("order_amount" to s + money(o.paid), "deduct_amount" to s + money(c.deduct), "real_amount" to s + money(o.paid - c.deduct),
                    "goods_price" to if (o.goods > 0) s + money(o.goods) else "", "hardrate" to if (c.deduct > 0) "10" else "0"))
            okMsg = "已拒绝取消"
        }
        return null
    }

    /** Cancels the order: refunds the requester what was paid less the deduction, which goes to the helper. */
    private fun finishCancel(o: Order, c: Cancel, tell: Int, type: String = "7") {
        c.state = 3
        if (o.bang && !c.byHelper && o.status == 2) {
            o.requester = 0; o.status = 1; o.cancel = null
            return
        }
        o.status = if (c.byHelper) 7 else 5
        val req = user(o.requester)
        if (o.paid > 0 && req != null) {
            o.refund = o.paid - c.deduct
            req.money += o.refund
            entries += Entry(req.id, 1, o.refund, "4", "订单退款", o.type.toString())
        }
        val h = user(o.helper)
        if (c.deduct > 0 && h != null) {
            h.income += c.deduct
            entries += Entry(h.id, 2, c.deduct, "7", "取消补偿", o.type.toString())
        }
        val s = sym(o)
        val content = j("order_amount" to s + money(o.paid), "deduct_amount" to s + money(c.deduct), "real_amount" to s + money(o.refund),
            "goods_price" to if (o.goods > 0) s + money(o.goods) else "", "hardrate" to if (c.deduct > 0) "10" else "0")
        notify(tell, if (type == "7" && c.deduct > 0) "11" else type, "订单已取消", "订单${o.sn}已取消", o, c.id, content)
    }

    /** Requests and bookings not paid, or not taken, within a day expire; what was paid goes back. */
    private fun expire() {
        orders.filter { (it.status == 1 || it.status == 2) && now() - it.created > 24 * 3600_000 }.forEach {
            it.status = 6
            user(it.requester)?.takeIf { _ -> it.paid > 0 }?.let { u ->
                it.refund = it.paid; u.money += it.paid
                entries += Entry(u.id, 1, it.paid, "4", "订单失效退款", it.type.toString())
            }
        }
    }

    // ---- community
    private fun postDistance(p: Post, r: Req) = cur(r)?.takeIf { p.lat != 0.0 || p.lon != 0.0 }?.let { dist(km(it.first, it.second, p.lat, p.lon)) } ?: ""

    private fun feed(r: Req): Any? {
        val u = viewer(r); val c = cur(r)
        val k = r.s("keyword").also { if (it.isNotEmpty()) searches[it] = (searches[it] ?: 0) + 1 }
        var found = posts.filter { k.isEmpty() || it.title.contains(k) || it.content.contains(k) }.reversed()
        found = when (r.s("type")) {
            "1" -> found.filter { it.uid == r.i("uid") }
            "2" -> found.filter { u != null && it.uid in u.follows }
            "3" -> if (c == null) found else found.sortedBy { km(c.first, c.second, it.lat, it.lon) }
            "4" -> found.sortedByDescending { it.likes.size }
            "5" -> found.filter { r.i("uid") in it.likes }
            else -> found
        }
        return list(found.page(r).map { p ->
            val a = user(p.uid)!!
            j("id" to p.id, "uid" to p.uid, "avatar" to a.avatar, "username" to a.name, "distance" to postDistance(p, r), "title" to p.title,
                "content" to p.content, "is_like" to if (u != null && u.id in p.likes) 1 else 0, "liked_num" to p.likes.size,
                "images" to p.images.map { j("image" to it) }, "create_time" to time(p.at))
        })
    }

    // ---- pushes and the socket
    private fun firebase(o: Order?, type: String, role: String, title: String, text: String, cancelId: Int = 0, content: J = j()): J {
        content["message"] = text
        return j("type" to type, "role" to role, "order_sn" to (o?.sn ?: ""), "title" to title, "cancel_id" to cancelId.toString(),
            "content" to content, "location" to j("latitude" to "", "longitude" to ""))
    }

    /** Tells a user of an order event: kept as a message and pushed to the user's sockets. */
    private fun notify(uid: Int, type: String, title: String, text: String, o: Order?, cancelId: Int = 0, content: J = j()) {
        if (uid == 0) return
        val role = if (o != null && uid == o.helper) "2" else "1"
        msgs += Msg(next(), uid, role, type, title, text, o?.sn ?: "")
        val json = gson.toJson(j("data" to firebase(o, type, role, title, text, cancelId, content)))
        conns.filter { it.uid == uid }.forEach { it.send(json) }
    }

    /** A message from SocketClient: heartbeat (1), location (2), listening for orders or watching one (3). */
    fun socket(c: Conn, text: String) {
        @Suppress("UNCHECKED_CAST")
        val m = try { gson.fromJson(text, Map::class.java) as Map<String, Any?> } catch (e: Exception) { return }
        fun s(k: String) = m[k]?.toString() ?: ""
        tokens[s("token")]?.let { c.uid = it }
        val u = user(c.uid) ?: return
        if (num(s("latitude")) != 0.0 || num(s("longitude")) != 0.0) { u.lat = num(s("latitude")); u.lon = num(s("longitude")) }
        when (s("type")) {
            "2" -> orders.filter { it.helper == u.id && it.status == 3 }.forEach { o ->
                val fd = firebase(o, "27", "1", "帮助者位置", "")
                fd["location"] = j("latitude" to u.lat.toString(), "longitude" to u.lon.toString(), "distance" to dist(km(u.lat, u.lon, o.lat, o.lon)))
                val json = gson.toJson(j("data" to fd))
                conns.filter { o.sn in it.watch && it.uid == o.requester }.forEach { it.send(json) }
            }
            "3" -> if (s("scene") == "2") {
                if (s("is_receive") == "1") c.watch += s("order_sn") else c.watch -= s("order_sn")
            } else {
                c.listen = s("is_receive") == "1"; c.orderType = s("order_type")
            }
        }
    }
}
