// Stand-in for Play Billing's immutable list (zzai): zzk() is the empty list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class zzai {

    public static <E> List<E> zzk() {
        return Collections.emptyList();
    }
}
