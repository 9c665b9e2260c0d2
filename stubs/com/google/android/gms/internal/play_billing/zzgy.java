// Stand-in for Play Billing's list log message (zzgy): a type and its items.
package com.google.android.gms.internal.play_billing;

import java.util.List;

public final class zzgy {

    public final int type;
    public final List items;

    zzgy(int type, List items) {
        this.type = type;
        this.items = items;
    }

    public static zzgw zzz() {
        return new zzgw();
    }
}
