package app.ui

import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request

/** Descarga el archivo version.php de la ruta dl_exp del servidor. */
class ExpVersionCheckTask(
    private val  versionResult: Ref.ObjectRef<Any?>,
    private val clientHolder: Ref.ObjectRef<Any?>,
) {
    suspend fun run() {
        try {
            val builder = Request.Builder().url("https://downloads.example/framegen/dl_exp/version.php")
            versionResult.element = (clientHolder.element as OkHttpClient).newCall(builder.build()).execute()
        } catch (e: Exception) {
        }
    }
}
