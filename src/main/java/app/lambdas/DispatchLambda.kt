package app.lambdas

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.AppEntry
import app.ui.DriverConfig
import app.ui.DriverOption
import app.ui.LauncherTask
import app.ui.LocaleTask
import app.ui.LocalizationUtils
import app.ui.OptionFilter
import app.ui.Screen
import app.ui.StatePairTask
import com.lybxlpsv.framegen.MainActivity
import d0.t0_2
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o1.k0_2
import o1.o0_2
import dropdown.n0_2

// Several lambda bodies share this class; [kind] selects which one runs.
@Suppress("UNCHECKED_CAST")
class DispatchLambda(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Callers pick the body with kind: 0 and 1 return a value, 2 to 12 run a side effect and
     * return Unit, and any other kind (13 and up) returns a certificate list.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val token = (firstCapture as State<*>).value as w.i_2
                val state = secondCapture as w.f0_2
                val key = n0_2(state.c.e.value as v8.d_2, token)
                return w.n_2(state, token, thirdCapture as w.c_2, key)
            }
            1 -> {
                val node = firstCapture as y.l_2
                val focusRequest = secondCapture as m1.q_2
                val winPos = thirdCapture as Function0<*>
                val req = y.l_2.M0(node, focusRequest, winPos)
                val adjusted = req?.let { req1 ->
                    val coordinates = node.B as t.s_2
                    // Placement is checked before the offset is computed, so a zero position fails
                    // fast instead of giving a wrong offset.
                    if (i2.k_2.a(coordinates.I, 0L)) throw IllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                    val offset = coordinates.P0(coordinates.I, req1)
                    req1.d(o7.q_2.b(-z0.c_2.c(offset), -z0.c_2.d(offset)))
                }
                return adjusted
            }
            // Kind 12 and any unlisted kind in this range land in the else branch of runAction.
            2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 -> {
                runAction()
                return Unit
            }
            else -> return cleanChain()
        }
    }

    fun runAction() {
        when (kind) {
            2 -> {
                val delegate = firstCapture as o1.h0_2
                val nodes = delegate.I
                // Each pending.t is set to Integer.MAX_VALUE as a marker, and its old value is
                // kept in s. Nodes still holding the marker after the pass are the ones handled by
                // n0() below.
                nodes.j = 0
                val all = nodes.a.t()
                val size = all.o
                if (size > 0) {
                    val items = all.m
                    for (i in 0 until size) {
                        val node = items[i] as androidx.compose.ui.node.a_2
                        val pending = node.J.p!!
                        pending.s = pending.t
                        pending.t = Integer.MAX_VALUE
                        if (pending.u == 2) pending.u = 3
                    }
                }
                delegate.a0(t0_2.N)
                val root = delegate.L().T
                if (root != null) {
                    val depth = root.s
                    val list = (thirdCapture as k0_2).a.m()
                    for (i in list.indices) {
                        val node = list[i] as androidx.compose.ui.node.a_2
                        val owner = node.I.c.O0()
                        if (owner != null) owner.s = depth
                    }
                }
                (secondCapture as o0_2).x0().d()
                // Undoes the owner.s change made before x0().d(), but only if a root is present
                // after that call.
                if (delegate.L().T != null) {
                    val list = (thirdCapture as k0_2).a.m()
                    for (i in list.indices) {
                        val node = list[i] as androidx.compose.ui.node.a_2
                        val owner = node.I.c.O0()
                        if (owner != null) owner.s = false
                    }
                }
                val set = delegate.I.a.t()
                val size2 = set.o
                if (size2 > 0) {
                    val items = set.m
                    for (i in 0 until size2) {
                        val node = items[i] as androidx.compose.ui.node.a_2
                        val pending = node.J.p!!
                        // n0() runs only for nodes whose t still holds the marker and whose
                        // earlier value was different.
                        if (pending.s != pending.t && pending.t == Integer.MAX_VALUE) pending.n0()
                    }
                }
                delegate.a0(o1.f0_2.n)
            }
            3 -> {
                val myView = firstCapture as p1.a_2
                myView.removeOnAttachStateChangeListener(secondCapture as j.f_2)
                val listener = thirdCapture as b.b_2
                val ownerData = o7.c_2.k0(myView)
                ownerData.a.remove(listener)
            }
            4 -> {
                val config = firstCapture as DriverConfig
                val packageName = thirdCapture as String
                // The entry is removed and the config saved before its per-package preferences are
                // cleared.
                config.apps.removeIf { it.name == packageName }
                val ctx = secondCapture as ComponentActivity
                config.persist(ctx)
                config.settings.forEach { LocalizationUtils.removePreference(ctx, "${packageName}_${it.name}") }
                config.workarounds.forEach { LocalizationUtils.removePreference(ctx, "${packageName}_workaround_${it.name}") }
                LocalizationUtils.removePreference(ctx, "${packageName}_method")
                LocalizationUtils.removePreference(ctx, "${packageName}_preset_0")
                // A missing preference counts as "0", so the package is killed unless the
                // preference is set to something else.
                val disable = LocalizationUtils.getPreference(ctx, "disable_force_close_save") ?: "0"
                if (disable == "0") {
                    LocalizationUtils.log("killing $packageName")
                    LocalizationUtils.runCommand("am kill $packageName")
                }
                // Leaves the screen only after the kill step, whether or not the kill ran.
                ctx.onBackPressed()
            }
            5 -> {
                val toggle = firstCapture as MutableState<Boolean>
                toggle.value = !toggle.value
                // Names are matched ignoring case. first() throws NoSuchElementException when no
                // entry matches. The entry gets the value after the toggle flips.
                val target = (secondCapture as DriverConfig).apps
                val name = thirdCapture as String
                (target.filter { it.name.lowercase() == name.lowercase() }.first()).enabled = toggle.value
            }
            6 -> {
                // The selection statics are set before the activity finishes and relaunches with
                // its own intent.
                LocalizationUtils.setStartScreen(Screen.GLAppConfig)
                MainActivity.selectedPackage = firstCapture as String
                MainActivity.selectedLabel = secondCapture as String
                val activity = thirdCapture as MainActivity
                activity.finish()
                activity.startActivity(activity.intent)
            }
            // The callback runs before the flag is cleared.
            7 -> {
                (firstCapture as Function1<Any?, Any?>).invoke(secondCapture)
                (thirdCapture as MutableState<Boolean>).value = false
            }
            8 -> {
                val config = firstCapture as DriverConfig
                val appEntries = config.apps
                val globalExisting = appEntries.filter { it.name.equals("global") }.firstOrNull()
                var globalEntry: AppEntry? = globalExisting
                if (globalEntry == null) {
                    globalEntry = AppEntry().apply {
                        enabled = true
                        active = true
                        name = "global"
                    }
                    config.apps.add(globalEntry)
                }
                // Reuses an existing "screenrefresh" option or adds a blank one. The key is
                // written either way, so a new option gets it.
                var subEntry = globalEntry.options.firstOrNull { it.key == "screenrefresh" }
                if (subEntry == null) {
                    val newSub = DriverOption()
                    globalEntry.options.add(newSub)
                    subEntry = newSub
                }
                subEntry.key = "screenrefresh"
                subEntry.updateValue((secondCapture as MutableState<*>).value as String)
                // Filters the options after the update, so the option just written can also be
                // removed.
                globalEntry.options.removeIf(OptionFilter)
                val activity = thirdCapture as ComponentActivity
                config.persist(activity)
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, LocalizationUtils.localize("config_has_been_saved"), 0).show()
            }
            9 -> (firstCapture as CoroutineScope).launch(z8.e0.b, block = LocaleTask("en-us", secondCapture as MutableState<*>, thirdCapture as ComponentActivity, null))
            10 -> (firstCapture as CoroutineScope).launch(block = LauncherTask(secondCapture as b.h_2, thirdCapture as MutableState<*>, null))
            11 -> (firstCapture as CoroutineScope).launch(block = StatePairTask(secondCapture as MutableState<*>, thirdCapture as MutableState<*>, null))
            else -> {
                val toggle = firstCapture as MutableState<Boolean>
                toggle.value = !toggle.value
                // The preference under the key in thirdCapture holds "1" when the toggle is on and
                // "0" when it is off.
                LocalizationUtils.setPreference(secondCapture as ComponentActivity, thirdCapture as String, if (toggle.value) "1" else "0")
            }
        }
    }

    fun cleanChain(): List<*> {
        if (kind == 13) {
            val base = (firstCapture as h9.f_2).b
            val chain = secondCapture as List<Certificate>
            val originalDomain = thirdCapture as String
            // Falls back to the unchanged chain when base is null or C returns null.
            val cleanedPart =
                if (base != null) {
                    val result = base.C(originalDomain, chain)
                    result ?: chain
                } else chain
            val ret = ArrayList<X509Certificate>(cleanedPart.size)
            // Every element must be an X509Certificate; any other Certificate throws
            // ClassCastException.
            for (item in cleanedPart) ret.add(item as X509Certificate)
            return ret
        }
        // Unlike kind 13, a null b throws NullPointerException here.
        val trustMgr = (firstCapture as h9.f_2).b!!
        val certSource = (secondCapture as h9.n_2).a()
        val resolvedPart = trustMgr.C((thirdCapture as h9.a_2).i.d, certSource)
        return resolvedPart
    }
}
