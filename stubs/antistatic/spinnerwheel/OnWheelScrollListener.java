// Stand-in for android-spinnerwheel's OnWheelScrollListener (the library is not on Maven
// Central): told when a scroll starts and when it finishes.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {

    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
