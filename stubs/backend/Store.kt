// Stand-in for the app's backend: the in-memory store that BackendServer serves from.
package backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import java.math.BigDecimal
import java.util.UUID

class ApiError(val code: Int, msg: String) : Exception(msg)

private val JSONArray.objs get() = filterIsInstance<JSONObject>()

private fun JSONObject.pick(vararg keys: String) = keys.associateWith { this[it] }

class Store(text: String) {
    val doc: JSONObject = JSON.parseObject(text, Feature.OrderedField)
    val users = arr("users")
    val agreements = arr("agreements")
    val feedback = mutableListOf<JSONObject>()
    val tokens = HashMap<String, String>()
    val contactEmail: String? = doc.getString("contactEmail")
    private var seq = 0

    init {
        for (q in arr("earthquakes").objs) {
            if (!q.containsKey("earthquakeMoment")) q["earthquakeMoment"] = q.getLongValue("uniqTime") * 1000
        }
    }

    private fun arr(key: String): JSONArray = doc.getJSONArray(key) ?: JSONArray().also { doc[key] = it }

    private fun view(u: JSONObject) = u.pick("nickName", "identity", "expireTime", "token")

    @Synchronized
    fun user(token: String?): JSONObject? {
        val phone = tokens[token ?: return null] ?: return null
        return users.objs.find { it.getString("phone") == phone }
    }

    fun auth(token: String?) = user(token) ?: throw ApiError(401, "请先登录")

    @Synchronized
    fun login(phone: String?, password: String?): Map<String, Any?> {
        val u = users.objs.find {
            phone != null && password != null && it.getString("phone") == phone && it.getString("password") == password
        } ?: throw ApiError(400, "账号或密码错误")
        val t = UUID.randomUUID().toString().replace("-", "")
        tokens[t] = phone!!
        u["token"] = t
        return view(u)
    }

    @Synchronized
    fun info(token: String?) = view(auth(token))

    @Synchronized
    fun cancel(token: String?) {
        val u = auth(token)
        users.remove(u)
        tokens.values.removeAll { it == u.getString("phone") }
    }

    @Synchronized
    fun config(): Map<String, Any?> =
        (doc.getJSONObject("appConfig") ?: JSONObject()).pick("isOpen", "shareInfo", "forceUrl", "forceDesc", "version")

    @Synchronized
    fun addFeedback(content: String?, token: String?) {
        if (content.isNullOrBlank()) throw ApiError(400, "反馈内容不能为空")
        feedback += JSONObject(true).fluentPut("content", content).fluentPut("phone", user(token)?.getString("phone"))
    }

    @Synchronized
    fun listAgreements(token: String?, packageName: String?): List<Map<String, Any?>> {
        val phone = auth(token).getString("phone")
        return agreements.objs.filter {
            it.getString("phone") == phone && (packageName == null || it.getString("packageName") == packageName)
        }.map { mapOf("id" to it.getIntValue("id"), "productId" to it.getString("productId"), "productName" to "") }
    }

    @Synchronized
    fun unsign(token: String?, id: String?) {
        val phone = auth(token).getString("phone")
        val a = agreements.objs.find { it.getString("id") == id && it.getString("phone") == phone }
            ?: throw ApiError(400, "协议不存在")
        agreements.remove(a)
    }

    @Synchronized
    fun order(token: String?, productId: String?): String {
        val u = auth(token)
        val p = arr("plans").objs.find { it.getString("productId") == productId }
            ?: throw ApiError(400, "商品不存在")
        val biz = JSON.toJSONString(mapOf(
            "out_trade_no" to "T${System.currentTimeMillis()}${++seq}",
            "product_code" to p["productId"],
            "subject" to p["name"],
            "total_amount" to p["price"],
            "phone" to u["phone"]
        ))
        return "app_id=2021000000000000&biz_content=$biz&method=alipay.trade.app.pay&sign_type=RSA2"
    }

    private fun ranges(key: String) = arr(key).objs.map { it.pick("id", "name") }

    @Synchronized
    fun quakeItems() = mapOf(
        "magnitudeList" to ranges("magnitudeRanges"),
        "depthList" to ranges("depthRanges"),
        "momentList" to ranges("momentRanges")
    )

    private fun range(key: String, id: String?) =
        id?.let { arr(key).objs.find { r -> r.getString("id") == id } ?: throw ApiError(400, "筛选条件不存在") }

    private fun within(r: JSONObject?, v: BigDecimal) =
        r == null || (r.getBigDecimal("min")?.let { v >= it } ?: true) &&
            (r.getBigDecimal("max")?.let { v < it } ?: true)

    @Synchronized
    fun quakes(page: Int, depthId: String?, magnitudeId: String?, momentId: String?): Map<String, Any> {
        val m = range("magnitudeRanges", magnitudeId)
        val d = range("depthRanges", depthId)
        val since = range("momentRanges", momentId)?.getLong("seconds")?.let { System.currentTimeMillis() / 1000 - it }
        val list = arr("earthquakes").objs.filter {
            within(m, it.getBigDecimal("magnitude")) && within(d, it.getBigDecimal("depth")) &&
                (since == null || it.getLongValue("uniqTime") >= since)
        }.sortedByDescending { it.getLongValue("uniqTime") }
        return mapOf("records" to list.drop((maxOf(page, 1) - 1) * 10).take(10))
    }

    @Synchronized
    fun stationItems(): Map<String, Any> {
        val s = arr("stations").objs
        return mapOf(
            "provinces" to s.map { it.getString("provname") }.distinct(),
            "sites" to s.map { it.getString("name") }.distinct()
        )
    }

    @Synchronized
    fun stations(province: String?, site: String?) = arr("stations").objs.filter {
        (province == null || it.getString("provname") == province) && (site == null || it.getString("name") == site)
    }
}
