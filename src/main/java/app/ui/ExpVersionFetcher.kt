/*
 * Fetches the experimental version from the updates host into slot 0 of the caller's array.
 */
package app.ui

import app.core.Constants
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ExpVersionFetcher(
    private val expVersionResponse: Array<Response?>,
    private val client: OkHttpClient,
) {
    suspend fun run() {
        try {
            val request = Request.Builder()
                .url(Constants.updatesHost + "/framegen/dl_exp/version.php")
                .build()
            // execute blocks this thread, and any failure, including an empty array, leaves the
            // slot unchanged.
            expVersionResponse[0] = client.newCall(request).execute()
        } catch (e: Exception) {
        }
    }
}
