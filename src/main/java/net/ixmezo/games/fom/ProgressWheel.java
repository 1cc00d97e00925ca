package net.ixmezo.games.fom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A busy indicator: a faint ring with a bar that turns around it while spinning. It draws
 * nothing but the ring until spin() is called.
 */
public class ProgressWheel extends View {

	private static final int BAR_LENGTH = 60;
	private static final int SPIN_SPEED = 10;
	private static final int DELAY_MILLIS = 16;

	private Paint barPaint = new Paint();
	private Paint rimPaint = new Paint();
	private RectF circleBounds = new RectF();
	private float barWidth;

	private int progress = 0;
	private boolean isSpinning = false;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);

		barWidth = 4 * context.getResources().getDisplayMetrics().density;

		barPaint.setColor(Color.rgb(0x5C, 0xD6, 0xE6));
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		rimPaint.setColor(Color.argb(0x40, 0xFF, 0xFF, 0xFF));
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(barWidth);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The ring keeps inside the padding and the stroke, centred in the smaller side.
		float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) - barWidth;
		float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
		circleBounds.set(left, top, left + size, top + size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
		if (isSpinning) {
			canvas.drawArc(circleBounds, progress - 90, BAR_LENGTH, false, barPaint);

			// Each frame moves the bar on and asks for the next frame.
			progress = (progress + SPIN_SPEED) % 360;
			postInvalidateDelayed(DELAY_MILLIS);
		}
	}

	public void spin() {
		isSpinning = true;
		postInvalidate();
	}

	public void stopSpinning() {
		isSpinning = false;
		progress = 0;
		postInvalidate();
	}
}
