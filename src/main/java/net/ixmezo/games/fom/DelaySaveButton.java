/*
 * Draws a Save label centred between the two delay buttons. Releasing a press on it plays the
 * click sound and asks GameManager.myRequestHandler to save the note delay, doing nothing if no
 * handler is set.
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

public class DelaySaveButton extends Actor {
    private BitmapFont smallFont;
    private String text;
    private boolean isPressed;

    public DelaySaveButton(final Sound touchSound, FreeTypeFontGenerator generator) {
        isPressed = false;

        text = "Save";

        // Centred horizontally by subtracting half of the 140 width from the middle: for a width
        // of 720, x = 360 - 70 = 290.
        setBounds((GameManager.WIDTH/2f) - 70, GameManager.VIEW_HEIGHT - 200, 140, 60);

        smallFont = generator.generateFont(38);
        smallFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
                // Returning true claims the touch, which is what makes scene2d deliver the
                // matching touchUp to this listener.
                isPressed = true;
                return true;
            }

            public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
                if(isPressed) {
                    touchSound.play(0.7f);
                    isPressed = false;

                    if (GameManager.myRequestHandler != null)
                        GameManager.myRequestHandler.saveNoteDelayTime();
                }
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Pale cyan while held and white otherwise; the colour is set on every draw because the
        // font keeps its last value.
        if(isPressed) {
            smallFont.setColor(0.7f, 1f, 1f, 1f);
        } else {
            smallFont.setColor(1f, 1f, 1f, 1f);
        }

        smallFont.draw(batch, text, getX() + getWidth()/2 - smallFont.getBounds(text).width/2, getY() + getHeight()/2 + smallFont.getBounds(text).height/2);

        super.draw(batch, parentAlpha);
    }
}
