package app.ui

import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request

/** Solicita version.php al servidor y guarda la respuesta en [versionResult]. */
class VersionCheckTask(
    private val  versionResult: Ref.ObjectRef<Any?>,
    private val clientHolder: Ref.ObjectRef<Any?>,
) {
    suspend fun run() {
        try {
            val builder = Request.Builder()
            builder.url("https://downloads.example/framegen/dl/version.php")
            val request: Request = builder.build()
            versionResult.element = (clientHolder.element as OkHttpClient).newCall(request).execute()
        } catch (e: Exception) {
        }
    }
}
