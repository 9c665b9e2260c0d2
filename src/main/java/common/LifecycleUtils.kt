package common

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

object LifecycleUtils {
    /**
     * The activity's lifecycle, or null when the activity is not a LifecycleOwner.
     */
    fun getLifecycle(activity: Activity): Lifecycle? = (activity as? LifecycleOwner)?.lifecycle
}
