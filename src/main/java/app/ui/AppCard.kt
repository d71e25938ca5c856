package app.ui

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.widget.ComposeHelpers
import java.util.Locale

/**
 * Card row showing an icon, label above packageName, and a gear marker when the config has an entry
 * for packageName.
 */
class AppCard(
    private val packageName: String,
    private val composeFlags: Int,
    private val config: DriverConfig,
    private val packageManager: PackageManager,
    private val label: String
) : Function3<ColumnScope, Composer, Int, Unit> {

    override operator fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) = composer.compose { Content() }

    @Composable
    private fun Content() {

        Row(
            modifier = Modifier
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val cachedIcons = AppListScreen.iconCache
            // Seeding from iconCache by packageName shows a cached icon on the first frame, and the
            // loader then returns without reloading. Keyed on packageName, so a card handed another
            // app starts again from that app's cached icon or none.
            val iconState: MutableState<Any?> = remember(packageName) {
                mutableStateOf(cachedIcons[packageName])
            }

            // Keyed on packageName: the load restarts when the package changes and is cancelled when
            // the card leaves composition.
            LaunchedEffect(packageName) {
                val loader = AppIconStateLoader(packageManager, packageName)
                loader(iconState)
            }

            val entries = config.entries
            // Locale.ROOT keeps the case-insensitive match independent of the device locale.
            val hasEntry = entries.any { it.key.lowercase(Locale.ROOT) == packageName.lowercase(Locale.ROOT) }

            // The drawable stays null until the icon has loaded.
            ComposeHelpers.DrawableImage(
                iconState.value as Drawable?,
                null,
                Modifier.size(48.dp)
            )

            Spacer(Modifier.width(16.dp))

            // weight(1f) takes the remaining width, which keeps the gear marker pinned at the
            // row's end.
            Column(Modifier.weight(1f)) {
                Text(
                    label,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    packageName,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            if (hasEntry) {
                Text(
                    "⚙️",
                    Modifier.padding(start = 8.dp),
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}
