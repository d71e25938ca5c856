// Stand-in for the app's native library class (libframegen), which talks to the phone's GPU driver, a device.
// It gives plain answers that let the code run: no GPU is found here, unless a test sets a GPU major; the
// benchmark times a loop on this machine.
package com.lybxlpsv.framegen

class framegen {
    companion object {
        fun VkDump() {}

        fun GlDumpStr(): String = "OpenGL ES: no GPU driver on this host"

        fun VkDumpStr(): String = "Vulkan: no GPU driver on this host"

        /** The CPU benchmark: here a fixed count of integer steps on this machine, and the time they took. */
        fun run_bench(): String {
            val start = System.nanoTime()
            var x = 0L
            for (i in 0 until 50_000_000) x = x * 31 + i
            val ms = (System.nanoTime() - start) / 1_000_000
            return "50000000 steps in $ms ms (checksum ${x and 0xffff})"
        }

        private var gpuMajor = -1

        /** The GPU's major generation; -1 means none was detected. */
        fun getGPUMajor(): Int = gpuMajor

        /** For tests only: the GPU major that [getGPUMajor] answers. */
        fun setGPUMajorForTest(major: Int) {
            gpuMajor = major
        }

        /** The GPU's id and memory as "gpuid;gmem"; "0;0" here, where no GPU is found. */
        fun getGPU(): String = "0;0"
    }
}
