package com.lybxlpsv.framegen

import app.core.Constants
import org.junit.rules.ExternalResource
import server.LocalServer
import server.RefusingLicenseServer
import java.net.ServerSocket
import java.nio.file.Files

/** The local server stand-in on a free port, serving [files] (path to text) from a temporary folder; the app points at it. */
fun startServer(files: Map<String, String>): LocalServer {
    val dir = Files.createTempDirectory("server")
    for ((path, text) in files) {
        val file = dir.resolve(path)
        Files.createDirectories(file.parent)
        Files.writeString(file, text)
    }
    return LocalServer.start(dir, 0).also { System.setProperty(Constants.SERVER_PROPERTY, it.baseUrl()) }
}

/** The refusing licence server for a test's length, answering after [delayMillis]; the app points at it meanwhile. */
class LicenceServerRule(private val delayMillis: Long) : ExternalResource() {
    lateinit var server: RefusingLicenseServer
        private set

    override fun before() {
        server = RefusingLicenseServer.start(0, delayMillis)
        System.setProperty(Constants.SERVER_PROPERTY, server.baseUrl())
    }

    override fun after() {
        System.clearProperty(Constants.SERVER_PROPERTY)
        server.stop()
    }
}

/** Points the app at a local port on which nothing answers. */
fun pointAtDeadServer() {
    val port = ServerSocket(0).use { it.localPort }
    System.setProperty(Constants.SERVER_PROPERTY, "http://127.0.0.1:$port")
}

/** The server's version file of a channel ("dl" or "dl_exp"): the app and module versions. */
fun versionFile(channel: String, app: String, hook: String) = "framegen/$channel/version.php" to "app=$app\nhook=$hook\n"

/** A language list with German (main and option files) and French, and German's strings. */
val languageFiles = mapOf(
    "wiki/localization/index.json" to """[
        {"filename": "de.json", "shortName": "de", "name": "Deutsch", "type": "main"},
        {"filename": "de_option.json", "shortName": "de", "name": "Deutsch", "type": "option"},
        {"filename": "fr.json", "shortName": "fr", "name": "Français", "type": "main"},
        {"filename": "it_option.json", "shortName": "it", "name": "Italiano", "type": "option"}
    ]""",
    "wiki/localization/de.json" to """{"language_select": "Sprachen", "check_for_updates": "Nach Updates suchen"}""",
    "wiki/localization/de_option.json" to """{"language_select": "Sprache (Option)", "main_menu_tools": "Werkzeuge"}""",
)
