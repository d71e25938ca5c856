/*
 * Each time the value input field's text changes, this handler stores the text only if it is all
 * digits, parses the stored text into valueState, and clamps it to the range for its variant. It
 * then recomputes a result with StateFactory.computeResult. Variants 0 and 1 write that result to
 * resultState. Variants 2 and above write it to secondState and use -1 for an empty or unparsable
 * field. Each variant passes the parsed value to computeResult at a different argument position.
 */
package app.ui

import android.text.TextUtils
import androidx.compose.runtime.MutableState
import app.state.StateFactory

/**
 * Обрабатывает изменения в полях ввода значений.
 */
class ValueFieldHandler(
    private val textState: MutableState<String>,
    private val valueState: MutableState<Int>,
    private val secondState: MutableState<Int>,
    private val resultState: MutableState<Int>,
    private val thirdState: MutableState<Int>,
    private val baseState: MutableState<Int>,
    private val fourthState: MutableState<Int>,
    // Вариант проверки: 0, 1, 2 или любой другой
    private val variant: Int
) : (String) -> Unit {

    override fun invoke(text: String) {
        when (variant) {
            0 -> { // Валидация 0..1000
                // Text with a non-digit, such as "-5" or "1a", is dropped, so textState keeps the
                // last accepted text and parsing below reuses it. Empty text passes this check.
                if (TextUtils.isDigitsOnly(text)) {
                    textState.value = text
                }
                try {
                    // Digits beyond Int's range count as its largest value, so the clamp below applies.
                    valueState.value = textState.value.toBigInteger().min(Int.MAX_VALUE.toBigInteger()).toInt()
                } catch (e: Exception) {
                    // Used when textState cannot be parsed, such as when it is empty; the
                    // empty-text check below then turns an empty input into 0.
                    valueState.value = 60
                }
                if (text == "") valueState.value = 0
                // For example, "2500" becomes 1000, and the text is rewritten so the field shows
                // the clamped value.
                if (valueState.value > 1000) {
                    valueState.value = 1000
                    textState.value = "1000"
                }
                valueState.value = Math.abs(valueState.value)
                secondState.value = Math.abs(secondState.value)
                // The clamped value goes in the first argument position and secondState in the
                // second; variant 1 swaps these two.
                resultState.value = StateFactory.computeResult(
                    valueState.value,
                    secondState.value,
                    baseState.value,
                    thirdState.value,
                    fourthState.value
                )
            }

            1 -> { // Валидация 0..5
                if (TextUtils.isDigitsOnly(text)) textState.value = text
                try {
                    // Digits beyond Int's range count as its largest value, so the clamp below applies.
                    valueState.value = textState.value.toBigInteger().min(Int.MAX_VALUE.toBigInteger()).toInt()
                } catch (e: Exception) {
                    // This variant has no empty-text check, so an empty field falls through to
                    // this fallback of 1.
                    valueState.value = 1
                }
                secondState.value = Math.abs(secondState.value)
                valueState.value = Math.abs(valueState.value)
                if (valueState.value > 5) {
                    valueState.value = 5
                    textState.value = "5"
                }
                // Here secondState is the first argument and the value is the second.
                resultState.value = StateFactory.computeResult(
                    secondState.value,
                    valueState.value,
                    baseState.value,
                    thirdState.value,
                    fourthState.value
                )
            }

            2 -> { // Валидация 0..120, пустое или неверное значение даёт -1
                if (TextUtils.isDigitsOnly(text)) {
                    textState.value = text
                }
                try {
                    // toInt throws on empty text or on digits beyond Int's range, such as
                    // "99999999999"; both cases give -1 and a cleared field.
                    valueState.value = textState.value.toInt()
                } catch (e: Exception) {
                    valueState.value = -1
                    textState.value = ""
                }
                if (valueState.value > 120) {
                    valueState.value = 120
                    textState.value = "120"
                }
                if (valueState.value < 0) {
                    valueState.value = -1
                    textState.value = ""
                }
                // -1 is the marker for no value, even if a parse reached this point.
                if (textState.value == "") valueState.value = -1
                // The result goes to secondState; the value is the fifth argument here but the
                // fourth in the other variant.
                secondState.value = StateFactory.computeResult(
                    resultState.value,
                    thirdState.value,
                    baseState.value,
                    fourthState.value,
                    valueState.value
                )
            }

            else -> { // Валидация 0..100, пустое или неверное значение даёт -1
                if (TextUtils.isDigitsOnly(text)) {
                    textState.value = text
                }
                try {
                    valueState.value = textState.value.toInt()
                } catch (e: Exception) {
                    valueState.value = -1
                    textState.value = ""
                }
                // These checks run in the opposite order from variant 2, but any parsed value ends
                // up either -1 or in 0..100 either way.
                if (valueState.value < 0) {
                    valueState.value = -1
                    textState.value = ""
                }
                if (valueState.value > 100) {
                    valueState.value = 100
                    textState.value = "100"
                }
                if (textState.value == "") valueState.value = -1
                secondState.value = StateFactory.computeResult(
                    resultState.value,
                    thirdState.value,
                    baseState.value,
                    valueState.value,
                    fourthState.value
                )
            }
        }
    }
}
