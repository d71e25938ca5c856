// Stand-in for the app's native library class (libframegen), which talks to the phone's GPU driver, a device.
// It gives plain answers that let the code run: no GPU is found here, unless a test sets a GPU major.
package com.lybxlpsv.framegen

class framegen {
    companion object {
        fun VkDump() {}

        fun GlDumpStr(): String = "OpenGL ES: no GPU driver on this host"

        fun VkDumpStr(): String = "Vulkan: no GPU driver on this host"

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
