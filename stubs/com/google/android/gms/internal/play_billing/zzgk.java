// Stand-in for the builder of Play Billing's status log message (zzgk, builds zzgl).
package com.google.android.gms.internal.play_billing;

public final class zzgk {

    private int status;

    public zzgk zzj(int status) {
        this.status = status;
        return this;
    }

    public zzgl zzc() {
        return new zzgl(status);
    }
}
