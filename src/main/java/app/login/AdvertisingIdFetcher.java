/*
 * Binds to the Play services advertising-id service, waits up to ten seconds for its binder, then
 * makes two raw binder calls: code 1 reads the id string and code 2 reads the opt-out flag as an
 * int. getAdvertisingInfo owns the binding and unbinds in finally once bound. transact owns the
 * request parcel and hands the reply to the caller, who reads and recycles it.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id and its opt-out flag from Google Play services' identifier service.
 */
public final class AdvertisingIdFetcher {

    /** Throws when the service cannot be bound or does not answer in time. */
    public static TextFlag getAdvertisingInfo(Context context) throws Exception {
        ServiceBinderWaiter waiter = new ServiceBinderWaiter();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (context.getPackageManager().resolveService(intent, 0) == null
                || !context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("advertising id service not found");
        }
        try {
            // The waiter's queue supplies the binder; poll returns null if nothing arrives within
            // ten seconds.
            IBinder binder = (IBinder) waiter.binderQueue.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IllegalStateException("advertising id service timed out");
            }
            Parcel idReply = transact(binder, 1, false);
            String id = idReply.readString();
            idReply.recycle();
            // For code 2 an extra int 1 is written after the token; a non-zero reply int is read
            // as opted out.
            Parcel flagReply = transact(binder, 2, true);
            boolean optOut = flagReply.readInt() != 0;
            flagReply.recycle();
            return new TextFlag(id, optOut);
        } finally {
            context.unbindService(waiter);
        }
    }

    private static Parcel transact(IBinder binder, int code, boolean withFlag) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (withFlag) {
                data.writeInt(1);
            }
            binder.transact(code, data, reply, 0);
            // readException rethrows any exception the service reported, so a failed remote call
            // surfaces here rather than as a bad read.
            reply.readException();
            return reply;
        } catch (Exception e) {
            // On failure the reply is recycled here because the caller never receives it; on
            // success the caller must recycle it.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
