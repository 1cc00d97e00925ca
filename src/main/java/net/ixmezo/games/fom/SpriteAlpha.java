/*
 * Holds one linear alpha fade at a fixed position. The constructor turns the total time in
 * milliseconds into a change per second. step adds that rate times dt, in seconds, until the
 * target is passed, then clamps to the target and sets isEnd. Example: 500 ms from 0 to 1 gives
 * alpha1s 2, so a dt of 0.1 adds 0.2.
 */
package net.ixmezo.games.fom;

public class SpriteAlpha
{
	public float alpha1s;

	public float x;
	public float y;

	public float curAlpha;
	public float toAlpha;

	public boolean isEnd;
	public boolean isIncrease;

	public SpriteAlpha(long animationTime, float fromAlpha, float toAlpha)
	{
		this.alpha1s = (1000.f / animationTime) * (toAlpha - fromAlpha);
		this.curAlpha = fromAlpha;
		this.toAlpha = toAlpha;
		this.isEnd = false;

		if (toAlpha > fromAlpha)
			this.isIncrease = true;
		else
			this.isIncrease = false;
	}

	public void step(float dt)
	{
		if (!isEnd)
		{
			curAlpha += alpha1s * dt;
			if ((isIncrease && toAlpha < curAlpha) || (!isIncrease && toAlpha > curAlpha))
			{
				curAlpha = toAlpha;
				isEnd = true;
			}
		}
	}

	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
