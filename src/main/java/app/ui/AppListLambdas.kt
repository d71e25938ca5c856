package app.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

/** The App Select screen's top bar. */
object AppListLambdas {
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmField
    val topBar: @Composable () -> Unit = { TopAppBar(title = { Text(LocalizationUtils.localize("app_select", "App Select")) }) }
}

/** The search field's slots. */
object InputFieldSlots {
    val placeholder: @Composable () -> Unit = { Text(LocalizationUtils.localize("search", "Search")) }
    val leadingIcon: @Composable () -> Unit = { Icon(Icons.Filled.Search, null) }
}
