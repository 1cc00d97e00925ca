/*
 * An EditText that applies FOMFont's shared regular typeface when it is built from layout
 * attributes.
 */
package net.ixmezo.games.fom.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FOMEditText extends EditText
{
	public FOMEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTypeface(FOMFont.getTypeFace(context));
	}
}
