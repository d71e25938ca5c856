package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** A main-menu row: tapping it makes [screen] the start screen and re-creates the activity on it. */
fun SettingsEntry(context: ComponentActivity, label: String, screen: Screen, composer: Composer, changed: Int) =
    composer.compose {
        TextButton(onClick = {
            LocalizationUtils.setStartScreen(screen)
            context.finish()
            context.startActivity(context.intent)
        }, modifier = Modifier.fillMaxWidth()) { Text(label) }
    }
