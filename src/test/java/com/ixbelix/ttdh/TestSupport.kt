/*
 * Gives the Robolectric tests one backend replacement on a fixed loopback port, looper helpers, a
 * JSON store to seed it and a login helper. A test starts TestBackend with testStore() before
 * calling loginAs. waitUntil is needed because requests answer on other threads, so their results
 * arrive only after more looper passes. The port and the api.url property are fixed once per run,
 * while each start replaces the server and its data.
 */
package com.ixbelix.ttdh

import android.os.Looper
import backend.BackendServer
import org.robolectric.Shadows.shadowOf
import com.ixbelix.ttdh.api.core.toData
import com.ixbelix.ttdh.api.getApi
import com.ixbelix.ttdh.cache.UserCache
import kotlinx.coroutines.runBlocking
import java.net.ServerSocket

/**
 * The backend replacement on one loopback port for the whole run, restarted with each test's store.
 */
object TestBackend {
    /**
     * ServerSocket(0) takes a free port and use closes it at once, keeping only the number.
     * api.url is set when this object is first touched, so code that reads that property must run
     * after TestBackend is first used.
     */
    private val port = ServerSocket(0).use { it.localPort }.also { System.setProperty("api.url", "http://127.0.0.1:$it/") }
    private var server: BackendServer? = null

    fun start(data: String? = null): BackendServer {
        // The previous server is stopped first so the same port can be bound again; binding it
        // while it is still in use would fail.
        server?.stop()
        return BackendServer.start(port, data).also { server = it }
    }

    fun stop() {
        server?.stop()
        server = null
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Runs the main looper until condition holds: the app's requests answer on other threads.
 */
fun waitUntil(condition: () -> Boolean) {
    // Five-second deadline. idle runs before each check so callbacks posted from worker threads
    // are delivered, and the condition gets one last test before the timeout throws
    // IllegalStateException.
    val end = System.currentTimeMillis() + 5000
    while (true) {
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/**
 * A store for the backend replacement: a VIP and a plain user, 12 quakes (two pages), three
 * stations in two provinces.
 */
fun testStore(): String {
    // Every user has the password pw, which loginAs relies on.
    fun user(phone: String, name: String, identity: Int) =
        mapOf("phone" to phone, "password" to "pw", "nickName" to name, "identity" to identity, "expireTime" to "2027-12-31")
    // All agreements belong to the VIP phone: 7 matches both package and product, 8 only the
    // package, and 9 has another package.
    fun agreement(id: Int, packageName: String, productId: String) =
        mapOf("id" to id, "phone" to "13900000001", "packageName" to packageName, "productId" to productId)
    fun station(name: String, province: String, value: String, x: Double) = mapOf(
        "name" to name, "provname" to province, "val" to value, "unit" to "nGy/h", "time" to "2026-12-01 10:00",
        "xpos" to x, "ypos" to 30.5
    )
    val now = System.currentTimeMillis() / 1000
    return com.alibaba.fastjson.JSON.toJSONString(mapOf(
        "users" to listOf(user("13900000001", "会员甲", 1), user("13900000002", "用户乙", 0)),
        "agreements" to listOf(
            agreement(7, "com.ixbelix.ttdh", "com.ixbelix.ttdh.year"),
            agreement(8, "com.ixbelix.ttdh", "other.plan"),
            agreement(9, "other.app", "com.ixbelix.ttdh.week")
        ),
        "plans" to listOf(mapOf("productId" to "com.ixbelix.ttdh.year", "name" to "连续包年", "price" to 98)),
        "magnitudeRanges" to listOf(mapOf("id" to 1, "name" to "全部"), mapOf("id" to 2, "name" to "5级以上", "min" to 5)),
        "depthRanges" to listOf(mapOf("id" to 11, "name" to "全部"), mapOf("id" to 12, "name" to "浅源", "max" to 70)),
        "momentRanges" to listOf(mapOf("id" to 21, "name" to "全部"), mapOf("id" to 22, "name" to "一天内", "seconds" to 86400)),
        "earthquakes" to (1..12).map {
            // Quake n is n*5 hours old, with depth n*10 and magnitude 2.5+0.5n; for example, quake
            // 5 is 25 hours old with depth 50 and magnitude 5.0. Against the ranges above, quakes
            // 5 to 12 reach magnitude 5, quakes 1 to 6 are shallower than 70 and quakes 1 to 4
            // fall within 86400 seconds.
            mapOf("id" to it, "uniqTime" to now - it * 3600 * 5, "longitude" to 100 + it, "latitude" to 30.25,
                "depth" to it * 10, "magnitude" to 2.5 + it * 0.5, "location" to "地点$it")
        },
        "stations" to listOf(
            station("秦山核电站", "浙江", "80.5", 120.9), station("杭州", "浙江", "90.0", 120.2), station("大亚湾核电站", "广东", "75.0", 114.5)
        ),
        "contactEmail" to "help@example.com",
        "appConfig" to mapOf("isOpen" to true, "shareInfo" to mapOf("title" to "分享标题", "url" to "https://example.com/s", "content" to "分享内容"))
    ))
}

/**
 * Logs in through the backend replacement as the VIP (or plain) user.
 */
fun loginAs(phone: String) = runBlocking {
    // runBlocking waits for the request, and the !! turns a null result into a
    // NullPointerException that fails the calling test.
    UserCache.userInfoBean = getApi().login(phone, "pw").toData()!!
}
