/*
 * Mirrors DelayMinusButton: a plus button on the right that raises the shared
 * NoteManager.noteDelayTime by 100 when a press on it is released. isPressed drives both the touch
 * logic and the pressed tint in draw.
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

public class DelayPlusButton extends Actor {
    private BitmapFont smallFont;
    private String text;
    private boolean isPressed;

    public DelayPlusButton(final Sound touchSound, FreeTypeFontGenerator generator) {
        isPressed = false;

        text = "+";

        // The right edge sits a sixth of the width in from the right: for a width of 720, x = 720
        // - 120 - 80 = 520, level with the minus and Save buttons.
        setBounds(GameManager.WIDTH - GameManager.WIDTH/6f - 80, GameManager.VIEW_HEIGHT - 200, 80, 60);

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
                    NoteManager.noteDelayTime += 100;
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

        // BitmapFont draws downward from the top of the text, so adding half its height to the box
        // centre centres the glyph vertically.
        smallFont.draw(batch, text, getX() + getWidth()/2 - smallFont.getBounds(text).width/2, getY() + getHeight()/2 + smallFont.getBounds(text).height/2);

        super.draw(batch, parentAlpha);
    }
}
