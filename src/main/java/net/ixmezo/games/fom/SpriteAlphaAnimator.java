/*
 * Draws any number of fades with one shared sprite. On each step, every running SpriteAlpha is
 * advanced, and the sprite takes its alpha and position before it is drawn into the batch. A fade
 * is drawn on the step that clamps it to its target and removed on the following step. add queues
 * a new fade.
 */
package net.ixmezo.games.fom;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public class SpriteAlphaAnimator
{
	private List<SpriteAlpha> spriteAlphaList;

	public SpriteAlphaAnimator()
	{
		spriteAlphaList = new ArrayList<SpriteAlpha>();
	}

	public void step(float dt, SpriteBatch batch, Sprite sprite)
	{
		for (int i = 0; i < spriteAlphaList.size(); i++)
		{
			SpriteAlpha sa = spriteAlphaList.get(i);
			if (sa.isEnd)
			{
				// The i-- keeps the loop from skipping the element that shifts into the removed
				// slot.
				spriteAlphaList.remove(i--);
			}
			else
			{
				sa.step(dt);
				sprite.setAlpha(sa.curAlpha);
				sprite.setPosition(sa.x, sa.y);
				sprite.draw(batch);
			}
		}
	}

	public void add(long animationTime, float fromAlpha, float toAlpha, float x, float y)
	{
		SpriteAlpha sa = new SpriteAlpha(animationTime, fromAlpha, toAlpha);
		sa.setPosition(x, y);
		spriteAlphaList.add(sa);
	}

}
