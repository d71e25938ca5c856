/*
 * Builds a licence for this device from the shop's order list and posts the outcome to Compose
 * state. It first gets a session, either by putting given cookies into the shared
 * CookieStore.store map or by logging in with an access token. It then reads the orders, looking
 * for a type-1 licence already bound to this device's serial. If it finds none, it picks an
 * unclaimed order, claims it and reads the orders again to confirm. Every state change runs as a
 * job on Dispatchers.Main, and each outcome ends the run after its job.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.core.Constants
import com.lybxlpsv.framegen.MainActivity
import com.lybxlpsv.framegen.framegen
import http.CookieMatcher
import http.CookieStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONArray
import java.net.URLEncoder

class LicenseFetchTask(
    private val overrideId: Int?,
    private val accessToken: String,
    private val context: MainActivity,
    private val serialsState: MutableState<List<Cookie>>,
    private val excludedIds: MutableState<Set<Int>>,
    private val userState: MutableState<String>,
    private val licenseState: MutableState<String>,
    private val attemptCount: MutableState<Int>,
    private val ordersState: MutableState<List<UnclaimedOrder>>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs on the caller's dispatcher. Network calls happen here, and only the withContext jobs
     * touch the UI state.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The header is set before any fetch, so the login, orders and claim requests all carry
        // it.
        val cookieStore = CookieStore().apply { header = Constants.DEFAULT_HEADER }
        // The cookie path needs an overrideId and at least one stored cookie. With an overrideId
        // but no cookies, the code falls back to the token login.
        if (overrideId != null && serialsState.value.isNotEmpty()) {
            val base = Constants.BASE_URL
            val cookies = serialsState.value
            // If BASE_URL doesn't parse, the host is null and no cookies are stored, but the
            // orders fetch below still runs.
            val domain = base.toHttpUrlOrNull()?.host
            if (domain != null) {
                // The list lives in the shared map under the host, so cookies added here stay for
                // later fetches.
                val list = CookieStore.store.getOrPut(domain) { ArrayList() }
                // Replace matching stored cookies with the given ones
                for (c in cookies) {
                    val matcher = CookieMatcher(c, 1)
                    list.removeIf { r -> matcher(r) }
                    list.add(c)
                }
            }
        } else {
            // The token is form-encoded, so "a b" is sent as "a+b".
            cookieStore.fetch(Constants.BASE_URL + Constants.AUTH_PATH + "=" + encode(accessToken))
        }

        val response = cookieStore.fetch(Constants.BASE_URL + Constants.ORDERS_PATH)
        // When no serial is stored, this is "". An unbound licence, whose deviceserial is also "",
        // then counts as found.
        val localSerial = deviceSerial()
        val unclaimedList = ArrayList<UnclaimedOrder>()
        // A null body throws here, as does a body that isn't a JSON array.
        val array = JSONArray(response.body!!.string())

        var found = false
        var claimedLicenseKey = ""
        var claimedOrderId = ""
        var i = 0
        while (i < array.length()) {
            val order = array.getJSONObject(i)
            // A missing "type" gives 0, so that order is skipped.
            if (order.optInt("type") == 1) {
                val license = order.optJSONObject("license")
                val orderId = order.optInt("id")
                if (license != null) {
                    val boundSerial = license.optString("deviceserial")
                    // The loop stops at the first licence bound to this device. Orders after it
                    // are not collected, but the found path doesn't use that list.
                    if (boundSerial == localSerial) {
                        found = true
                        claimedLicenseKey = license.optString("license_key")
                        claimedOrderId = license.optString("license_id")
                        break
                    }
                    // A licence bound to another device is neither found nor unclaimed.
                    if (boundSerial.isEmpty()) {
                        // optString returns "" for a missing key, so the order counts as owned
                        // only when either "coid" has text.
                        val owned = order.optString("coid").isNotEmpty() ||
                                license.optString("coid").isNotEmpty()
                        unclaimedList.add(UnclaimedOrder(orderId, owned))
                    }
                } else {
                    // An order without a licence object is also unclaimed.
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
            withContext(Dispatchers.Main, VerifyingLicenseCoroutine(userState, null).asBlock())
            val licenseText = formatLicense(context, claimedOrderId, claimedLicenseKey)
            withContext(Dispatchers.Main, SetValueCoroutine(licenseText, licenseState, null).asBlock())
            return
        }

        // Claims are tried while attemptCount is 0, 1 or 2.
        if (candidates.isNotEmpty() && attemptCount.value < 3) {
            // With several candidates and no override, the user chooses from a list. One
            // candidate, or an override, goes straight to claiming.
            if (candidates.size > 1 && overrideId == null) {
                withContext(Dispatchers.Main, LicenseListLoader(candidates, cookieStore, ordersState, serialsState, licenseState, null).asBlock())
                return
            } else {
                withContext(Dispatchers.Main, ClaimingLicenseCoroutine(userState, null).asBlock())
            }
        } else {
            // Reached when there are no candidates or three attempts have been made. Both the full
            // and the filtered lists go to the message.
            withContext(Dispatchers.Main, UnclaimedMessageJob(unclaimedList, candidates, attemptCount, licenseState, null).asBlock())
            return
        }

        // The override wins even when it isn't a candidate. For example, override 7 with
        // candidates [3] claims order 7.
        val orderId = if (overrideId != null) overrideId else candidates.first().id
        // Claim the order, passing device details when a serial is stored
        val sb = StringBuilder()
        val base = Constants.BASE_URL
        val claimUrl = sb.append(base).append(Constants.CLAIM_PATH).toString()

        var authSuffix = "?orderId=" + orderId
        val serial = LocalizationUtils.lookupPrimary(Constants.SERIAL_KEY) ?: LocalizationUtils.lookupPrimary(Constants.SERIAL_FALLBACK_KEY) ?: ""
        // Device details are added only when a serial is stored and the GPU string has exactly two
        // ";" parts. For example, "a;b" gives gpuid=a&gmem=b. The order id goes along either way.
        if (serial != "") {
            val gpu = framegen.getGPU()
            val parts = gpu.split(";")
            if (parts.size == 2) {
                authSuffix += "&serial=" + encode(serial) + "&gpuid=" + encode(parts[0]) + "&gmem=" + encode(parts[1])
            }
        }

        // The claim response is not read. Only the second orders fetch decides whether the claim
        // worked.
        cookieStore.fetch(claimUrl + authSuffix)

        // Re-fetch the orders to see whether the claim went through
        val updatedResponse = cookieStore.fetch(base + Constants.ORDERS_PATH)
        val updatedArray = JSONArray(updatedResponse.body!!.string())
        var idx = 0
        while (idx < updatedArray.length()) {
            val order = updatedArray.getJSONObject(idx)
            if (order.optInt("type") != 1) { idx++; continue }
            val license = order.optJSONObject("license")
            // This pass only looks for this device's serial and collects no unclaimed orders.
            if (license != null && license.optString("deviceserial") == localSerial) {
                found = true
                claimedLicenseKey = license.optString("license_key")
                claimedOrderId = license.optString("license_id")
                break
            }
            idx++
        }

        if (found) {
            withContext(Dispatchers.Main, VerifyingLicenseCoroutine(userState, null).asBlock())
        } else {
            // The retry job gets the order just tried, the attempt counter and the exclusion set,
            // so the next run can skip that order.
            withContext(Dispatchers.Main, RetryUnclaimedJob(orderId, unclaimedList, licenseState, attemptCount, excludedIds, ordersState, null).asBlock())
            return
        }
        val licenseText = formatLicense(context, claimedOrderId, claimedLicenseKey)
        withContext(Dispatchers.Main, SetStringJob(licenseText, licenseState, null).asBlock())
    }
}

/** A Java job of the first commit (a SuspendLambda taking the scope) as the block withContext runs. */
@Suppress("UNCHECKED_CAST")
internal fun Function2<*, *, *>.asBlock() = this as suspend CoroutineScope.() -> Any?

/** This device's serial: the first line of [Constants.SERIAL_KEY], else of the fallback, else "". */
fun deviceSerial(): String =
    LocalizationUtils.lookupPrimary(Constants.SERIAL_KEY) ?: LocalizationUtils.lookupPrimary(Constants.SERIAL_FALLBACK_KEY) ?: ""

/**
 * A licence as the key field of AccountsKey takes it ("id=<licence id>;key=<licence key>", the pairs
 * ActivationTask reads).
 */
@Suppress("UNUSED_PARAMETER")
fun formatLicense(context: MainActivity, licenseId: String, licenseKey: String): String = "id=$licenseId;key=$licenseKey"

/**
 * Form-encodes values as UTF-8 for the query strings above.
 */
private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
