// Stand-in for the builder of Play Billing's logged result message (zzgn, builds zzgr).
package com.google.android.gms.internal.play_billing;

public final class zzgn {

    int responseCode;
    String debugMessage;
    int code;

    public zzgn zzj(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public zzgn zzk(String debugMessage) {
        this.debugMessage = debugMessage;
        return this;
    }

    public zzgn zzl(int code) {
        this.code = code;
        return this;
    }
}
