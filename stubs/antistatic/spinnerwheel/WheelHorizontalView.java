// Stand-in for android-spinnerwheel's WheelHorizontalView (the library is not on Maven
// Central): the wheel the layouts place; it shows the current item only.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelHorizontalView extends AbstractWheel {

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
