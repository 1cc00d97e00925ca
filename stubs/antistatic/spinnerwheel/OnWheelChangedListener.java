// Stand-in for android-spinnerwheel's OnWheelChangedListener (the library is not on Maven
// Central): told of each item the wheel passes.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {

    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
