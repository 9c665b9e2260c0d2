// Stand-in for Play Billing's internal logger (zzb): warnings go to the Android log.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zzb {

    public static void zzk(String tag, String message) {
        Log.w(tag, message);
    }

    public static void zzl(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
