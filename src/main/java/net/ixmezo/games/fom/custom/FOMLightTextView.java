/*
 * A TextView that applies FOMFont's shared light typeface, not the regular one, when it is built
 * from layout attributes.
 */
package net.ixmezo.games.fom.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FOMLightTextView extends TextView
    {
    public FOMLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FOMFont.getTypeFaceLight(context));
    }
}
