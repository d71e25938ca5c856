package ui.textfield

import android.app.Activity
import android.os.Build
import android.view.View
import compat.ViewCompatRef
import focus.FocusHandle
import input.InputCommand
import input.InputSession
import input.PlatformInputService
import insets.WindowControllerApi30
import insets.WindowControllerLegacy
import kotlin.jvm.internal.Lambda
import material.ColorPalette
import platform.KeyboardControlImpl
import registry.StateRegistry
import windowcontrol.WindowControllerBase

/**
 * Kind 0 handles focus and the keyboard. Kind 1 removes a registry entry. Any other kind sets the
 * window bar colors.
 */
class StatusBarColorLambda(
    @JvmField val kind: Int,
    @JvmField val view: Any?,
    @JvmField val colors: Any?,
    @JvmField val darkIcons: Boolean,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * This maps registry to view, key to colors, and fixes kind to 1.
     */
    constructor(darkIcons: Boolean, registry: StateRegistry, key: String) : this(1, registry, key, darkIcons)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val systemColorsState = view as TextFieldState
                val systemColors = colors as FocusHandle
                val darkPalette =
                    !darkIcons
                // An unfocused field only requests focus. The keyboard is shown only when the
                // field is already focused and darkIcons is false.
                if (!systemColorsState.hasFocus()) {
                    systemColors.requestFocus()
                } else if (darkPalette) {
                    val inputSession =
                        systemColorsState.keyboardController
                    if (inputSession != null) {
                        val inputConnection = (inputSession as KeyboardControlImpl).inputService

                        // ShowKeyboard is sent only while an input session is active.
                        if ((inputConnection.currentSession.get() as InputSession?) != null) {
                            val inputSessionAction = inputConnection.platformService
                            (inputSessionAction as PlatformInputService).sendCommand(InputCommand.ShowKeyboard)
                        }
                    }
                }
                // Kind 0 always reports true, whichever branch ran.
                return true
            }
            1 -> {
                invokeUnit()
                return Unit
            }
            else -> {
                invokeUnit()
                return Unit
            }
        }
    }

    fun invokeUnit() {
        if (kind == 1) {
            // The key is removed only when darkIcons is true.
            if (darkIcons) {
                val stylus = view as StateRegistry
                val style = colors as String
                stylus.store.remove(style)
            }
        } else {
            val view = view as View
            // view.context must be an Activity. Otherwise the cast throws ClassCastException.
            val window = (view.context as Activity).window
            val systemBarStyle = colors as ColorPalette
            // The navigation bar color also becomes the decor view background.
            val darkContentStateFlow = androidx.compose.ui.graphics.a_2.r(systemBarStyle.navigationBarColor)
            window.statusBarColor = androidx.compose.ui.graphics.a_2.r(systemBarStyle.statusBarColor)
            window.navigationBarColor = darkContentStateFlow
            window.decorView.setBackgroundColor(darkContentStateFlow)

            val coordsOffset = ViewCompatRef(view, 15)
            val currentStyle: WindowControllerBase =
                if (Build.VERSION.SDK_INT >= 30)
                    WindowControllerApi30(window, coordsOffset)
                else
                    WindowControllerLegacy(window, coordsOffset)
            // Both bar appearances are set from !darkIcons.
            currentStyle.setLightStatusBars(!darkIcons)
            currentStyle.setLightNavigationBars(!darkIcons)
        }
    }
}
