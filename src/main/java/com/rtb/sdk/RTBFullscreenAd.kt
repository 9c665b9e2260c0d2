/*
 * show binds the given service and, only if binding succeeds, keeps the connection and registers
 * the click receiver; reportCloseAndUnbind tells the delegate and undoes both.
 */
package com.rtb.sdk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import rtb.internal.ClickReceiver

/**
 * A fullscreen ad, shown by the service it binds to; that service's broadcasts (click, activity
 * finished) reach the delegate while the ad is bound; the close unbinds it.
 */
class RTBFullscreenAd(private val context: Context) {
    var delegate: RTBFullscreenDelegate? = null
    var bidInfo: RTBBidInfo? = null
    internal val clickHandler = Handler(Looper.getMainLooper())
    internal var serviceConnection: ServiceConnection? = null
    private val receiver = ClickReceiver(this)

    fun show(serviceIntent: Intent) {
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) = Unit
            override fun onServiceDisconnected(name: ComponentName?) = Unit
        }
        // On a failed bind nothing is stored or registered, so a later close only informs the
        // delegate.
        if (!context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) return
        serviceConnection = connection
        val filter = IntentFilter("MRAID_AD_CLICKED").apply { addAction("MRAID_FULLSCREEN_ACTIVITY_FINISH") }
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching the receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    internal fun reportCloseAndUnbind() {
        delegate?.fullscreenAdDidClose(this, bidInfo)
        // Guarded by the connection, so the receiver is unregistered only after a successful show,
        // and a repeated close does not unregister twice.
        serviceConnection?.let {
            context.unbindService(it)
            context.unregisterReceiver(receiver)
        }
        serviceConnection = null
    }
}
