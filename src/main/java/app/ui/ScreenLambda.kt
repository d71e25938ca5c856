/*
 * Holds one of two composable screens behind a single (Composer, Int) function. mode picks which
 * screen is composed. The untyped first and second fields hold that screen's arguments.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * In mode 0, first is the dismiss callback and second is the DriverConfig. In mode 1, first is the
 * text and second is the state.
 */
class ScreenLambda private constructor(
    private val mode: Int,
    private val host: ComponentActivity,
    private val name: String,
    private val label: String,
    private val first: Any,
    private val second: Any,
    private val flags: Int,
) : (Composer, Int) -> Unit {
    /**
     * Builds the text-field variant, which is stored as mode 1.
     */
    constructor(
        host: ComponentActivity,
        name: String,
        label: String,
        text: String,
        state: MutableState<String>,
        flags: Int,
    ) : this(1, host, name, label, text, state, flags)

    /**
     * Builds the message-dialog variant, which is stored as mode 0.
     */
    constructor(
        onDismiss: () -> Unit,
        name: String,
        config: DriverConfig,
        label: String,
        host: ComponentActivity,
        flags: Int,
    ) : this(0, host, name, label, onDismiss, config, flags)

    /**
     * The incoming changed value is ignored.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Any mode other than 0 composes the text field. The casts hold because each constructor
        // stores the types that its branch expects.
        when (mode) {
            0 -> composer.compose {
                showMessageDialog(
                    first as () -> Unit,
                    name,
                    second as DriverConfig,
                    label,
                    host,
                )
            }
            else -> composer.compose {
                showSelectedTextField(
                    host,
                    name,
                    label,
                    first as String,
                    second as MutableState<String>,
                )
            }
        }
    }
}
