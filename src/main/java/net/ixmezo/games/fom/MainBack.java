/*
 * Draws a looping backdrop of particle effects. Every 1.5 seconds render queues a dust effect and
 * one of four randomly chosen effects at (240, 400) into GameManager's shared effect list. It then
 * empties that list, takes a pooled copy for each entry, and draws every live effect, returning
 * finished ones to their pool. create sets up the camera and batch and calls initEffect, so the
 * pools exist before the first render. dispose empties the shared queue, clears the pools and
 * releases the atlas and batch.
 */
package net.ixmezo.games.fom;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class MainBack extends ApplicationAdapter {
	private OrthographicCamera camera;
	private SpriteBatch batch;
	/**
	 * Effects currently playing; each stays here until isComplete, and is then freed back to its
	 * pool.
	 */
	private Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();
	private ParticleEffectPool dustEffectPool;
	private ParticleEffectPool boxEffectPool;
	private ParticleEffectPool guiterEffectPool;
	private ParticleEffectPool drumEffectPool;
	private ParticleEffectPool noteEffectPool;
	private TextureAtlas textureAtlas;
	/**
	 * Time in milliseconds of the last spawn; starting at 0 makes the first render spawn at once.
	 */
	private long effectTime = 0;
	private Random r = new Random();

	/**
	 * Loads five effect templates, all drawing from one texture atlas, and wraps each in a pool
	 * with initial capacity 3 that keeps at most 10 freed effects for reuse.
	 */
	public void initEffect() {
		textureAtlas = new TextureAtlas(Gdx.files.internal("data/intro.pack"));
		ParticleEffect dustEffect = new ParticleEffect();
		dustEffect.load(Gdx.files.internal("data/intro/bitglow.p"), textureAtlas, "");
		// Template position only; each obtained copy is moved to its own spot in render.
		dustEffect.setPosition(0, 0);
		dustEffectPool = new ParticleEffectPool(dustEffect, 3, 10);

		ParticleEffect guiterEffect = new ParticleEffect();
		guiterEffect.load(Gdx.files.internal("data/intro/guiter.p"), textureAtlas, "");
		guiterEffect.setPosition(0, 0);
		guiterEffectPool = new ParticleEffectPool(guiterEffect, 3, 10);

		ParticleEffect drumEffect = new ParticleEffect();
		drumEffect.load(Gdx.files.internal("data/intro/drum.p"), textureAtlas, "");
		drumEffect.setPosition(0, 0);
		drumEffectPool = new ParticleEffectPool(drumEffect, 3, 10);

		ParticleEffect noteEffect = new ParticleEffect();
		noteEffect.load(Gdx.files.internal("data/intro/note.p"), textureAtlas, "");
		noteEffect.setPosition(0, 0);
		noteEffectPool = new ParticleEffectPool(noteEffect, 3, 10);

		ParticleEffect boxEffect = new ParticleEffect();
		boxEffect.load(Gdx.files.internal("data/intro/backbox.p"), textureAtlas, "");
		boxEffect.setPosition(0, 0);
		boxEffectPool = new ParticleEffectPool(boxEffect, 3, 10);
	}

	@Override
	public void create() {
		// The real screen size goes to GameManager, while the camera below uses GameManager.WIDTH
		// and HEIGHT, so effect positions are given in those virtual units.
		GameManager.displayWidth = Gdx.graphics.getWidth();
		GameManager.displayHeight = Gdx.graphics.getHeight();

		camera = new OrthographicCamera();
		camera.setToOrtho(false, GameManager.WIDTH, GameManager.HEIGHT);
		batch = new SpriteBatch();

		initEffect();
	}

	@Override
	public void dispose() {
		// Drops entries still queued so nothing later tries to obtain from the pools being cleared
		// here.
		GameManager.getEffectList().clear();

		dustEffectPool.clear();
		boxEffectPool.clear();
		guiterEffectPool.clear();
		drumEffectPool.clear();
		noteEffectPool.clear();

		dustEffectPool = null;
		boxEffectPool = null;
		guiterEffectPool = null;
		drumEffectPool = null;
		noteEffectPool = null;

		// Releases the textures that all five effect templates draw from.
		textureAtlas.dispose();
		batch.dispose();
		batch = null;
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// add
		if (effectTime + 1500 < System.currentTimeMillis()) {
			// Spawns once more than 1500 ms have passed, e.g. effectTime 10000 and now 11501 gives
			// 11500 < 11501.
			GameManager.getEffectList().add(new GameEffect(new Vector2(240, 400), EffectType.DUST));
			// nextInt(4) yields 0 to 3, so each spawn adds exactly one of the four extra types
			// alongside the dust.
			int randomInt = r.nextInt(4);
			if (randomInt == 0)
				GameManager.getEffectList().add(new GameEffect(new Vector2(240, 400), EffectType.GUITER));
			else if (randomInt == 1)
				GameManager.getEffectList().add(new GameEffect(new Vector2(240, 400), EffectType.DRUM));
			else if (randomInt == 2)
				GameManager.getEffectList().add(new GameEffect(new Vector2(240, 400), EffectType.NOTE));
			else if (randomInt == 3)
				GameManager.getEffectList().add(new GameEffect(new Vector2(240, 400), EffectType.BACKBOX));

			// Reset after queuing, so spawns are at least 1.5 s apart; the actual gap also depends
			// on when frames arrive.
			effectTime = System.currentTimeMillis();
		}

		// Uses the camera's virtual coordinates for both positioning and drawing.
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		// add effect
		while (!GameManager.getEffectList().isEmpty()) {
			// poll removes the head, so the loop consumes every entry queued since the last frame,
			// including any added by other code.
			GameEffect gameEffect = GameManager.getEffectList().poll();
			ParticleEffectPool.PooledEffect effect = null;
			if (gameEffect.getType() == EffectType.DUST)
				effect = dustEffectPool.obtain();
			else if (gameEffect.getType() == EffectType.GUITER)
				effect = guiterEffectPool.obtain();
			else if (gameEffect.getType() == EffectType.DRUM)
				effect = drumEffectPool.obtain();
			else if (gameEffect.getType() == EffectType.NOTE)
				effect = noteEffectPool.obtain();
			else if (gameEffect.getType() == EffectType.BACKBOX)
				effect = boxEffectPool.obtain();

			// A type matching none of the five branches leaves effect null, and that entry is
			// simply dropped.
			if (effect != null) {
				effect.setPosition(gameEffect.getPosition().x, gameEffect.getPosition().y);
				effects.add(effect);
			}
		}

		// draw effect
		for (int i = effects.size - 1; i >= 0; i--) {
			// Walking from the end lets removeIndex(i) remove a finished effect without skipping
			// the one after it.
			ParticleEffectPool.PooledEffect effect = effects.get(i);
			// draw also advances the effect by the frame's delta time.
			effect.draw(batch, Gdx.graphics.getDeltaTime());
			if (effect.isComplete()) {
				effect.free();
				effects.removeIndex(i);
			}
		}

		batch.end();

		try {
			// Pauses the render thread about 10 ms per frame; an interrupt is ignored and the
			// frame ends normally.
			Thread.sleep(10);
		} catch (InterruptedException e) {
		}
	}
}
