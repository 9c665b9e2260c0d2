// Stand-in for Play Billing's status log message (zzgl).
package com.google.android.gms.internal.play_billing;

public final class zzgl {

    public final int status;

    zzgl(int status) {
        this.status = status;
    }

    public static zzgk zzz() {
        return new zzgk();
    }
}
