package net.daltevia.brivevel_flutter_plugin

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import io.flutter.plugin.platform.PlatformViewRegistry
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** An activity whose pause and resume the plug-in can observe, as a FlutterActivity's. */
class HostActivity : Activity(), LifecycleOwner {
    private val observers = mutableListOf<DefaultLifecycleObserver>()
    private var state = Lifecycle.State.INITIALIZED
    lateinit var content: FrameLayout

    override val lifecycle: Lifecycle = object : Lifecycle() {
        override fun addObserver(observer: LifecycleObserver) {
            (observer as? DefaultLifecycleObserver)?.let { observers.add(it) }
        }

        override fun removeObserver(observer: LifecycleObserver) {
            observers.remove(observer)
        }

        override val currentState get() = state
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = FrameLayout(this)
        setContentView(content)
    }

    override fun onResume() {
        super.onResume()
        state = Lifecycle.State.RESUMED
        observers.toList().forEach { it.onResume(this) }
    }

    override fun onPause() {
        super.onPause()
        state = Lifecycle.State.STARTED
        observers.toList().forEach { it.onPause(this) }
    }
}

/**
 * Plays the Flutter engine's part for the plug-in: it attaches it to the application and this
 * messenger, attaches a HostActivity, delivers method calls, creates and disposes platform views,
 * and prints every reply, every call the plug-in makes to Flutter and the SDK stand-in's log.
 */
class FlutterHost(private val out: (String) -> Unit = ::println) : BinaryMessenger, PlatformViewRegistry {
    val plugin = BrivevelFlutterPlugin()
    private val handlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()
    private val factories = mutableMapOf<String, PlatformViewFactory>()
    private val views = mutableMapOf<Int, PlatformView>()
    private val activity = Robolectric.buildActivity(HostActivity::class.java)

    /** Calls made to Flutter, as "channel method arguments". */
    val sent = mutableListOf<String>()

    fun start(): FlutterHost {
        val application = RuntimeEnvironment.getApplication()
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(application, this, this))
        activity.setup()
        plugin.onAttachedToActivity(ActivityPluginBinding(activity.get()))
        settle()
        return this
    }

    override fun send(channel: String, call: MethodCall) {
        sent.add("$channel ${call.method} ${call.arguments}")
        out("  -> $channel: ${call.method} ${call.arguments}")
    }

    override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    override fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory): Boolean {
        factories[viewTypeId] = factory
        return true
    }

    /** Sends one call to the plug-in's channel; the reply is "value", "error CODE: message", "not implemented" or "no reply". */
    fun call(method: String, arguments: Any?): String {
        out("$method ${arguments ?: ""}")
        var reply = "no reply"
        handlers.getValue(BrivevelFlutterPlugin.PLUGIN_CHANNEL_NAME).onMethodCall(
            MethodCall(method, arguments),
            object : MethodChannel.Result {
                override fun success(result: Any?) {
                    reply = "$result"
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    reply = "error $errorCode: $errorMessage"
                }

                override fun notImplemented() {
                    reply = "not implemented"
                }
            })
        out("  => $reply")
        settle()
        return reply
    }

    /** One line of a calls file: a method then its JSON arguments, or a host line starting with @. */
    fun line(text: String) {
        val parts = text.trim().split(Regex("\\s+"), limit = 2)
        val head = parts[0]
        if (head.isEmpty() || head.startsWith("#")) return
        if (!head.startsWith("@")) {
            call(head, parts.getOrNull(1)?.let { parse(it) })
            return
        }
        out(text.trim())
        when (head) {
            "@pause" -> activity.pause()
            "@resume" -> activity.resume()
            "@view" -> parts[1].split(Regex("\\s+"), limit = 2).let { createView(it[0].toInt(), parse(it[1])) }
            "@dispose" -> disposeView(parts[1].toInt())
        }
        settle()
        // The engine draws a frame with the views in it.
        activity.get().window.decorView.viewTreeObserver.dispatchOnDraw()
        views.keys.forEach { out("  ${describe(it)}") }
    }

    fun createView(id: Int, params: Any?): PlatformView {
        val view = factories.getValue(BrivevelFlutterPlugin.BANNER_VIEW_TYPE_ID).create(activity.get(), id, params)
        views[id] = view
        activity.get().content.addView(view.getView())
        return view
    }

    fun disposeView(id: Int) {
        // As the engine does: the view is disposed first, then taken out of the hierarchy.
        views.remove(id)?.let {
            val view = it.getView()
            it.dispose()
            activity.get().content.removeView(view)
        }
    }

    /** What a view shows: each banner in it, its size in dp and its gravity. */
    fun describe(id: Int): String {
        val root = views[id]?.getView() ?: return "no view $id"
        val density = root.resources.displayMetrics.density
        fun banners(view: View): List<String> = if (view.contentDescription != null) {
            val gravity = (view.layoutParams as? FrameLayout.LayoutParams)?.gravity ?: -1
            listOf("'${view.contentDescription}' ${(view.width / density).toInt()}x${(view.height / density).toInt()} dp" +
                if (gravity == -1) "" else " " + gravityName(gravity))
        } else (0 until ((view as? ViewGroup)?.childCount ?: 0)).flatMap { banners((view as ViewGroup).getChildAt(it)) }
        return "view $id ${views.getValue(id).javaClass.simpleName}: ${banners(root).ifEmpty { listOf("empty") }}"
    }

    private fun gravityName(gravity: Int): String {
        val horizontal = mapOf(Gravity.LEFT to "left", Gravity.CENTER_HORIZONTAL to "center", Gravity.RIGHT to "right")
        val vertical = mapOf(Gravity.TOP to "top", Gravity.CENTER_VERTICAL to "center", Gravity.BOTTOM to "bottom")
        return "${vertical[gravity and Gravity.VERTICAL_GRAVITY_MASK]}-${horizontal[gravity and Gravity.HORIZONTAL_GRAVITY_MASK]}"
    }

    /** Lets queued work (ad loads, layout) run, then prints what the SDK stand-in logged. */
    fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        ShadowLog.getLogsForTag("BriveVel").forEach { out("  sdk: ${it.msg}") }
        ShadowLog.clear()
    }

    companion object {
        /** JSON as Flutter's codec delivers it: maps, lists, whole numbers as Int. */
        fun parse(json: String): Any? = convert(JSONTokener(json).nextValue())

        private fun convert(value: Any?): Any? = when (value) {
            is JSONObject -> value.keys().asSequence().associateWith { convert(value.get(it)) }
            is JSONArray -> (0 until value.length()).map { convert(value.get(it)) }
            is Long -> if (value in Int.MIN_VALUE..Int.MAX_VALUE) value.toInt() else value
            JSONObject.NULL -> null
            else -> value
        }
    }
}
