package app.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Opens the file picker with the given file name or type. */
class BackupAction(private val launcher: ManagedActivityResultLauncher<String, *>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when(kind) {
            0 -> {
                // The name holds the day, month, four-digit year, hour and minute, so two backups
                // made within the same minute get the same suggested name.
                val timestamp: String =
                    LocalDateTime.now()
                        .format(DateTimeFormatter.ofPattern("ddMMyyyy_HHmm"))
                launcher.launch("backup_" + timestamp + ".lybfgbak")
            }
            else -> launcher.launch("*/*")
        }
    }
}
