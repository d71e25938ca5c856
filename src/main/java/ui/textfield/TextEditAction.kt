package ui.textfield

import helpers.ComposeHelpers
import input.CommitText
import input.EditCommand
import input.FinishComposing
import input.TextValue
import kotlin.jvm.internal.Lambda
import semantics.SemanticsConfig
import text.AnnotatedText
import text.TextRanges

class TextEditAction(
    @JvmField val readOnly: Boolean,
    @JvmField val allowEdit: Boolean,
    @JvmField val editState: TextFieldState,
    semanticsConfig: SemanticsConfig,
    @JvmField val originalValue: TextValue,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val textToInsert = p1 as AnnotatedText

        // When the field is read-only or editing is disallowed, nothing changes and false is
        // returned.
        if (!readOnly && allowEdit) {
            val inputSession = editState
            val session = inputSession.inputSession
            val onValueChange = inputSession.onValueChange
            if (session != null) {
                // The composition is finished before the commit, so the insert replaces the
                // selection rather than any composing text. A cursor position of 1 places the
                // cursor after the inserted text.
                val insertion = listOf<EditCommand>(FinishComposing(), CommitText(textToInsert, 1))
                val newValue = inputSession.processor.apply(insertion)
                session.updateState(null, newValue)
                onValueChange.invoke(newValue)
            }
            // With no active input session, the text is spliced directly into the original value.
            if (session == null) {
                val originalCurrentValue = originalValue
                val text = originalCurrentValue.annotatedText.text
                val selection = originalCurrentValue.selection
                // The selection start sits in the upper 32 bits of the packed range.
                val selStart = (selection shr 32).toInt()
                val selEnd = TextRanges.end(selection)
                // A reversed selection is rejected here instead of producing a malformed splice.
                if (selEnd < selStart) {
                    throw IndexOutOfBoundsException("End index ($selEnd) is less than start index ($selStart).")
                }
                val replaced = StringBuilder()
                    .append(text, 0, selStart)
                    .append(textToInsert)
                    .append(text, selEnd, text.length)
                    .toString()
                // The cursor lands after the insert. For "hello" with selection 1..3 and insert
                // "XY", the result is "hXYlo" with the cursor at 3.
                val cursor = textToInsert.length + selStart

                val cursorRange = ComposeHelpers.textRange(cursor, cursor)
                onValueChange.invoke(TextValue(replaced, cursorRange, 4))
            }
            return true
        }
        return false
    }
}
