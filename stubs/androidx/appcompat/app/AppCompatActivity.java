// Stand-in for androidx.appcompat's AppCompatActivity, which only Google's repository serves:
// a plain Activity, without the compat toolbar or theme handling.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
