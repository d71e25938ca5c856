@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.settings.ui

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.ui.compose

/** Bridge to material3's Text, whose JVM name is mangled, for callers that hold the composer. */
object TextWidget {
    /**
     * Text with its arguments as the compiled call passes them (colours and text units packed in
     * longs): bit n of [default] set leaves argument n (the text is 0) at Text's default. The
     * changed masks only let Text skip, so they are not needed here.
     */
    @JvmStatic
    fun render(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, default: Int,
    ) {
        fun given(n: Int) = default and (1 shl n) == 0
        fun unit(n: Int, packed: Long) = if (given(n)) TextUnit(packed) else TextUnit.Unspecified
        composer.compose {
            Text(
                text, modifier.takeIf { given(1) } ?: Modifier, if (given(2)) Color(color.toULong()) else Color.Unspecified,
                unit(3, fontSize), fontStyle.takeIf { given(4) }, fontWeight.takeIf { given(5) }, fontFamily.takeIf { given(6) },
                unit(7, letterSpacing), textDecoration.takeIf { given(8) }, textAlign.takeIf { given(9) }, unit(10, lineHeight),
                if (given(11)) TextOverflow(overflow) else TextOverflow.Clip, !given(12) || softWrap,
                if (given(13)) maxLines else Int.MAX_VALUE, if (given(14)) minLines else 1, onTextLayout.takeIf { given(15) },
                style.takeIf { given(16) } ?: LocalTextStyle.current,
            )
        }
    }
}
