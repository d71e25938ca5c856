package app.ui

import activity.Activity2
import androidx.compose.runtime.MutableState
import config.Constants
import device.DeviceInfo
import http.CookieMatcher
import http.CookieStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONArray

class LicenseFetchTask(
    private val overrideId: Int?,
    private val deviceSerial: String,
    private val context: Activity2,
    private val serialsState: MutableState<List<Cookie>>,
    private val excludedIds: MutableState<Set<Int>>,
    private val userState: MutableState<String>,
    private val licenseState: MutableState<String>,
    private val attemptCount: MutableState<Int>,
    private val errorState: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Looks for this device's license among the account's orders. If none is found, it claims an
     * unclaimed order and checks again. Every result is posted to the state holders on the main
     * dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val cookieStore = CookieStore().apply { header = Constants.DEFAULT_HEADER }
        // With an override id and stored cookies, those cookies go straight into the shared store
        // for the base host, and no login by device serial is done.
        if (overrideId != null && serialsState.value.isNotEmpty()) {
            val base = Constants.BASE_URL
            val cookies = serialsState.value
            val domain = base.toHttpUrlOrNull()?.host
            if (domain != null) {
                // The list for a host is created on first use, so a host not seen before still
                // gets the cookies.
                val list = CookieStore.store.getOrPut(domain) { ArrayList() }
                // Replace matching stored cookies with the given ones
                for (c in cookies) {
                    val matcher = CookieMatcher(c, 1)
                    list.removeIf { r -> matcher(r) }
                    list.add(c)
                }
            }
        } else {
            cookieStore.fetch(Constants.BASE_URL + Constants.AUTH_PATH + "=" + deviceSerial)
        }

        val response = cookieStore.fetch(Constants.BASE_URL + Constants.ORDERS_PATH)
        val localSerial = LocalizationUtils.getCountryCode()
        val unclaimedList = ArrayList<UnclaimedOrder>()
        // Throws if the response has no body or the body is not a JSON array.
        val array = JSONArray(response.body!!.string())

        var found = false
        var claimedLicenseKey = ""
        var claimedOrderId = ""
        var i = 0
        while (i < array.length()) {
            val order = array.getJSONObject(i)
            // Only type 1 orders count. A license whose deviceserial equals localSerial ends the
            // scan. An unbound license, or an order without one, becomes an unclaimed entry.
            // Licenses bound elsewhere are ignored.
            if (order.optInt("type") == 1) {
                val license = order.optJSONObject("license")
                val orderId = order.optInt("id")
                if (license != null) {
                    val deviceSerial = license.optString("deviceserial")
                    if (deviceSerial == localSerial) {
                        found = true
                        claimedLicenseKey = license.optString("license_key")
                        claimedOrderId = license.optString("license_id")
                        break
                    }
                    if (deviceSerial.isEmpty()) {
                        val owned = order.optString("coid").isNotEmpty() ||
                                license.optString("coid").isNotEmpty()
                        unclaimedList.add(UnclaimedOrder(orderId, owned))
                    }
                } else {
                    val owned = order.optString("coid").isNotEmpty()
                    unclaimedList.add(UnclaimedOrder(orderId, owned))
                }
            }
            i++
        }

        // Skip orders whose ids are excluded
        val candidates = ArrayList<UnclaimedOrder>()
        for (order in unclaimedList) {
            if (order.id !in excludedIds.value) candidates.add(order)
        }

        if (found) {
            withContext(Dispatchers.Main, VerifyingLicenseCoroutine(userState))
            val licenseText = formatLicense(context, claimedOrderId, claimedLicenseKey)
            withContext(Dispatchers.Main, SetValueCoroutine(licenseText, licenseState))
            return
        }

        // A claim is tried only while attemptCount is below 3. With several candidates and no
        // override, a list is shown instead.
        if (candidates.isNotEmpty() && attemptCount.value < 3) {
            if (candidates.size > 1 && overrideId == null) {
                withContext(Dispatchers.Main, LicenseListLoader(candidates, cookieStore, errorState, serialsState, licenseState))
                return
            } else {
                withContext(Dispatchers.Main, ClaimingLicenseCoroutine(userState))
            }
        } else {
            withContext(Dispatchers.Main, UnclaimedMessageJob(unclaimedList, candidates, attemptCount, licenseState))
            return
        }

        // Candidates is non-empty here, because the empty case returned above.
        val orderId = if (overrideId != null) overrideId else candidates.first().id
        // Claim the order, passing device details when a serial is stored
        val sb = StringBuilder()
        val base = Constants.BASE_URL
        val claimUrl = sb.append(base).append(Constants.CLAIM_PATH).toString()

        var authSuffix = ""
        val serial = LocalizationUtils.lookupPrimary(Constants.SERIAL_KEY) ?: LocalizationUtils.lookupPrimary(Constants.SERIAL_FALLBACK_KEY) ?: ""
        // Device details are added only when a serial is stored and the GPU string has exactly two
        // ";" parts. For example, "a;b" gives gpuid=a&gmem=b.
        if (serial != "") {
            val gpu = DeviceInfo.getGPU()
            val parts = gpu.split(";")
            if (parts.size == 2) {
                authSuffix = "?serial=" + serial + "&gpuid=" + parts[0] + "&gmem=" + parts[1] + "&orderId=" + orderId
            }
        }

        cookieStore.fetch(claimUrl + authSuffix)

        // Re-fetch the orders to see whether the claim went through
        val updatedResponse = cookieStore.fetch(base + Constants.ORDERS_PATH)
        val updatedArray = JSONArray(updatedResponse.body!!.string())
        var idx = 0
        while (idx < updatedArray.length()) {
            val order = updatedArray.getJSONObject(idx)
            if (order.optInt("type") != 1) { idx++; continue }
            val license = order.optJSONObject("license")
            if (license != null && license.optString("deviceserial") == localSerial) {
                found = true
                claimedLicenseKey = license.optString("license_key")
                claimedOrderId = license.optString("license_id")
                break
            }
            idx++
        }

        if (found) {
            withContext(Dispatchers.Main, VerifyLicenseCoroutine(userState))
        } else {
            // On failure, the retry job receives the order id just tried along with the attempt
            // and exclusion states.
            withContext(Dispatchers.Main, RetryUnclaimedJob(orderId, unclaimedList, licenseState, attemptCount, excludedIds, errorState))
            return
        }
        val licenseText = formatLicense(context, claimedOrderId, claimedLicenseKey)
        withContext(Dispatchers.Main, SetStringJob(licenseText, licenseState))
    }
}
