// Stand-in for the builder of Play Billing's client log event (zzgg, builds zzgh).
package com.google.android.gms.internal.play_billing;

public final class zzgg {

    private zzgr details;
    private int eventType;

    public zzgg zzi(zzgn details) {
        this.details = new zzgr(details);
        return this;
    }

    public zzgg zzk(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public zzgh zzc() {
        return new zzgh(details, eventType);
    }
}
