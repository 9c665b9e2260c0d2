/*
 * Connects a Flutter method channel to the BriveVel SDK on Android. When the engine attaches, the
 * plugin creates one channel, the listeners that report back over it, a banner platform-view
 * factory, and the consent and placement state that later calls share. onMethodCall matches each
 * incoming call by name and casts its argument to the type that call expects. It then wraps the
 * argument in an Operation and replies with the Operation's CommandResult, either as a success or
 * as a "PLUGIN_ERROR" error. Activity callbacks keep a lifecycle observer on the current activity,
 * and it forwards pause and resume to BriveVel only after a successful "init".
 */
package net.daltevia.brivevel_flutter_plugin

import android.app.Activity
import android.app.Application
import androidx.annotation.NonNull
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.taltator.zalvelin.BriveVel
import com.taltator.zalvelin.NonIABConsent
import com.taltator.zalvelin.internal.PluginVersioningTool
import brivevel.bridge.BrivevelDelegateChannel
import brivevel.bridge.BrivevelImpressionChannel
import brivevel.bridge.BrivevelStatisticsChannel
import brivevel.bridge.AdEventListener
import app.banner.view.BannerViewFactory
import common.ConsentListener
import common.ConsentParameters
import common.LifecycleUtils
import common.PlacementRegistry
import common.VendorConsentListener
import command.CommandResult
import command.Operation
import banner.CreateBannerCache
import banner.CreateBannerPlacement
import banner.CreateMultiSizePlacement
import banner.DestroyBannerCache
import banner.SetCollapsibleBannerOptions
import settings.ConfigureDebugScreen
import settings.DisableDebugScreen
import settings.EnableDebugScreen
import settings.MuteVideoAds
import settings.SetIsChildDirected
import settings.SetLogLevel
import settings.SetPublisherProvidedId
import consent.EditConsent
import consent.IsConsentOptIn
import consent.ReloadConsent
import consent.ShowConsentIfNeeded
import consent.ShowConsentIfNeededOrRejected
import configuration.ConfigurationBuilder
import configuration.ConfigurationCreator
import configuration.ConfigurationOperation
import device.FittingBannerSizesLandscape
import device.FittingBannerSizesPortrait
import device.IsTablet
import device.MaximumBannerSizeLandscape
import device.MaximumBannerSizePortrait
import targeting.AddKeywordTargeting
import targeting.RemoveKeywordTargeting
import targeting.SetContentTargetingUrl
import targeting.SetContentTargetingUrlsForPlacement
import targeting.SetTargetingInfo
import targeting.SetTargetingInfoForPlacement
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Bridges the Flutter method channel to BriveVel. Each method name maps to an Operation whose
 * CommandResult becomes the reply. It also forwards activity pause and resume to BriveVel once init
 * has succeeded.
 */
class BrivevelFlutterPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    /**
     * The current activity, or null when none is attached. It is passed as it stands to the
     * consent, configuration and init operations, so they receive null if a call arrives while no
     * activity is attached. A null value also makes pauseBrivevel and resumeBrivevel return
     * without doing anything.
     */
    private var activity: Activity? = null
    /**
     * Set on engine attach only if the application context is an Application, otherwise null, and
     * cleared on engine detach. The configuration code, the banner size queries and isTablet
     * receive whatever value it holds.
     */
    private var application: Application? = null
    /**
     * Event listener built on the plugin channel. It goes to the banner view factory and to the
     * fullscreen, banner placement, rewarded and app open create calls, but not to
     * createMultiSizePlacement.
     */
    private lateinit var listener: AdEventListener
    /**
     * Passed to every placement create call, including createMultiSizePlacement.
     */
    private lateinit var statisticsListener: BrivevelStatisticsChannel
    /**
     * Passed to the same create calls as the statistics listener.
     */
    private lateinit var impressionListener: BrivevelImpressionChannel
    /**
     * Used only by init, through ConfigurationBuilder; reconfigure does not receive it.
     */
    private lateinit var delegate: BrivevelDelegateChannel
    /**
     * Only handed to configurationCreator; no method call uses it directly.
     */
    private lateinit var consentListener: ConsentListener
    /**
     * Wraps the same consentParameters instance that the consent calls receive.
     */
    private lateinit var vendorConsentListener: VendorConsentListener
    /**
     * One instance, created on engine attach, reaches vendorConsentListener, configurationCreator
     * and each consent call, so all of them work on the same object.
     */
    private lateinit var consentParameters: ConsentParameters
    /**
     * Shared by init, through ConfigurationBuilder, and by reconfigure, through
     * ConfigurationOperation.
     */
    private lateinit var configurationCreator: ConfigurationCreator
    /**
     * Built once per engine attach and reused for every activity. Adding and removing this same
     * instance is what lets an activity detach undo the earlier attach.
     */
    private lateinit var lifecycleObserver: DefaultLifecycleObserver
    // Set from the init result; activity pause/resume is only forwarded to BriveVel once this is true
    private var started = false
    /**
     * A single registry, created along with the plugin object, is shared by the banner view
     * factory and by every placement, cache, collapsible option and per-placement targeting call,
     * so they all work on the same placement state.
     */
    private val placementRegistry = PlacementRegistry(
        mutableListOf(),
        mutableListOf(),
        mutableMapOf(),
        mutableMapOf(),
        mutableListOf(),
        mutableListOf(),
        mutableListOf()
    )

    /**
     * Turns the raw call argument into a String-keyed map for init and reconfigure. An argument
     * that is not a Map becomes an empty map rather than an error, so a missing or malformed
     * configuration still reaches the builder.
     */
    private fun argumentsToMap(arguments: Any): Map<String, Any?> {
        val mapArguments = arguments as? Map<*, *> ?: return emptyMap()
        // Entries whose key is not a String are dropped instead of failing the call, while null
        // values are kept. For example, {"a" to 1, 2 to "b"} becomes {"a" to 1}.
        return mapArguments.mapNotNull {
            (it.key as? String)?.to(it.value)
        }.toMap()
    }

    /**
     * onAttachedToActivity adds this observer to the activity lifecycle. Each callback first runs
     * the default implementation and then calls the gated helper. As a result, pause and resume
     * events that arrive before init succeeds, or while no activity is set, are dropped.
     */
    private fun createDefaultLifecycleObserver(): DefaultLifecycleObserver {
        return object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                pauseBrivevel()
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                resumeBrivevel()
            }
        }
    }

    /**
     * Runs the operation synchronously and replies once. Success sends its value unchanged, and
     * Failure sends code "PLUGIN_ERROR" with the exception message, which may be null, and no
     * details. Exceptions thrown by execute itself are not caught here; they reach the catch in
     * onMethodCall, which replies with the same code.
     */
    private fun sendResult(operation: Operation, result: Result) {
        when (val commandResult = operation.execute()) {
            is CommandResult.Success -> result.success(commandResult.value)
            is CommandResult.Failure -> result.error(
                "PLUGIN_ERROR", commandResult.exception.message,
                null
            )
        }
    }

    /**
     * Handles "init" by converting the arguments with argumentsToMap and building a configuration
     * from them together with the current application, activity, configurationCreator and
     * delegate.
     */
    private fun initialize(call: MethodCall, result: Result) {
        val parameters = argumentsToMap(call.arguments)
        val builder =
            ConfigurationBuilder(parameters, application, configurationCreator, activity, delegate)
        // Runs the builder directly instead of through sendResult, because a success must also
        // update started and resume BriveVel before the reply goes out.
        when (val commandResult = builder.execute()) {
            is CommandResult.Success -> {
                // Only a Boolean true opens the pause and resume gate; false, null or any other
                // value such as "ok" leaves started false. A later successful init that returns
                // false closes the gate again.
                started = commandResult.value == true
                // Records the Flutter plugin name and this plugin's version with BriveVel on every
                // successful init, before the reply is sent.
                PluginVersioningTool.appendPluginInformation(
                    PluginVersioningTool.PluginName.Flutter,
                    "1.0.0-alpha.7"
                )
                // The observer may already have seen this activity resume while started was still
                // false, and it would have dropped that event. Resume is therefore forwarded once
                // here, and this call does nothing if there is no activity or if started stayed
                // false.
                resumeBrivevel()
                // The builder's value goes back to Dart unchanged, whether or not it was true.
                result.success(commandResult.value)
            }
            is CommandResult.Failure -> result.error(
                "PLUGIN_ERROR",
                commandResult.exception.message, null
            )
        }
    }

    /**
     * Forwards a pause for the current activity. It returns early when no activity is attached,
     * and also before a successful init.
     */
    private fun pauseBrivevel() {
        val currentActivity = activity ?: return
        if (!started) {
            return
        }
        BriveVel.onActivityPause(currentActivity)
    }

    /**
     * Called by the lifecycle observer and right after a successful init. It applies the same two
     * checks as pauseBrivevel, in the same order.
     */
    private fun resumeBrivevel() {
        val currentActivity = activity ?: return
        if (!started) {
            return
        }
        BriveVel.onActivityResume(currentActivity)
    }

    /**
     * Handles "reconfigure" with the same argument conversion as init, but it replies through
     * sendResult. It never changes started, never resumes BriveVel and does not receive the
     * application or delegate.
     */
    private fun reconfigure(call: MethodCall, result: Result) {
        val parameters = argumentsToMap(call.arguments)
        val operation = ConfigurationOperation(parameters, configurationCreator, activity)
        sendResult(operation, result)
    }

    /**
     * Runs before any method call can arrive and before the activity callbacks, so the lateinit
     * fields and the observer are set by the time they are used.
     */
    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        application = flutterPluginBinding.applicationContext as? Application
        // The name must match the one the Dart side uses. This one channel carries incoming calls
        // as well as the messages the listeners send out.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, PLUGIN_CHANNEL_NAME)
        // Registering this object routes every call on the channel to onMethodCall.
        channel.setMethodCallHandler(this)
        // Every listener gets the same channel, so events from all of them reach Dart on the
        // plugin's channel.
        listener = AdEventListener(channel)
        statisticsListener = BrivevelStatisticsChannel(channel)
        impressionListener = BrivevelImpressionChannel(channel)
        consentListener = ConsentListener(channel)
        delegate = BrivevelDelegateChannel(channel)
        // Created per engine attach. onAttachedToActivity adds it to a lifecycle, and Flutter
        // calls that method only after this one.
        lifecycleObserver = createDefaultLifecycleObserver()
        // The factory receives the plugin's registry and event listener, so banner views work with
        // the same placement state and listener as the method calls.
        val bannerViewFactory = BannerViewFactory(
            messenger = flutterPluginBinding.binaryMessenger,
            placementRegistry = placementRegistry,
            adEventListener = listener
        )
        // Dart platform views must use BANNER_VIEW_TYPE_ID as their view type to be built by this
        // factory.
        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            BANNER_VIEW_TYPE_ID,
            bannerViewFactory
        )

        // Starts as null, NonIABConsent.UNKNOWN and an empty map. It must exist before
        // vendorConsentListener and configurationCreator, which both take this instance.
        consentParameters =
            ConsentParameters(null, NonIABConsent.UNKNOWN, emptyMap())
        vendorConsentListener =
            VendorConsentListener(consentParameters)

        // Must follow consentParameters and both consent listeners, which it takes as arguments.
        // init and reconfigure use it afterwards.
        configurationCreator = ConfigurationCreator(
            application,
            consentParameters,
            consentListener,
            vendorConsentListener,
        )
    }

    /**
     * Each path replies once. Known names reply through sendResult or initialize, unknown names
     * get notImplemented, and anything thrown on the way gets the error reply in the catch.
     */
    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        try {
            // Each branch casts call.arguments to the type it expects (String, Int, Boolean, List
            // or Map) and throws IllegalArgumentException when the value does not match, null
            // included. The catch below turns that into a "PLUGIN_ERROR" reply with the message
            // "Argument from call is not of the expected type". For example, "showFullscreen"
            // called with 5 instead of a String fails before any operation is built.
            // isConsentOptIn, the banner size queries, enableDebugScreen, disableDebugScreen and
            // isTablet ignore the argument.
            when (call.method) {
                "init" -> initialize(call, result)
                "reconfigure" -> reconfigure(call, result)
                "showConsentIfNeeded" -> sendResult(
                    ShowConsentIfNeeded(
                        activity,
                        consentParameters
                    ), result
                )
                "showConsentIfNeededOrRejected" -> sendResult(
                    ShowConsentIfNeededOrRejected(
                        call.arguments as? Int
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        activity,
                        consentParameters
                    ), result
                )
                "reloadConsent" -> sendResult(
                    ReloadConsent(
                        activity,
                        consentParameters
                    ), result
                )
                "editConsent" -> sendResult(
                    EditConsent(
                        activity,
                        consentParameters
                    ), result
                )
                "isConsentOptIn" -> sendResult(
                    IsConsentOptIn(),
                    result
                )
                "setPublisherProvidedId" -> sendResult(
                    SetPublisherProvidedId(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type")
                    ),
                    result
                )
                "fittingBannerSizesPortrait" -> sendResult(
                    FittingBannerSizesPortrait(application),
                    result
                )
                "fittingBannerSizesLandscape" -> sendResult(
                    FittingBannerSizesLandscape(application),
                    result
                )
                "maximumBannerSizePortrait" -> sendResult(
                    MaximumBannerSizePortrait(application),
                    result
                )
                "maximumBannerSizeLandscape" -> sendResult(
                    MaximumBannerSizeLandscape(application),
                    result
                )
                "createFullscreen" -> sendResult(
                    app.fullscreen.CreatePlacement(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry,
                        listener,
                        statisticsListener,
                        impressionListener
                    ),
                    result
                )
                "startFullscreenAutoReload" -> sendResult(
                    app.fullscreen.StartAutoReload(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "stopFullscreenAutoReload" -> sendResult(
                    app.fullscreen.StopAutoReload(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "hasAdForFullscreen" -> sendResult(
                    app.fullscreen.HasAd(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "showFullscreen" -> sendResult(
                    app.fullscreen.ShowPlacement(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "reloadFullscreen" -> sendResult(
                    app.fullscreen.ReloadPlacement(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "isFrequencyCapReachedForFullscreen" -> sendResult(
                    app.fullscreen.IsFrequencyCapReached(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "adInfoForFullscreen" -> sendResult(
                    app.fullscreen.GetAdInfo(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "createBannerPlacement" -> sendResult(
                    CreateBannerPlacement(
                        call.arguments as? List<*>
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry,
                        listener,
                        statisticsListener,
                        impressionListener
                    ),
                    result
                )
                "createMultiSizePlacement" -> sendResult(
                    CreateMultiSizePlacement(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry,
                        statisticsListener,
                        impressionListener
                    ),
                    result
                )
                "createBannerCache" -> sendResult(
                    CreateBannerCache(
                        call.arguments as? Map<String, Any?>
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        channel,
                        placementRegistry
                    ),
                    result
                )
                "destroyBannerCache" -> sendResult(
                    DestroyBannerCache(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "collapsibleBannerOptions" -> sendResult(
                    SetCollapsibleBannerOptions(
                        call.arguments as? List<*>
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ), result
                )
                "createRewarded" -> sendResult(
                    app.rewarded.CreatePlacement(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry,
                        listener,
                        statisticsListener,
                        impressionListener
                    ),
                    result
                )
                "startRewardedAutoReload" -> sendResult(
                    app.rewarded.StartAutoReload(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "stopRewardedAutoReload" -> sendResult(
                    app.rewarded.StopAutoReload(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "hasAdForRewarded" -> sendResult(
                    app.rewarded.HasAd(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "showRewarded" -> sendResult(
                    app.rewarded.ShowPlacement(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "reloadRewarded" -> sendResult(
                    app.rewarded.ReloadPlacement(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "isFrequencyCapReachedForRewarded" -> sendResult(
                    app.rewarded.IsFrequencyCapReached(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "adInfoForRewarded" -> sendResult(
                    app.rewarded.GetAdInfo(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "createAppOpenAd" -> sendResult(
                    zalvelin.appopen.CreatePlacement(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry,
                        listener,
                        statisticsListener,
                        impressionListener
                    ),
                    result
                )
                "reloadAppOpenAd" -> sendResult(
                    zalvelin.appopen.ReloadPlacement(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "startAppOpenAdAutoReload" -> sendResult(
                    zalvelin.appopen.StartAutoReload(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "stopAppOpenAdAutoReload" -> sendResult(
                    zalvelin.appopen.StopAutoReload(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "isFrequencyCapReachedForAppOpenAd" -> sendResult(
                    zalvelin.appopen.FrequencyCapCheck(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "hasAdForAppOpenAd" -> sendResult(
                    zalvelin.appopen.HasAdCheck(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "showAppOpenAd" -> sendResult(
                    zalvelin.appopen.ShowPlacement(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "muteVideoAds" -> sendResult(
                    MuteVideoAds(
                        call.arguments as? Boolean
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type")
                    ),
                    result
                )
                "setTargetingInfo" -> sendResult(
                    SetTargetingInfo(
                        call.arguments as? Map<*, *>
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type")
                    ),
                    result
                )
                "setTargetingInfoForPlacement" -> sendResult(
                    SetTargetingInfoForPlacement(
                        call.arguments as? List<*>
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "setContentTargetingUrlForPlacement" -> sendResult(
                    SetContentTargetingUrlsForPlacement(
                        call.arguments as? List<*>
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type"),
                        placementRegistry
                    ),
                    result
                )
                "setContentTargetingUrl" -> sendResult(
                    SetContentTargetingUrl(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type")
                    ),
                    result
                )
                "setIsChildDirected" -> sendResult(
                    SetIsChildDirected(
                        call.arguments as? Boolean
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type")
                    ),
                    result
                )

                "setLogLevel" -> sendResult(
                    SetLogLevel(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type")
                    ),
                    result
                )
                "addAdNetworkForKeywordTargeting" -> sendResult(
                    AddKeywordTargeting(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type")
                    ),
                    result
                )
                "removeAdNetworkForKeywordTargeting" -> sendResult(
                    RemoveKeywordTargeting(
                        call.arguments as? String
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type")
                    ),
                    result
                )
                "enableDebugScreen" -> sendResult(
                    EnableDebugScreen(), result
                )
                "configureDebugScreen" -> sendResult(
                    ConfigureDebugScreen(
                        call.arguments as? Map<*, *>
                            ?: throw IllegalArgumentException("Argument from call is not of the expected type")
                    ),
                    result
                )
                "disableDebugScreen" -> sendResult(
                    DisableDebugScreen(), result
                )
                "isTablet" -> sendResult(
                    IsTablet(application),
                    result
                )
                else -> {
                    // Names not matched above get notImplemented, which Dart sees as a
                    // MissingPluginException.
                    result.notImplemented()
                }
            }
        } catch (exception: Exception) {
            // Uses the same error code as sendResult failures, so Dart cannot tell an argument
            // type error from an operation failure by code alone; only the message differs. This
            // catch also covers exceptions thrown by execute or by the builder.
            result.error("PLUGIN_ERROR", exception.message, null)
        }
    }

    /**
     * Called on first attach and, through onReattachedToActivityForConfigChanges, after a
     * configuration change. The observer is added only if LifecycleUtils returns a lifecycle for
     * the activity; otherwise pause and resume are not forwarded for that activity.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        activity?.let { LifecycleUtils.getLifecycle(it)?.addObserver(lifecycleObserver) }
    }

    /**
     * The observer must be removed before activity is cleared, because the removal finds the
     * lifecycle through activity. In the reverse order the old activity would keep the observer.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activity?.let { LifecycleUtils.getLifecycle(it)?.removeObserver(lifecycleObserver) }
        activity = null
    }

    /**
     * Reattaching does exactly what the first attach does, using the new binding's activity.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    /**
     * Same teardown as for a configuration change: remove the observer from the old activity's
     * lifecycle, then clear the reference. After that, later calls get a null activity, and pause
     * and resume are skipped.
     */
    override fun onDetachedFromActivity() {
        activity?.let { LifecycleUtils.getLifecycle(it)?.removeObserver(lifecycleObserver) }
        activity = null
    }

    /**
     * Unhooks the handler so the channel no longer delivers calls to this object, and clears
     * application. Other fields keep their values.
     */
    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        application = null
        channel.setMethodCallHandler(null)
    }

    companion object {
        /**
         * View type under which bannerViewFactory is registered; the Dart side must use the same
         * string.
         */
        const val BANNER_VIEW_TYPE_ID = "<brivevel-banner-view>"
        /**
         * Name of the method channel, which is also the channel the listeners send on.
         */
        const val PLUGIN_CHANNEL_NAME = "brivevel_flutter_plugin"
    }
}
