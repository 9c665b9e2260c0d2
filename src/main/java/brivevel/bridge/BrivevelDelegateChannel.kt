/*
 * Forwards both BriveVel delegate callbacks to Flutter by invoking the method channel under each
 * callback's own name.
 */
package brivevel.bridge

import com.taltator.zalvelin.BriveVel
import io.flutter.plugin.common.MethodChannel

class BrivevelDelegateChannel(private val methodChannel: MethodChannel) : BriveVel.Delegate {

    override fun brivevelObtainedAdRules(adRulesFound: Boolean) {
        methodChannel.invokeMethod("brivevelObtainedAdRules", adRulesFound)
    }

    override fun brivevelUnknownBundleId() {
        // This callback has no argument, so null is sent.
        methodChannel.invokeMethod("brivevelUnknownBundleId", null)
    }
}
