/*
 * Handler that takes no action for any message, because its switch on msg.what has no cases.
 */
package app.login;

import android.os.Handler;
import android.os.Message;

final public class CallbackHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        }
    }
}
