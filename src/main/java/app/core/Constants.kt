package app.core

import com.lybxlpsv.framegen.MainActivity
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The app's fixed values. */
object Constants {
    /**
     * The setting that points the app's servers at another address: a Java system property holding a
     * base URL such as "http://127.0.0.1:8080" (the local stand-in server of stubs/server). Unset, the
     * app talks to its named hosts.
     */
    const val SERVER_PROPERTY = "app.server"

    /** The app's full version name. */
    @JvmStatic
    val version: String get() = MainActivity.appVersionName

    /** The download server: the localization files and the wiki pages. */
    @JvmStatic
    val downloadsHost: String get() = System.getProperty(SERVER_PROPERTY) ?: "https://downloads.example"

    /** The update server: the version files of the stable and experimental channels. */
    @JvmStatic
    val updatesHost: String get() = System.getProperty(SERVER_PROPERTY) ?: "https://updates.example"

    /** The licence server: the account's orders, claiming an order, activating a key. */
    @JvmStatic
    val BASE_URL: String get() = System.getProperty(SERVER_PROPERTY) ?: "https://apps.developer.example"

    /** Logs in with an access token: the caller appends "=" and the token. */
    const val AUTH_PATH = "/api/auth?token"

    /** The account's orders: a JSON array, each order with type, id, coid and its licence. */
    const val ORDERS_PATH = "/api/orders"

    /** Claims an order for this device (serial, gpuid, gmem, orderId). */
    const val CLAIM_PATH = "/api/claim"

    /** Activates a licence key (id, sig, serial, gpuid, gmem); answers "true;<message>" or "false;<message>". */
    const val ACTIVATION_PATH = "/api/activate"

    /** The root-shell command whose first line is the device serial. */
    const val SERIAL_KEY = "getprop ro.serialno"

    /** The command tried when [SERIAL_KEY] prints nothing. */
    const val SERIAL_FALLBACK_KEY = "getprop ro.boot.serialno"

    /** The User-Agent the licence requests send. */
    @JvmStatic
    val DEFAULT_HEADER: String get() = "framegen/$version"

    /** The HTTP client of the licence requests (30 s timeouts). */
    @JvmStatic
    val clientConfig: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30000L, TimeUnit.MILLISECONDS)
            .readTimeout(30000L, TimeUnit.MILLISECONDS)
            .writeTimeout(30000L, TimeUnit.MILLISECONDS)
            .callTimeout(30000L, TimeUnit.MILLISECONDS)
            .build()
    }

    /** The account site that the "external browser" sign-in and the in-app web page open. */
    @JvmStatic
    val websiteUrl: String get() = BASE_URL

    /**
     * The OAuth client id of the licence server that Google sign-in asks an id token for. A stand-in
     * value: the real one is the app's registration with Google, which the code does not hold.
     */
    const val serverClientId = "000000000000-framegen.apps.googleusercontent.example"
}
