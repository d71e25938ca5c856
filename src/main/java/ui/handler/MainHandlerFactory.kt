@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package ui.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.android.HandlerDispatcher

/**
 * [Handler] factory that uses an asynchronous handler where the platform offers one.
 */
object MainHandlerFactory {

    @JvmField
    val DEFAULT_FLAGS: Int = 0

    @Volatile
    private var choreographer: Choreographer? = null

    // Main-looper dispatcher; null when its handler cannot be created.
    @JvmField
    val mainDispatcher: HandlerDispatcher? =
        runCatching { HandlerContext(createAsyncHandler(Looper.getMainLooper())) }.getOrNull()

    /**
     * Creates a [Handler] bound to [looper] that bypasses synchronous barriers when the platform
     * supports it.
     *
     * @param looper The target looper.
     * @return A handler of the requested looper, async-capable where possible.
     */
    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Handler.createAsync exists from API 28 (P) and is called reflectively. Messages from an
        // async handler are not held back by synchronous barriers.
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
    } else {
        // Before P, the (Looper, Callback, boolean) constructor is looked up reflectively. If it
        // is missing, a plain synchronous Handler is returned.
        val asyncConstructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType,
            )
        } catch (e: NoSuchMethodException) {
            null
        }
        // TRUE is the async flag for that constructor.
        asyncConstructor?.newInstance(looper, null, java.lang.Boolean.TRUE)
            ?: Handler(looper)
    }
}
