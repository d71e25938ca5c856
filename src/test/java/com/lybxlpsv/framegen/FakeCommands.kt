package com.lybxlpsv.framegen

import java.io.File
import java.nio.file.Files

/**
 * Device commands for the shell stand-in: a folder put first on its PATH, whose commands log their
 * arguments to [log] and print the text a test gives them.
 */
class FakeCommands(vararg names: String) {
    val dir: File = Files.createTempDirectory("commands").toFile()
    val log = File(dir, "log.txt")

    init {
        for (name in names) {
            val script = File(dir, name)
            script.writeText("#!/bin/sh\necho \"$name \$*\" >> '${log.path}'\ncat '${dir.path}/$name.out' 2>/dev/null\n")
            script.setExecutable(true)
        }
        System.setProperty("shell.path", dir.path)
    }

    /** What [name] prints from now on. */
    fun output(name: String, text: String) = File(dir, "$name.out").writeText(text)

    fun logged(): List<String> = if (log.isFile) log.readLines() else emptyList()
}
