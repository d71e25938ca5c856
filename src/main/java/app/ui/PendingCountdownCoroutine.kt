package app.ui

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

/**
 * Lowers the count by one each second until it reaches zero. A start of zero or below returns at
 * once.
 */
suspend fun pendingCountdown(countState: MutableIntState) {
    while (countState.intValue > 0) {
        delay(1000L)
        countState.intValue = countState.intValue - 1
    }
}
