/*
 * Draws the entries of one settings card as Compose content. Each entry pairs a localized label
 * with the Screen it opens, and kind picks which set of entries is shown. When Compose reports no
 * change and can skip, the whole group is passed over without calling any entry.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

/** Entries of one settings card group; [kind] selects which group is shown. */
class SettingsCardGroupContent(
    private val context: ComponentActivity,
    private val kind: Int,
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Nothing changed and the composer may skip: jump over this group
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Kind 0 shows two entries, kind 1 and kind 2 show three each, and any other kind shows
        // four.
        when (kind) {
            0 -> {
                // Each label comes from localize with a key and an English text. All calls pass
                // the same composer and the flag 392.
                SettingsEntry(context, LocalizationUtils.localize("app_select", "App Select"), Screen.GLAppSelect, composer, 392)
                SettingsEntry(context, LocalizationUtils.localize("global_settings", "Global Settings"), Screen.GLGlobalSettings, composer, 392)
            }
            1 -> {
                SettingsEntry(context, LocalizationUtils.localize("settings_title", "Settings"), Screen.Settings, composer, 392)
                SettingsEntry(context, LocalizationUtils.localize("custom_preset", "Custom Preset"), Screen.PresetList, composer, 392)
                SettingsEntry(context, LocalizationUtils.localize("lybfg_daemon", "lybFG Daemon"), Screen.DaemonLauncher, composer, 392)
            }
            2 -> {
                SettingsEntry(context, LocalizationUtils.localize("accounts", "Accounts"), Screen.Accounts, composer, 392)
                SettingsEntry(context, LocalizationUtils.localize("license", "License"), Screen.License, composer, 392)
                // This one entry joins two localized words with "/", giving "Backup/Restore" from
                // the English texts.
                SettingsEntry(context, LocalizationUtils.localize("backup", "Backup") + "/" + LocalizationUtils.localize("restore", "Restore"), Screen.BackupRestore, composer, 392)
            }
            else -> {
                // Every kind other than 0, 1 or 2 lands here, so an unknown kind still shows this
                // group.
                SettingsEntry(context, LocalizationUtils.localize("main_menu_tools", "Tools"), Screen.Tools, composer, 392)
                SettingsEntry(context, LocalizationUtils.localize("guides_and_information", "Guides and Information"), Screen.GuideInfo, composer, 392)
                SettingsEntry(context, LocalizationUtils.localize("check_for_updates", "Check for Updates"), Screen.CheckForUpdates, composer, 392)
                SettingsEntry(context, LocalizationUtils.localize("language_select", "Languages"), Screen.Localization, composer, 392)
            }
        }
    }
}
