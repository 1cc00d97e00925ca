/*
 * Draws a minus button on a scene2d stage that lowers the shared NoteManager.noteDelayTime by 100
 * each time a press on it is released. isPressed ties the listener to draw, tinting the glyph pale
 * cyan while a touch is held.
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

public class DelayMinusButton extends Actor {
    private BitmapFont smallFont;
    private String text;
    private boolean isPressed;

    public DelayMinusButton(final Sound touchSound, FreeTypeFontGenerator generator) {
        isPressed = false;

        text = "-";

        // Sits a sixth of the width in from the left, with its bottom edge 200 below VIEW_HEIGHT,
        // in an 80 by 60 box.
        setBounds(GameManager.WIDTH/6f, GameManager.VIEW_HEIGHT - 200, 80, 60);

        smallFont = generator.generateFont(48);
        smallFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
                isPressed = true;
                return true;
            }

            public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
                if(isPressed) {
                    touchSound.play(0.7f);
                    isPressed = false;
                    // No bound is applied here, so repeated taps can drive the delay below zero,
                    // and this button does not store the new value.
                    NoteManager.noteDelayTime -= 100;
                }
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(isPressed) {
            smallFont.setColor(0.7f, 1f, 1f, 1f);
        } else {
            smallFont.setColor(1f, 1f, 1f, 1f);
        }

        smallFont.draw(batch, text, getX() + getWidth()/2 - smallFont.getBounds(text).width/2, getY() + getHeight()/2 + smallFont.getBounds(text).height/2);

        super.draw(batch, parentAlpha);
    }
}
