// Stand-in for androidx.appcompat: AppCompatActivity as a plain framework Activity (no AppCompat theme needed).
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
