/*
 * Service connection that puts the connected binder into a one-slot blocking queue, where another
 * thread can wait for it.
 */
package app.login;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBinderWaiter implements ServiceConnection {
    public boolean connected = false;
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            // With capacity 1, put blocks while an earlier binder is still untaken, and an
            // interrupt drops the binder.
            this.binderQueue.put(binder);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
