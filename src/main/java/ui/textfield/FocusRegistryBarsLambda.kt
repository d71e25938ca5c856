/*
 * Groups three zero-argument actions in one lambda class, with kind choosing how the view, colors
 * and darkIcons fields are read. Kind 0 reads them as a text field state, a FocusRequester and a
 * keyboard-suppress flag, and returns true. Kind 1 reads them as a SavedStateRegistry, a provider
 * key and an unregister flag. Any other kind reads them as a View, SystemBarColors and the icon
 * flag, and paints the window bars. Kinds other than 0 run through invokeUnit and return Unit.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "DEPRECATION")

package ui.textfield

import android.app.Activity
import android.view.View
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController
import androidx.core.view.WindowInsetsControllerCompat
import androidx.savedstate.SavedStateRegistry
import kotlin.jvm.internal.Lambda

class FocusRegistryBarsLambda(
    @JvmField val kind: Int,
    @JvmField val view: Any?,
    @JvmField val colors: Any?,
    @JvmField val darkIcons: Boolean,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Places the registry in view and the key in colors, with the flag deciding whether the
     * provider is removed.
     */
    constructor(darkIcons: Boolean, registry: SavedStateRegistry, key: String) : this(1, registry, key, darkIcons)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val textFieldState = view as LegacyTextFieldState
                val focusRequester = colors as FocusRequester
                // For kind 0 the darkIcons slot means the opposite of keyboard permission: true
                // gives focus only, with no keyboard.
                val allowKeyboard =
                    !darkIcons
                // An unfocused field only requests focus; the keyboard is shown only when the
                // field already has focus.
                if (!textFieldState.hasFocus) {
                    focusRequester.requestFocus()
                } else if (allowKeyboard) {
                    val keyboardController =
                        textFieldState.keyboardController
                    if (keyboardController != null) {
                        // The controller must be the delegating implementation, or this cast
                        // throws ClassCastException.
                        val textInputService = (keyboardController as DelegatingSoftwareKeyboardController).textInputService

                        // ShowKeyboard is sent only while an input session is active. The platform
                        // service is private to TextInputService, whose showSoftwareKeyboard sends it.
                        if (textInputService.currentInputSession != null) {
                            textInputService.showSoftwareKeyboard()
                        }
                    }
                }
                // True is returned whether focus was requested, the keyboard shown or nothing
                // done.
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
            // With the flag false this kind does nothing.
            if (darkIcons) {
                val registry = view as SavedStateRegistry
                val key = colors as String
                registry.unregisterSavedStateProvider(key)
            }
        } else {
            val view = view as View
            // The view's context must itself be an Activity; a wrapped context fails the cast.
            val window = (view.context as Activity).window
            val barColors = colors as SystemBarColors
            val navigationBarColor = barColors.navigationBarColor.toArgb()
            window.statusBarColor = barColors.statusBarColor.toArgb()
            window.navigationBarColor = navigationBarColor
            // The decor background gets the navigation bar colour too, so the area behind that bar
            // matches it.
            window.decorView.setBackgroundColor(navigationBarColor)

            // The compat controller takes its API 30 or its legacy form by itself.
            val insetsController =
                WindowInsetsControllerCompat(window, view)
            insetsController.isAppearanceLightStatusBars = !darkIcons
            // Both bars take the same appearance: darkIcons true turns light appearance off, and
            // darkIcons false turns it on.
            insetsController.isAppearanceLightNavigationBars = !darkIcons
        }
    }
}

/** The theme's system bar colours that the else kind paints. */
class SystemBarColors(val statusBarColor: Color, val navigationBarColor: Color)
