package brivevel.bridge

import com.taltator.zalvelin.BriveVel
import wc.i_2

/**
 * No payload exists for this callback, so null is passed as the argument.
 */
class BrivevelDelegateChannel(private val methodChannel: i_2) : BriveVel.Delegate {

    override fun brivevelObtainedAdRules(adRulesFound: Boolean) {
        methodChannel.c("brivevelObtainedAdRules", adRulesFound)
    }

    override fun brivevelUnknownBundleId() {
        methodChannel.c("brivevelUnknownBundleId", null)
    }
}
