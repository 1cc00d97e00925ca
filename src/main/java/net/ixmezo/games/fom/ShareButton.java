/*
 * A scene2d actor that draws a "Share" label centered in a 140 by 60 box. The box is placed at one
 * sixth of the game width and one twelfth of the view height. Pressing tints the label, and
 * releasing plays the touch sound at volume 0.7 and asks the request handler, when one is set, to
 * show sharing.
 */
package net.ixmezo.games.fom;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class ShareButton extends Actor {
	
	
	private boolean isPressed = false;
	private BitmapFont smallFont;
    private String text = "Share";

	public ShareButton(final Sound touchSound, FreeTypeFontGenerator generator) {
		
		setBounds(GameManager.WIDTH / 6f, GameManager.VIEW_HEIGHT / 12f, 140, 60);
		
		// A 32-pixel font with linear filtering, so scaled text is smoothed rather than blocky.
		smallFont = generator.generateFont(32);
		smallFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				isPressed = true;
				return true;
			}
			
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The flag is set on every touch down, so any release after a press triggers
				// sharing, whether or not it ends inside the box.
				if (isPressed) {
					touchSound.play(.7f);
					isPressed = false;
					if (GameManager.myRequestHandler!=null) {
						GameManager.myRequestHandler.showShare();
					}
				}
			}
		});
	}
	
	public void draw(Batch batch, float parentAlpha) {
		
		if (isPressed) {
			smallFont.setColor(0.7f,1f,1f,1f);
		} else {
			smallFont.setColor(1f,1f,1f,1f);
		}
		
		// Centering: with width 140 and a text width of 80, x is the left edge plus 70 minus 40;
		// half the text height is added because the font draws downward from y.
		smallFont.draw(batch, text, getX() + getWidth() / 2 - smallFont.getBounds(text).width / 2, getY() + getHeight() / 2 + smallFont.getBounds(text).height / 2);
		
		super.draw(batch, parentAlpha);
	}
}
