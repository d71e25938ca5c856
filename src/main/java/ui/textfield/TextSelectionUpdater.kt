package ui.textfield

import functions.Callback3
import helpers.ComposeHelpers
import input.OffsetMap
import input.TextValue
import kotlin.jvm.internal.Lambda
import selection.SelectionManager
import text.TextRanges

class TextSelectionUpdater(
    @JvmField val offsetMapping: OffsetMap,
    @JvmField val singleLine: Boolean,
    @JvmField val value: TextValue,
    @JvmField val undoManager: SelectionManager,
    @JvmField val textFieldState: TextFieldState,
) : Lambda<Any?>(3), Callback3 {

    /**
     * Applies the selection [first]..[second]. Unless [third] is `true`, both offsets are first
     * mapped back to the original text. Returns whether a new value was sent.
     */
    override fun call(first: Any?, second: Any?, third: Any?): Any? {
        val rawStart = (first as Number).toInt()
        val rawEnd = (second as Number).toInt()
        val isFromSource = third as Boolean

        // When the offsets are already in the original text, they are used unmapped.
        val start = if (isFromSource) {
            rawStart
        } else {
            offsetMapping.toOriginal(rawStart)
        }
        val end = if (isFromSource) {
            rawEnd
        } else {
            offsetMapping.toOriginal(rawEnd)
        }

        var changed = false
        // Selection is applied only when singleLine is set. Otherwise nothing is sent and false is
        // returned.
        if (singleLine) {
            val v = value

            val vb = v.selection
            // If the selection is unchanged, nothing is sent and the handles are untouched.
            if (start != (vb shr 32).toInt() || end != TextRanges.end(vb)) {
                // Reversed ranges are allowed. For start 5 and end 2, the bounds checked are 2 and
                // 5, and the range is sent as 5..2.
                val min = if (start > end) end else start
                val none = SelectionHandleMode.None
                if (min >= 0) {
                    val max = if (start < end) end else start
                    val text = v.annotatedText
                    if (max <= text.length) {
                        // Only a non-collapsed range from mapped offsets enters selection mode.
                        // Anything else hides the toolbar and clears the handles.
                        if (!isFromSource && start != end) {
                            undoManager.enterSelectionMode(true)
                        } else {
                            undoManager.updateFloatingToolbar(false)
                            undoManager.setHandleState(none)
                        }
                        val selection = TextValue(
                            text,
                            ComposeHelpers.textRange(
                                start,
                                end
                            ),
                            null
                        )
                        textFieldState.onValueChange.invoke(selection)
                        changed = true
                    } else {
                        // A range past the text end is dropped, leaving the value unchanged.
                        undoManager.updateFloatingToolbar(false)
                        undoManager.setHandleState(none)
                    }
                } else {
                    undoManager.updateFloatingToolbar(false)
                    undoManager.setHandleState(none)
                }
            }
        }
        return changed
    }
}
