/*
 * Draws a tappable Continue label on a scene2d stage. On release it plays a click sound, pauses
 * half a second and asks GameManager.myRequestHandler to end the game. The isPressed flag links
 * the input listener with draw: touchDown sets it, touchUp consumes it, and draw tints the text
 * while it is set.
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

public class ContinueButton extends Actor {
    private BitmapFont smallFont;
    private String text;
    private boolean isPressed;

    public ContinueButton(final Sound touchSound, FreeTypeFontGenerator generator) {
        isPressed = false;

        text = "Continue";

        // Right-aligned a sixth of the width in from the edge: for a width of 720 the box starts
        // at x = 720 - 120 - 140 = 460. It sits VIEW_HEIGHT/12 above the bottom in a 140 by 60
        // box.
        setBounds(GameManager.WIDTH - GameManager.WIDTH/6f - 140, GameManager.VIEW_HEIGHT/12f, 140, 60);

        smallFont = generator.generateFont(32);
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

                    try {
                        // Blocks the calling thread for 500 ms before endGame runs; an interrupt
                        // is printed, and the call still goes ahead.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (GameManager.myRequestHandler != null)
                        GameManager.myRequestHandler.endGame();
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
