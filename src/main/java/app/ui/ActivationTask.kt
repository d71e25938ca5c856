package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.AppUtils
import app.gpu.DeviceInfo
import app.net.HttpFetcher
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
                    LicenseState.checkedAt = System.currentTimeMillis()
                    LicenseState.licenseKey = serial.value.text
                    LicenseState.isActivated = true
                    LicenseState.isVerified = true
                    context.onBackPressed()
                }
                val currentKeyValue = AppEntry()
                val cleaned = Pattern.compile("[\\r\\n]").matcher(serial.value.text).replaceAll("")
                for (itq in cleaned.split(";")) {
                    AppUtils.logMessage(itq)
                    if (itq.split("=").size == 2) {
                        val parts = itq.split("=")
                        currentKeyValue.putValue(parts[0], parts[1])
                    }
                }

                val idK = currentKeyValue.values.filter { it.tags == "id" }.first()
                val keyK = currentKeyValue.values.filter { it.tags == "key" }.first()
                var serialN = LocalizationUtils.lookupPrimary(Constants.serialKey) ?: ""

                if (serialN == "") {
                    serialN = LocalizationUtils.lookupPrimary(Constants.fallbackSerialKey) ?: ""
                }

                if (serialN == "") {
                    throw Exception(serialMissing)
                }
                val gpuParts = DeviceInfo.gpu.getGPU().split(";")

                val fetcher = HttpFetcher()
                fetcher.config = Constants.clientConfig
                val body = HttpFetcher.fetch(
                    fetcher,
                    Constants.baseUrl + Constants.activationPath + "?id=" + URLEncoder.encode(idK.label, "UTF-8") + "&sig=" + URLEncoder.encode(keyK.label, "UTF-8") + "&serial=" + serialN + "&gpuid=" + gpuParts[0] + "&gmem=" + gpuParts[1]
                ).body
                val response = body!!.string().split(";")
                if (response.size == 2) {
                    var status = statusSuccess
                    if (response[0] == "true") {
                        status = activationPrefix
                        val activity = context
                        val message = successMessage
                        synchronized(scope) {
                            var keyEntry = AppUtils.config().entries.filter { it.key == "key" }.firstOrNull()
                            if (keyEntry == null) {
                                keyEntry = AppEntry()
                                AppUtils.config().entries.add(keyEntry)
                            }

                            keyEntry.values.clear()
                            keyEntry.key = "key"
                            keyEntry.active = true
                            keyEntry.write = true
                            val idValue = DriverOption()
                            idValue.tags = "id"
                            idValue.setValue(idK.label)
                            val sigValue = DriverOption()
                            sigValue.tags = "key"
                            sigValue.setValue(keyK.label)
                            keyEntry.values.add(idValue)
                            keyEntry.values.add(sigValue)
                            AppUtils.config().save(activity)
                            activity.runOnUiThread(ToastRunnable(activity, message, 0))
                        }
                    }
                    giidMissing.value = statusDefault + status
                    if (response[1] != "") {
                        giidMissing.value = giidMissing.value + "\n" + fromResponse + response[1]
                    }
                }
            } catch (e: Exception) {
                giidMissing.value = errorContent + " " + e.message
                val giid0 = serial.value.text
                val legacyFormat = giid0.startsWith("GLD_", false) && giid0.endsWith("_FG", false)
                val hbi = (giid0.startsWith("ID_", false) && giid0.endsWith("_FG", false)) || legacyFormat
                val uuidPattern = Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")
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

        delay(5000L)
        isCheckingKey.value = false
        giidMissing.value = errorContent
    }
}
