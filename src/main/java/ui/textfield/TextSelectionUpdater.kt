/*
 * Applies a setSelection semantics request to a text field. Start and end arrive as numbers, with
 * a flag saying whether they are already original-text offsets. Nothing happens unless singleLine
 * is true, and the new range must differ from the current selection and lie within 0..text length.
 * A valid range switches the selection manager into or out of selection mode and sends a new
 * TextFieldValue through textFieldState.onValueChange. An out-of-range request only exits
 * selection mode.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package ui.textfield

import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Lambda

/** A text field's setSelection semantics action. */
class TextSelectionUpdater(
    @JvmField val offsetMapping: OffsetMapping,
    @JvmField val singleLine: Boolean,
    @JvmField val value: TextFieldValue,
    @JvmField val selectionManager: TextFieldSelectionManager,
    @JvmField val textFieldState: LegacyTextFieldState,
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {

    /**
     * Applies the selection [first]..[second]. Unless [third] is `true`, both offsets are first
     * mapped back to the original text. Returns whether a new value was sent.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val rawStart = (first as Number).toInt()
        val rawEnd = (second as Number).toInt()
        val isFromSource = third as Boolean

        val start = if (isFromSource) {
            rawStart
        } else {
            // Transformed offsets, as laid out on screen, are mapped back to offsets in the
            // original text.
            offsetMapping.transformedToOriginal(rawStart)
        }
        val end = if (isFromSource) {
            rawEnd
        } else {
            offsetMapping.transformedToOriginal(rawEnd)
        }

        var changed = false
        // When singleLine is false the request is ignored and false is returned.
        if (singleLine) {
            val oldSelection = value.selection

            // Repeating the current selection sends nothing and returns false.
            if (start != oldSelection.start || end != oldSelection.end) {
                // Order only matters through min and max: for start 7 and end 3, min 3 and max 7
                // are tested, but the new range keeps the reversed order 7..3.
                val min = if (start > end) end else start
                // A negative offset after mapping, for example -1, is rejected.
                if (min >= 0) {
                    val max = if (start < end) end else start
                    val text = value.annotatedString
                    // An end past the text, for example 12 on a 10-character text, is rejected;
                    // max equal to the length is allowed.
                    if (max <= text.length) {
                        // Selection mode is entered only for a non-empty range that came through
                        // mapping; collapsed ranges and original-text offsets leave it.
                        if (!isFromSource && start != end) {
                            selectionManager.enterSelectionMode(true)
                        } else {
                            selectionManager.exitSelectionMode()
                        }
                        // Passing null drops any composition range from the new value.
                        val newValue = TextFieldValue(
                            text,
                            TextRange(
                                start,
                                end
                            ),
                            null
                        )
                        textFieldState.onValueChange.invoke(newValue)
                        changed = true
                    } else {
                        selectionManager.exitSelectionMode()
                    }
                } else {
                    selectionManager.exitSelectionMode()
                }
            }
        }
        return changed
    }
}
