// Stand-in for Play Billing's logged result message (zzgr): response code, debug message, code.
package com.google.android.gms.internal.play_billing;

public final class zzgr {

    public final int responseCode;
    public final String debugMessage;
    public final int code;

    zzgr(zzgn builder) {
        this.responseCode = builder.responseCode;
        this.debugMessage = builder.debugMessage;
        this.code = builder.code;
    }

    public static zzgn zzz() {
        return new zzgn();
    }
}
