// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native decoder cannot load
// here: only the members this app calls.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
