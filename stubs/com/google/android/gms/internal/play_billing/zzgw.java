// Stand-in for the builder of Play Billing's list log message (zzgw, builds zzgy).
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class zzgw {

    private int type;
    private final List items = new ArrayList();

    public zzgw zzn(int type) {
        this.type = type;
        return this;
    }

    public zzgw zzi(List items) {
        this.items.addAll(items);
        return this;
    }

    public zzgy zzc() {
        return new zzgy(type, Collections.unmodifiableList(new ArrayList(items)));
    }
}
