/*
 * Builds logging payload messages for billing events and maps broadcast action strings to zzgv
 * values. Each create method starts a builder from the message type's zzz() factory, fills it with
 * the given values and finishes it with zzc(). All builder calls run inside a try block. Any
 * exception is reported through zzb.zzl under the tag BillingLogger and the method returns null,
 * so callers must handle a null payload.
 */
package billing.internal;

import com.google.android.gms.internal.play_billing.zzal;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgg;
import com.google.android.gms.internal.play_billing.zzgh;
import com.google.android.gms.internal.play_billing.zzgk;
import com.google.android.gms.internal.play_billing.zzgl;
import com.google.android.gms.internal.play_billing.zzgn;
import com.google.android.gms.internal.play_billing.zzgr;
import com.google.android.gms.internal.play_billing.zzgv;
import com.google.android.gms.internal.play_billing.zzgw;
import com.google.android.gms.internal.play_billing.zzgy;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public abstract class BillingLogPayloads {

    public static final int DEFAULT_CODE = 0;

    /**
     * Looks the string up in BroadcastActionMap.ACTIONS; a string with no entry yields
     * zzgv.BROADCAST_ACTION_UNSPECIFIED rather than null.
     */
    public static zzgv parseBroadcastAction(String broadcastAction) {
        return BroadcastActionMap.ACTIONS.getOrDefault(broadcastAction,
                zzgv.BROADCAST_ACTION_UNSPECIFIED);
    }

    /**
     * The response fields and the given code go into a nested details message before the event
     * type is set on the outer builder; a null billingResult throws inside the try, so the method
     * then returns null.
     */
    public static zzgh createClientLogEvent(int code,
                                                         int eventType, BillingResult billingResult) {
        try {
            zzgg builder = zzgh.zzz();
            zzgn details = zzgr.zzz();
            details.zzk(billingResult.getDebugMessage());
            details.zzj(billingResult.getResponseCode());
            details.zzl(code);
            builder.zzi(details);
            builder.zzk(eventType);
            return builder.zzc();
        } catch (Exception e) {
            zzb.zzl("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * Wraps a single int status in a zzgl message, or returns null if building throws.
     */
    public static zzgl createStatusPayload(int status) {
        try {
            zzgk builder = zzgl.zzz();
            builder.zzj(status);
            return builder.zzc();
        } catch (Exception e) {
            zzb.zzl("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * Builds the payload from the fixed value 3, passed through zzn, and the items list, passed
     * through zzi.
     */
    public static zzgy createListLogPayload(int responseCode, List items) {
        try {
            zzgw builder = zzgy.zzz();
            builder.zzn(3);
            builder.zzi(items);
            return builder.zzc();
        } catch (Exception e) {
            zzb.zzl("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    static {
        // Loads the broadcast action map together with this class.
        zzal actions = BroadcastActionMap.ACTIONS;
    }
}
