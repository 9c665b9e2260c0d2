// Stand-in for Flutter's MethodChannel, BinaryMessenger and StandardMessageCodec (embedding not served).
package io.flutter.plugin.common

/**
 * The engine's side of every channel. Arguments travel already decoded, so no codec runs here.
 */
interface BinaryMessenger {
    /** A call from the platform side to Flutter on [channel]. */
    fun send(channel: String, call: MethodCall)

    /** Where the engine delivers Flutter's calls on [channel]; null removes the handler. */
    fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?)
}

class StandardMessageCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = StandardMessageCodec()
    }
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) = messenger.setMessageHandler(name, handler)

    fun invokeMethod(method: String, arguments: Any?) = messenger.send(name, MethodCall(method, arguments))
}
