// Stand-in for the old support library's Fragment, which Glide 3 names in its Glide.with overloads and the app
// never uses (it is on androidx): present only so those overloads resolve; no support Fragment is ever made.
package android.support.v4.app;

public class Fragment {
}
