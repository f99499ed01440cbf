/*
 * Completes an Adjust event once the Firebase app instance id arrives. It attaches the id as a
 * callback parameter, picks the callback id from the owner's JSON "data" payload, adds revenue for
 * purchases, and then sends the event. The owning task supplies the event, its token and the
 * params map, so all three must be set before this listener fires.
 */
package app.login;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.google.android.gms.tasks.OnSuccessListener;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.sharePreferences.NeoPreferencesUtils;

import org.json.JSONObject;

public final class AdjustFirebaseListener implements OnSuccessListener 
{
    public final AdjustFirebaseTask owner;

    public AdjustFirebaseListener(AdjustFirebaseTask owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object o)
    {
        // The success result is cast straight to String and used as the instance id.
        String id = (String) o;
        owner.event.addCallbackParameter("firebase_app_instance_id", id);
        NeoLog.i("adjustAdevent", "firebase_app_instance_id:" + id, "");
        try
        {
            // A parse failure or a missing key lands in the catch below, which only prints the
            // trace. The event is still tracked afterwards, possibly without a callback id or
            // revenue.
            JSONObject object = new JSONObject((String) owner.params.get("data"));
            // getString throws when the key is absent, so a missing trigger goes to the catch
            // instead of falling back. An empty trigger uses the event token as the callback id.
            // Any other trigger becomes the id itself, and "dc_enter_game" also records the upload
            // time first.
            if (TextUtils.isEmpty(object.getString("neo_reserved_trigger")))
            {
                owner.event.setCallbackId(owner.eventToken);
            }
            else
            {
                NeoLog.d("result_callback：" + object.getString("neo_reserved_trigger"));
                if ("dc_enter_game".equals(object.getString("neo_reserved_trigger")))
                {
                    NeoPreferencesUtils.setBaUploadTime();
                }
                owner.event.setCallbackId(object.getString("neo_reserved_trigger"));
            }
            // Revenue is added only for the "Purchase" token and only when both price and currency
            // are non-empty. For example, price "4.99" with "USD" gives setRevenue(4.99, "USD"). A
            // non-numeric price throws NumberFormatException into the catch.
            if ("Purchase".equals(owner.eventToken))
            {
                if (!TextUtils.isEmpty(object.getString("price")) && !TextUtils.isEmpty(object.getString("price_currency_code")))
                {
                    owner.event.setRevenue(Double.valueOf(object.getString("price")), object.getString("price_currency_code"));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        NeoLog.i("firebase_app_instance_id:" + id);
        // Reached on both the normal path and the exception path.
        Adjust.trackEvent(owner.event);
    }
}
