package billing.internal;

import com.google.android.gms.internal.play_billing.zzal;
import com.google.android.gms.internal.play_billing.zzgv;

import java.util.Map;

/**
 * The broadcast actions the Play Store sends, each with the value it is logged under.
 */
public final class BroadcastActionMap {

    public static final zzal<String, zzgv> ACTIONS = new zzal<>(Map.of(
            "com.android.vending.billing.PURCHASES_UPDATED", zzgv.PURCHASES_UPDATED_ACTION));
}
