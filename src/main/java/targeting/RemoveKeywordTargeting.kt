package targeting

import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation
import net.daltevia.brivevel_flutter_plugin.json.convertRawToAdNetwork

/**
 * The network is named as in convertRawToAdNetwork; another name throws IllegalArgumentException.
 */
class RemoveKeywordTargeting(private val network: String) : Operation {
    override fun execute(): CommandResult {
        BriveVel.removeAdNetworkForKeywordTargeting(convertRawToAdNetwork(network))
        return CommandResult.Success(null)
    }
}
