// Stand-in for the old support library's FragmentActivity, which Glide 3 names in its Glide.with overloads and
// tests contexts against; the app's activities are androidx ones, so none is ever one of these.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
