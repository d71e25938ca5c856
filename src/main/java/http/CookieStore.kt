package http

import app.core.Constants
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

/**
 * GET requests of the licence flow that keep the session: the cookies a host sets are kept in [store]
 * (shared by every instance, by host name) and sent back to it.
 */
class CookieStore {
    /** The User-Agent sent with each request; none when empty. */
    var header: String = ""

    /** The client the requests go through. */
    var config: OkHttpClient = Constants.clientConfig

    /** Fetches [url]; the response whatever its HTTP status (the caller reads and closes its body). */
    fun fetch(url: String): Response {
        val request = Request.Builder().url(url)
        if (header != "") request.header("User-Agent", header)
        return config.newBuilder().cookieJar(Jar).build().newCall(request.build()).execute()
    }

    private object Jar : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            val list = store.getOrPut(url.host) { ArrayList() }
            synchronized(list) {
                for (c in cookies) {
                    val matcher = CookieMatcher(c, 1)
                    list.removeIf { r -> matcher(r) }
                    list.add(c)
                }
            }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val list = store[url.host] ?: return emptyList()
            val now = System.currentTimeMillis()
            return synchronized(list) { list.filter { it.expiresAt > now && it.matches(url) } }
        }
    }

    companion object {
        /** The session cookies by host name. */
        @JvmField
        val store: MutableMap<String, MutableList<Cookie>> = ConcurrentHashMap()
    }
}
