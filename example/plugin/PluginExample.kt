package net.daltevia.brivevel_flutter_plugin

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Runs the calls file named by -Dcalls (default example/plugin/calls.txt) through the plug-in,
 * as the Flutter engine would, printing each reply and everything sent back to Flutter.
 */
@RunWith(RobolectricTestRunner::class)
class PluginExample {
    @Test
    fun run() {
        val file = System.getProperty("calls", "example/plugin/calls.txt")
        println("calls from $file")
        val host = FlutterHost().start()
        File(file).forEachLine { host.line(it) }
    }
}
