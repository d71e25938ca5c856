/*
 * Checks the text the user typed as a licence key and activates it, reporting progress and results
 * through the Compose states held by the task. run sets isCheckingKey, then takes one of three
 * paths. A 128-character key goes straight into LicenseState. Other text is parsed into name=value
 * pieces and sent, with the device serial and GPU data, to the activation URL. Empty text only
 * waits and then reports an error. A reply of "true" rewrites and persists the "key" entry of the
 * app list, and exceptions during the attempt end in the catch block, which writes the error into
 * giidMissing.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.core.Constants
import com.lybxlpsv.framegen.framegen
import http.CookieStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/** Activa la clave indicada contactando al servidor y muestra el resultado al usuario. */
class ActivationTask(
    private val errorContent: String,
    private val context: ComponentActivity,
    private val statusSuccess: String,
    private val activationPrefix: String,
    private val statusDefault: String,
    private val fromResponse: String,
    private val serialMissing: String,
    private val keyRequired: String,
    private val isCheckingKey: MutableState<Boolean>,
    private val serial: MutableState<TextFieldValue>,
    private val giidMissing: MutableState<String>,
    private val successMessage: String,
) {
    /**
     * The call must come from a coroutine because the empty-text path suspends; isCheckingKey is
     * set back to false before each normal return.
     */
    suspend fun run(scope: CoroutineScope) {
        isCheckingKey.value = true
        if (serial.value.text != "") {
            val builder = OkHttpClient.Builder()
            val unit = TimeUnit.MILLISECONDS
            builder.connectTimeout(30000L, unit)
            builder.readTimeout(30000L, unit)
            builder.writeTimeout(30000L, unit)
            builder.callTimeout(30000L, unit)
            builder.build()
            try {
                // Una clave de 128 caracteres se guarda directamente como licencia.
                if (serial.value.text.length == 128 && !serial.value.text.contains("...")) {
                    // The key is marked both activated and verified without any server call, and
                    // onBackPressed leaves the screen before the busy flag is cleared.
                    LicenseState.checkedAt = System.currentTimeMillis()
                    LicenseState.licenseKey = serial.value.text
                    LicenseState.isActivated = true
                    LicenseState.isVerified = true
                    context.onBackPressed()
                    isCheckingKey.value = false
                    return
                }
                val currentKeyValue = KeyValuesExtras()
                // Line breaks are removed first, so a key pasted over several lines still splits
                // cleanly: "id=42;\nkey=ab" becomes "id=42;key=ab".
                val cleaned = Pattern.compile("[\\r\\n]").matcher(serial.value.text).replaceAll("")
                for (itq in cleaned.split(";")) {
                    // Only the name of each piece: the values are the key itself.
                    LocalizationUtils.log(itq.substringBefore("="))
                    // Only pieces with exactly one '=' are kept: "id=42" stores id with value 42,
                    // while "sig=a=b", a piece with no '=' or the empty piece after a trailing ';'
                    // is skipped.
                    if (itq.split("=").size == 2) {
                        val parts = itq.split("=")
                        currentKeyValue.putValue(parts[0], parts[1])
                    }
                }

                // first() throws NoSuchElementException when no stored piece is named "id" (or
                // "key" on the next line), and the catch block then reports it.
                val idK = currentKeyValue.values.map { it as KeyValue }.filter { it.key == "id" }.first()
                val keyK = currentKeyValue.values.map { it as KeyValue }.filter { it.key == "key" }.first()
                // The device serial comes from the primary lookup and falls back to the second key
                // only when the first yields null or an empty string; if both are blank, the
                // activation stops with serialMissing.
                var serialN = LocalizationUtils.lookupPrimary(Constants.SERIAL_KEY) ?: ""

                if (serialN == "") {
                    serialN = LocalizationUtils.lookupPrimary(Constants.SERIAL_FALLBACK_KEY) ?: ""
                }

                if (serialN == "") {
                    throw Exception(serialMissing)
                }
                // The GPU string must hold at least two ';'-separated fields, the first sent as
                // gpuid and the second as gmem; with fewer fields, gpuParts[1] throws
                // IndexOutOfBoundsException into the catch.
                val gpuParts = framegen.getGPU().split(";")

                val fetcher = CookieStore()
                fetcher.config = Constants.clientConfig
                // Each query value is URL-encoded as UTF-8, so characters such as '+', '&' or '='
                // inside the id or signature cannot split the query string.
                val body = fetcher.fetch(
                    Constants.BASE_URL + Constants.ACTIVATION_PATH + "?id=" + URLEncoder.encode(idK.value, "UTF-8") + "&sig=" + URLEncoder.encode(keyK.value, "UTF-8") + "&serial=" + URLEncoder.encode(serialN, "UTF-8") + "&gpuid=" + URLEncoder.encode(gpuParts[0], "UTF-8") + "&gmem=" + URLEncoder.encode(gpuParts[1], "UTF-8")
                ).body
                // A null body fails here with NullPointerException, which the catch reports like
                // any other error.
                val response = body!!.string().split(";")
                // The reply must have the form "<flag>;<text>"; any other number of fields leaves
                // giidMissing untouched and only clears the busy flag.
                if (response.size == 2) {
                    var status = statusSuccess
                    // Only the exact string "true" activates the key; anything else keeps
                    // statusSuccess as the shown status.
                    if (response[0] == "true") {
                        status = activationPrefix
                        val activity = context
                        val message = successMessage
                        // Locking on scope stops runs that share the same scope from interleaving
                        // the find-or-create and the rewrite of the "key" entry below.
                        synchronized(scope) {
                            var keyEntry = LocalizationUtils.appList().entries.filter { it.key == "key" }.firstOrNull()
                            if (keyEntry == null) {
                                keyEntry = KeyValuesExtras()
                                LocalizationUtils.appList().entries.add(keyEntry)
                            }

                            // The entry is emptied and rebuilt, so it ends up holding exactly this
                            // activation's id and key values, with state and write set.
                            keyEntry.values.clear()
                            keyEntry.key = "key"
                            keyEntry.state = true
                            keyEntry.write = true
                            val idValue = KeyValue()
                            idValue.key = "id"
                            idValue.setValue(idK.value)
                            val sigValue = KeyValue()
                            sigValue.key = "key"
                            sigValue.setValue(keyK.value)
                            keyEntry.values.add(idValue)
                            keyEntry.values.add(sigValue)
                            LocalizationUtils.appList().persist(activity)
                            // The toast is posted only after persist has returned.
                            activity.runOnUiThread(ToastRunnable(activity, message, 0))
                        }
                    }
                    // Example: the reply "true;done" shows statusDefault + activationPrefix, then
                    // a new line with fromResponse + "done"; the reply "false;" shows
                    // statusDefault + statusSuccess alone.
                    giidMissing.value = statusDefault + status
                    if (response[1] != "") {
                        giidMissing.value = giidMissing.value + "\n" + fromResponse + response[1]
                    }
                }
            } catch (e: Exception) {
                // The error text is shown first and is replaced below only when the typed text has
                // one of the identifier shapes recognised here.
                giidMissing.value = errorContent + " " + e.message
                val giid0 = serial.value.text
                // Matching is case-sensitive: "ID_x_FG" and "GLD_x_FG" count, "id_x_FG" does not,
                // and the regex accepts only a whole 8-4-4-4-12 hexadecimal UUID.
                val legacyFormat = giid0.startsWith("GLD_", false) && giid0.endsWith("_FG", false)
                val hbi = (giid0.startsWith("ID_", false) && giid0.endsWith("_FG", false)) || legacyFormat
                val uuidPattern = Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")
                // When the text looks like such an identifier rather than a key, giidMissing is
                // set to keyRequired and the same message is shown as a toast.
                if (uuidPattern.matcher(giid0).matches() || hbi) {
                    giidMissing.value = keyRequired
                    val activity = context
                    val message = keyRequired
                    activity.runOnUiThread(ToastRunnable(activity, message, 1))
                }
            }
            isCheckingKey.value = false
            return
        }

        // Empty text waits five seconds with the busy flag still set, then reports errorContent.
        delay(5000L)
        isCheckingKey.value = false
        giidMissing.value = errorContent
    }
}
