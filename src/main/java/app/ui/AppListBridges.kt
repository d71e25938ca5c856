@file:JvmName("AppListBridges")

package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.Locale

// Compose calls that Java cannot name (mangled or value-class parameters), for AppListScreen.java.

@Composable
fun scaffold(topBar: @Composable () -> Unit, bottomBar: @Composable () -> Unit, content: @Composable (PaddingValues) -> Unit) =
    Scaffold(topBar = topBar, bottomBar = bottomBar, content = content)

fun padding(modifier: Modifier, horizontal: Int, vertical: Int) = modifier.padding(horizontal.dp, vertical.dp)

fun clickable(modifier: Modifier, onClick: () -> Unit) = modifier.clickable(onClick = onClick)

/** Card colours over the theme's surface variant at half opacity. */
@Composable
fun translucentCardColors(): CardColors = CardDefaults.cardColors(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f))

/** Installed apps by label, ignoring case. */
fun byLabel(): Comparator<Any?> = compareBy { (it as LabelPair).first.lowercase(Locale.ROOT) }

/** Apps that have a config entry first. */
fun configuredFirst(config: DriverConfig): Comparator<Any?> =
    compareByDescending { app -> config.entries.any { it.key.lowercase(Locale.ROOT) == (app as LabelPair).second.lowercase(Locale.ROOT) } }
