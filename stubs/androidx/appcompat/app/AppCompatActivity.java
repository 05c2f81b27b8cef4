// Stand-in for AndroidX appcompat AppCompatActivity: the platform Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
