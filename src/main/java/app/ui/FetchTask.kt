/*
 * Runs one blocking OkHttp call on whatever thread executes it and passes the outcome back through
 * shared references: the response on success, a set flag on any exception.
 */
package app.ui

import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request

class FetchTask(
    private val result: Ref.ObjectRef<Any>,
    private val client: Ref.ObjectRef<Any>,
    private val request: Ref.ObjectRef<Any>,
    private val failed: Ref.BooleanRef,
    private val index: Int
) : Runnable {

    override fun run() {
        try {
            val call = (client.element as OkHttpClient).newCall(request.element as Request)
            // On failure result keeps its earlier value and only the flag changes.
            result.element = call.execute()
        } catch (e: Exception) {
            failed.element = true
        }
    }
}
