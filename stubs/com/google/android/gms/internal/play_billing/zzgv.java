// Stand-in for Play Billing's broadcast action log enum (zzgv).
package com.google.android.gms.internal.play_billing;

public enum zzgv {
    BROADCAST_ACTION_UNSPECIFIED,
    PURCHASES_UPDATED_ACTION
}
