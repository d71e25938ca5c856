package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A screen's title line, as the app's screens head their columns. */
@Composable
fun ScreenTitle(title: String) {
    Text(title, Modifier.fillMaxWidth().padding(vertical = 10.dp), fontSize = 24.sp, textAlign = TextAlign.Center)
}
