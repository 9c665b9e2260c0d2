// Stand-in for Play Billing's client log event message (zzgh): the logged result and the event type.
package com.google.android.gms.internal.play_billing;

public final class zzgh {

    public final zzgr details;
    public final int eventType;

    zzgh(zzgr details, int eventType) {
        this.details = details;
        this.eventType = eventType;
    }

    public static zzgg zzz() {
        return new zzgg();
    }
}
