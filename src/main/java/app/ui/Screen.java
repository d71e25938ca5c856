/*
 * Lists the app's screens. ordinal() follows declaration order, so inserting or reordering
 * constants changes ordinals and values() indexes.
 */
package app.ui;

public enum Screen {
    FirstAgreement,
    InitialLoading,
    MainMenu,
    Settings,
    GLAppSelect,
    GLAppConfig,
    GLGlobalSettings,
    License,
    BackupRestore,
    OSSLicenses,
    WikiGuide,
    DaemonLauncher,
    ConfigGuideGL,
    UnssuportedGames,
    DriverCheck,
    Tools,
    wmsizehelper,
    Accounts,
    AccountsKey,
    GuideInfo,
    PresetList,
    PresetCreator,
    FirstTimeGuide,
    CheckForUpdates,
    Uninstall,
    Localization,
    Funsies,
    DisplayModeTester;
}
