/*
 * Inserts text as a text field semantics action. When editing is allowed, the given
 * AnnotatedString replaces the current selection and true is returned; otherwise false is returned
 * with no change. An active input session routes the edit through the state's edit processor and
 * the session. Without a session, the text of the captured originalValue is spliced by hand and
 * sent to onValueChange, with the cursor after the insertion.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package ui.textfield

import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.FinishComposingTextCommand
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Lambda

/** A text field's insertTextAtCursor semantics action: puts the text in place of the selection. */
class TextEditAction(
    @JvmField val readOnly: Boolean,
    @JvmField val allowEdit: Boolean,
    @JvmField val editState: LegacyTextFieldState,
    semanticsConfig: SemanticsPropertyReceiver,
    @JvmField val originalValue: TextFieldValue,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val textToInsert = p1 as AnnotatedString

        if (!readOnly && allowEdit) {
            val session = editState.inputSession
            val onValueChange = editState.onValueChange
            if (session != null) {
                // Composing text is finished first so the commit replaces the selection, not a
                // composing region; a cursor position of 1 leaves the cursor right after the
                // inserted text.
                val insertion = listOf<EditCommand>(FinishComposingTextCommand(), CommitTextCommand(textToInsert, 1))
                val newValue = editState.processor.apply(insertion)
                // The session receives the processed value, so the keyboard sees the same text as
                // the field.
                session.updateState(null, newValue)
                onValueChange.invoke(newValue)
            }
            // Tested separately from the session branch, but the two branches never both run.
            if (session == null) {
                val text = originalValue.annotatedString.text
                val selection = originalValue.selection
                val selStart = selection.start
                val selEnd = selection.end
                // A reversed selection, for example start 5 and end 2, throws here instead of
                // splicing.
                if (selEnd < selStart) {
                    throw IndexOutOfBoundsException("End index ($selEnd) is less than start index ($selStart).")
                }
                // For "hello world" with selection 6..11 and the insertion "there", this builds
                // "hello there".
                val replaced = StringBuilder()
                    .append(text, 0, selStart)
                    .append(textToInsert)
                    .append(text, selEnd, text.length)
                    .toString()
                // In that example the cursor lands at 6 + 5 = 11, right after the inserted text.
                val cursor = textToInsert.length + selStart

                // A collapsed range, so nothing stays selected after the insertion.
                val cursorRange = TextRange(cursor, cursor)
                onValueChange.invoke(TextFieldValue(replaced, cursorRange))
            }
            return true
        }
        return false
    }
}
