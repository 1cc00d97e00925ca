/*
 * Runs one game session as a libGDX ApplicationListener. create builds the camera, batch, stage,
 * atlas, fonts, sound and effect pools, then adds the delay buttons in adjust mode or opens the
 * song and starts load on its own thread. render starts the clock once isLoaded and
 * GameManager.isIntroEnd are both set, calls update for beats, misses and the song's end, then
 * draws the field, notes, progress, effects, score and result. Touches go through GameInput to
 * NoteManager.touch, and each judgement feeds showResult, which queues effects that render drains.
 * Song time derives from startTime, which performResume shifts by the length of each pause.
 */
package net.ixmezo.games.fom;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.ixmezo.games.fom.model.BGM;
import net.ixmezo.games.fom.service.BGMService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The game: notes fall in four lanes and reach the hit line on the song's onsets. Either a song
 * (loaded on its own thread, see load) or the note delay adjustment game, a steady beat of notes
 * with buttons that move NoteManager.noteDelayTime.
 */
public class GameMain implements ApplicationListener {
	// ms between the beats of the adjust game
	private static final long ADJUST_BEAT_TIME = 1000;
	// ms the field stays after the song before the result shows
	private static final long END_WAIT_TIME = 2000;
	// ms a judgement stays on screen
	private static final long RESULT_SHOW_TIME = 500;

	/**
	 * Set only by the one-argument constructor. It makes create add the delay buttons instead of
	 * loading a song, and it turns off the score, the progress bar and the song's end.
	 */
	public boolean isAdjustMode = false;
	private Song song;
	/**
	 * 1 selects the light look: light grey background, black text and dark notes. Any other value
	 * draws the dark look.
	 */
	private int themeId = 0;
	private int levelInterval = 220;
	/**
	 * The ms a note takes from the top of the view to the hit line, and also the lead-in: song
	 * time starts at minus this value.
	 */
	private int gameSpeed = 2100;
	/**
	 * Compared with the final score on the result screen; only a higher score counts as new.
	 */
	private long highScore = 0;
	private boolean highEffect = false;

	/**
	 * Written by the loading thread at the end of load, or by create in adjust mode, and read by
	 * render.
	 */
	private volatile boolean isLoaded = false;
	/**
	 * Set by clear; load checks it after decoding and before placing notes, so a closed game stops
	 * there.
	 */
	private volatile boolean isCancelled = false;
	private volatile boolean isPaused = false;
	private volatile boolean isScreenshotRequested = false;
	private boolean isStarted = false;
	/**
	 * Music starts once song time reaches 0. Pause and resume touch the music only after that.
	 */
	private boolean isMusicStarted = false;
	// Length of the song in ms.
	private long songLength = 0;
	// System time at which the song time was -gameSpeed, moved on by pauses.
	private long startTime = 0;
	/**
	 * While paused, getSongTime reads this instead of the clock, so song time stands still.
	 */
	private long pauseTime = 0;
	/**
	 * Song time of the next adjust-mode beat note; it grows by ADJUST_BEAT_TIME per note.
	 */
	private long nextBeatTime = 0;
	private long nextBeepTime = 0;
	/**
	 * Lane of the last beat note; it cycles modulo LANE_COUNT, so the first beat lands in lane 1.
	 */
	private int beatLane = 0;
	private TouchResult lastResult = TouchResult.NONE;
	private long lastResultTime = 0;
	// The lane each pointer last touched, so a slide judges each lane it enters once.
	private int[] pointerLane = new int[20];

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
	private TextureAtlas textureAtlas;
	private Sprite sprite;
	private FreeTypeFontGenerator generator;
	private BitmapFont font;
	private BitmapFont bigFont;
	private Sound touchSound;
	private Music music;
	private SpriteAlphaAnimator touchAnimator = new SpriteAlphaAnimator();
	/**
	 * Effects now playing; each one goes back to its pool once complete.
	 */
	private Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();
	private ParticleEffectPool hitEffectPool;
	private ParticleEffectPool perfectEffectPool;
	private ParticleEffectPool goodEffectPool;
	private ParticleEffectPool failEffectPool;
	private ParticleEffectPool comboEffectPool;

	/**
	 * The note delay adjustment game.
	 */
	public GameMain(long noteDelayTime) {
		isAdjustMode = true;
		startGame(noteDelayTime);
	}

	public GameMain(Song song, int themeId, int levelInterval, int gameSpeed, long highScore, long noteDelayTime, boolean highEffect) {
		this.song = song;
		this.themeId = themeId;
		this.levelInterval = levelInterval;
		this.gameSpeed = gameSpeed;
		this.highScore = highScore;
		this.highEffect = highEffect;
		startGame(noteDelayTime);
	}

	/**
	 * NoteManager and GameManager state is static, so each game clears the last game's notes and
	 * end flags here.
	 */
	private void startGame(long noteDelayTime) {
		NoteManager.reset();
		NoteManager.noteDelayTime = noteDelayTime;
		GameManager.isIntroEnd = false;
		GameManager.isEnd = false;
	}

	/**
	 * The asset of a bundled song (ids -1 to -9, by BGMService's table); null for a song on the
	 * device.
	 */
	static String getAssetPath(Song song) {
		BGM bgm = BGMService.getBgm(song.id);
		if (bgm == null) {
			return null;
		}
		return "sample/" + bgm.getFileName();
	}

	/**
	 * The loading thread's work, plain Java: the song's note candidates come from the preload
	 * cache, or from decoding and analysing in, which are then cached. The notes of the
	 * difficulty are placed from them. A song that cannot be decoded asks for the bad-file
	 * message.
	 */
	void load(InputStream in) {
		IActivityRequestHandler handler = GameManager.myRequestHandler;
		// The cache is keyed by song id only: it holds the candidates, and placeNotes applies
		// levelInterval on every load.
		File cacheFile = new File(PrefManager.getTempPath() + "/preload/" + song.id);
		PreloadData data = readPreloadData(cacheFile);
		if (data == null) {
			SongAnalyzer analyzer = new SongAnalyzer();
			boolean isDecoded;
			try {
				// A song that could not be opened comes as a null stream and fails here too.
				isDecoded = analyzer.decode(in);
			} catch (Exception e) {
				e.printStackTrace();
				isDecoded = false;
			}
			// Checked after the long decode, so a closed game neither shows the message nor writes
			// the cache.
			if (isCancelled) {
				return;
			}
			if (!isDecoded) {
				handler.showBadFileMessage();
				return;
			}
			handler.loadingStep1();
			data = analyzer.findCandidates();
			writePreloadData(cacheFile, data);
		} else if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (isCancelled) {
			return;
		}
		handler.loadingStep2();
		SongAnalyzer.placeNotes(data, levelInterval);
		// Samples to ms: 2,646,000 samples at 44100 Hz give 60000 ms.
		songLength = data.sampleSize * 1000 / data.sampleRate;
		// Set after songLength, so render never sees a loaded song with a zero length.
		isLoaded = true;
		handler.hideLoading();
	}

	/**
	 * Returns null for a missing file and for any read failure, so the caller decodes again.
	 */
	private static PreloadData readPreloadData(File file) {
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
			try {
				return (PreloadData) ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			// A cache that cannot be read is made again.
			e.printStackTrace();
			return null;
		}
	}

	private static void writePreloadData(File file, PreloadData data) {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
			try {
				oos.writeObject(data);
			} finally {
				oos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each pool loads one .p effect, takes its images from the intro atlas, and holds 3 effects at
	 * first and 10 at most.
	 */
	private ParticleEffectPool newEffectPool(String file) {
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal(file), textureAtlas, "");
		effect.setPosition(0, 0);
		return new ParticleEffectPool(effect, 3, 10);
	}

	@Override
	public void create() {
		// Pixel size of the screen; touchLane maps touch x to a lane with displayWidth.
		GameManager.displayWidth = Gdx.graphics.getWidth();
		GameManager.displayHeight = Gdx.graphics.getHeight();
		// Keeps the screen's aspect: a 9:16 screen makes VIEW_HEIGHT 16/9 of WIDTH.
		GameManager.VIEW_HEIGHT = (int) (GameManager.WIDTH * (float) GameManager.displayHeight / GameManager.displayWidth);

		camera = new OrthographicCamera();
		camera.setToOrtho(false, GameManager.WIDTH, GameManager.VIEW_HEIGHT);
		batch = new SpriteBatch();
		stage = new Stage(new StretchViewport(GameManager.WIDTH, GameManager.VIEW_HEIGHT), batch);

		// The intro atlas's one plain region draws the field, the notes and the touch feedback.
		textureAtlas = new TextureAtlas(Gdx.files.internal("data/intro.pack"));
		sprite = textureAtlas.createSprite("particle");
		hitEffectPool = newEffectPool("data/intro/bitglow.p");
		perfectEffectPool = newEffectPool("data/intro/note.p");
		goodEffectPool = newEffectPool("data/intro/drum.p");
		failEffectPool = newEffectPool("data/intro/backbox.p");
		comboEffectPool = newEffectPool("data/intro/guiter.p");

		generator = new FreeTypeFontGenerator(Gdx.files.internal("font/TitilliumWeb-Regular.ttf"));
		font = generator.generateFont(36);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		bigFont = generator.generateFont(72);
		bigFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		touchSound = Gdx.audio.newSound(Gdx.files.internal("sound/beep29.wav"));

		// The stage comes first so its buttons see touches before GameInput, which claims every
		// touch.
		Gdx.input.setInputProcessor(new InputMultiplexer(stage, new GameInput()));

		if (isAdjustMode) {
			stage.addActor(new DelayMinusButton(touchSound, generator));
			stage.addActor(new DelayPlusButton(touchSound, generator));
			stage.addActor(new DelaySaveButton(touchSound, generator));
			// Adjust mode has nothing to load, so play can start as soon as the intro ends.
			isLoaded = true;
			GameManager.myRequestHandler.hideLoading();
		} else {
			String assetPath = getAssetPath(song);
			FileHandle songFile = assetPath != null ? Gdx.files.internal(assetPath) : Gdx.files.absolute(song.data);
			InputStream songStream = null;
			try {
				// If opening fails, songStream stays null and load reports a bad file; music stays
				// null, and every use of it checks for that.
				songStream = songFile.read();
				music = Gdx.audio.newMusic(songFile);
			} catch (GdxRuntimeException e) {
				e.printStackTrace();
			}
			final InputStream in = songStream;
			// Decoding and analysis run off the render thread, which keeps drawing meanwhile.
			new Thread(new Runnable() {
				@Override
				public void run() {
					load(in);
				}
			}).start();
		}
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
	}

	/**
	 * Started at T with gameSpeed 2100: at T+500 this gives -1600, and 0 comes at T+2100.
	 */
	private long getSongTime() {
		long now = isPaused ? pauseTime : System.currentTimeMillis();
		return now - startTime - gameSpeed;
	}

	/**
	 * The left edge of a lane in logical units.
	 */
	private float getLaneX(int lane) {
		return GameManager.WIDTH / (float) NoteManager.LANE_COUNT * lane;
	}

	private float getHitLineY() {
		return GameManager.VIEW_HEIGHT / 6f;
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		float laneWidth = GameManager.WIDTH / (float) NoteManager.LANE_COUNT;
		float hitLineY = getHitLineY();
		float textColor = themeId == 1 ? 0f : 1f;

		if (themeId == 1) {
			Gdx.gl.glClearColor(0.93f, 0.93f, 0.93f, 1);
		} else {
			Gdx.gl.glClearColor(0, 0, 0, 1);
		}
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Play starts when the song is loaded and the activity's intro has ended.
		if (!isStarted && isLoaded && GameManager.isIntroEnd && !isPaused) {
			isStarted = true;
			// From here song time runs from -gameSpeed, so the first notes fall in before the
			// music.
			startTime = System.currentTimeMillis();
		}
		long time = getSongTime();
		// While paused or ended the frame is still drawn at the frozen time, but nothing advances.
		if (isStarted && !isPaused && !GameManager.isEnd) {
			update(time, delta);
		}

		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		// field: lane borders and the hit line
		sprite.setColor(textColor, textColor, textColor, 0.15f);
		// Starts at 1, so only inner borders are drawn and the screen edges get none.
		for (int i = 1; i < NoteManager.LANE_COUNT; i++) {
			sprite.setBounds(getLaneX(i) - 1, 0, 2, GameManager.VIEW_HEIGHT);
			sprite.draw(batch);
		}
		sprite.setColor(textColor, textColor, textColor, 0.6f);
		sprite.setBounds(0, hitLineY - 3, GameManager.WIDTH, 6);
		sprite.draw(batch);

		sprite.setColor(0.36f, 0.84f, 0.9f, 1);
		// touchAnimator.step draws with this sprite, so its colour and a lane-wide,
		// quarter-view-high size are set first.
		sprite.setSize(laneWidth, GameManager.VIEW_HEIGHT / 4f);
		touchAnimator.step(delta, batch, sprite);

		if (isStarted) {
			// notes from the hit line up to gameSpeed ms ahead
			if (themeId == 1) {
				sprite.setColor(0.2f, 0.2f, 0.25f, 1);
			} else {
				sprite.setColor(0.36f, 0.84f, 0.9f, 1);
			}
			for (NoteManager.Note note : NoteManager.getNoteList()) {
				long remainTime = note.getHitTime() - time;
				// The break assumes the list is in hit-time order: the first note more than
				// gameSpeed ms away ends the loop.
				if (remainTime > gameSpeed) {
					break;
				}
				// Judged notes vanish; a passed but unjudged note keeps falling below the line
				// until checkMiss judges it.
				if (note.result == TouchResult.NONE) {
					// With VIEW_HEIGHT 1200 the hit line is at 200, and a note 1050 of 2100 ms
					// away sits at 200 + 1000 * 0.5 = 700.
					float y = hitLineY + (GameManager.VIEW_HEIGHT - hitLineY) * remainTime / gameSpeed;
					sprite.setBounds(getLaneX(note.lane) + laneWidth * 0.1f, y - 15, laneWidth * 0.8f, 30);
					sprite.draw(batch);
				}
			}
			if (!isAdjustMode && songLength > 0) {
				sprite.setColor(0.36f, 0.84f, 0.9f, 1);
				// Clamped to 0..1, so the lead-in draws no bar and the wait after the song keeps
				// it full.
				sprite.setBounds(0, GameManager.VIEW_HEIGHT - 6, GameManager.WIDTH * Math.min(1f, Math.max(0f, time / (float) songLength)), 6);
				sprite.draw(batch);
			}
		}

		// effects
		while (!GameManager.getEffectList().isEmpty()) {
			GameEffect gameEffect = GameManager.getEffectList().poll();
			ParticleEffectPool.PooledEffect effect = null;
			// Only the five listed types have pools; any other type is dropped.
			if (gameEffect.getType() == EffectType.HIT)
				effect = hitEffectPool.obtain();
			else if (gameEffect.getType() == EffectType.PERFECT)
				effect = perfectEffectPool.obtain();
			else if (gameEffect.getType() == EffectType.GOOD)
				effect = goodEffectPool.obtain();
			else if (gameEffect.getType() == EffectType.FAIL)
				effect = failEffectPool.obtain();
			else if (gameEffect.getType() == EffectType.COMBO1)
				effect = comboEffectPool.obtain();

			if (effect != null) {
				effect.setPosition(gameEffect.getPosition().x, gameEffect.getPosition().y);
				effects.add(effect);
			}
		}
		// Runs backwards, so removeIndex does not skip the next effect.
		for (int i = effects.size - 1; i >= 0; i--) {
			ParticleEffectPool.PooledEffect effect = effects.get(i);
			effect.draw(batch, delta);
			if (effect.isComplete()) {
				effect.free();
				effects.removeIndex(i);
			}
		}

		// score, combo and the last judgement
		font.setColor(textColor, textColor, textColor, 1);
		if (isAdjustMode) {
			font.draw(batch, "Delay " + NoteManager.noteDelayTime + " ms", GameManager.WIDTH / 6f, GameManager.VIEW_HEIGHT - 260);
		} else {
			font.draw(batch, String.valueOf(NoteManager.getFinalScore()), 20, GameManager.VIEW_HEIGHT - 20);
		}
		// A combo shows from 2 hits up.
		if (NoteManager.getComboCount() > 1) {
			bigFont.setColor(textColor, textColor, textColor, 0.5f);
			String combo = String.valueOf(NoteManager.getComboCount());
			bigFont.draw(batch, combo, GameManager.WIDTH / 2f - bigFont.getBounds(combo).width / 2, GameManager.VIEW_HEIGHT * 0.6f);
		}
		if (lastResult != TouchResult.NONE && System.currentTimeMillis() - lastResultTime < RESULT_SHOW_TIME) {
			String text = lastResult.name();
			font.draw(batch, text, GameManager.WIDTH / 2f - font.getBounds(text).width / 2, hitLineY + 120);
		}

		if (GameManager.isEnd) {
			drawResult();
		}
		batch.end();

		stage.act(delta);
		stage.draw();

		// Taken after stage.draw, so the buttons appear in the picture too.
		if (isScreenshotRequested) {
			saveScreenshot();
		}
	}

	private void update(long time, float delta) {
		if (time >= 0 && !isMusicStarted) {
			isMusicStarted = true;
			if (music != null) {
				music.play();
			}
		}
		// Adds frame time in minutes, only while play runs.
		NoteManager.totalMinute += delta / 60f;

		if (isAdjustMode) {
			// Notes are added a beat ahead of their showing; the beep sounds on the beat itself.
			while (nextBeatTime + NoteManager.noteDelayTime - gameSpeed <= time + ADJUST_BEAT_TIME) {
				beatLane = (beatLane + 1) % NoteManager.LANE_COUNT;
				NoteManager.addNote(nextBeatTime, beatLane);
				nextBeatTime += ADJUST_BEAT_TIME;
			}
			// Beeps at song times 0, 1000, 2000 and so on, at most once per frame.
			if (time >= nextBeepTime) {
				touchSound.play(0.7f);
				nextBeepTime += ADJUST_BEAT_TIME;
			}
		}

		// Each note judged missed this frame shows MISS and makes a long vibration.
		for (NoteManager.Note note : NoteManager.checkMiss(time)) {
			showResult(TouchResult.MISS, note.lane);
			if (GameManager.myRequestHandler != null)
				GameManager.myRequestHandler.vibrateLong();
		}

		// A 60000 ms song with delay 150 ends at song time 62150; a negative delay counts as 0.
		if (!isAdjustMode && time > songLength + Math.max(0, NoteManager.noteDelayTime) + END_WAIT_TIME) {
			endSong();
		}
	}

	/**
	 * Records the judgement for its 500 ms display and queues an effect at the lane's centre on
	 * the hit line.
	 */
	private void showResult(TouchResult result, int lane) {
		lastResult = result;
		lastResultTime = System.currentTimeMillis();
		Vector2 position = new Vector2(getLaneX(lane) + GameManager.WIDTH / (float) NoteManager.LANE_COUNT / 2, getHitLineY());
		if (result == TouchResult.PERFECT) {
			GameManager.getEffectList().add(new GameEffect(position, EffectType.PERFECT));
		} else if (result == TouchResult.GREAT) {
			GameManager.getEffectList().add(new GameEffect(position, EffectType.HIT));
		} else if (result == TouchResult.GOOD || result == TouchResult.BAD) {
			GameManager.getEffectList().add(new GameEffect(position, EffectType.GOOD));
		} else if (result == TouchResult.MISS) {
			GameManager.getEffectList().add(new GameEffect(position, EffectType.FAIL));
		}
		// High effects add a HIT for every judgement but MISS, and a COMBO1 mid-screen on every
		// tenth combo.
		if (highEffect && result != TouchResult.MISS) {
			GameManager.getEffectList().add(new GameEffect(position, EffectType.HIT));
			if (NoteManager.getComboCount() > 0 && NoteManager.getComboCount() % 10 == 0) {
				GameManager.getEffectList().add(new GameEffect(new Vector2(GameManager.WIDTH / 2f, GameManager.VIEW_HEIGHT * 0.6f), EffectType.COMBO1));
			}
		}
	}

	private void endSong() {
		// Set first: update and touches stop from here, so endSong runs only once and the buttons
		// below are added once.
		GameManager.isEnd = true;
		if (music != null) {
			music.stop();
		}
		if (GameManager.myRequestHandler != null) {
			GameManager.myRequestHandler.checkAchievements();
			GameManager.myRequestHandler.showNaviBar();
		}
		stage.addActor(new ShareButton(touchSound, generator));
		stage.addActor(new ContinueButton(touchSound, generator));
	}

	private void drawResult() {
		// A dark panel under the result, so its white text and buttons read in both themes.
		sprite.setColor(0.08f, 0.08f, 0.1f, 0.85f);
		sprite.setBounds(0, 0, GameManager.WIDTH, GameManager.VIEW_HEIGHT);
		sprite.draw(batch);

		long score = NoteManager.getFinalScore();
		float x = GameManager.WIDTH / 6f;
		float y = GameManager.VIEW_HEIGHT * 0.75f;
		bigFont.setColor(1, 1, 1, 1);
		font.setColor(1, 1, 1, 1);
		font.draw(batch, "Score", x, y);
		bigFont.draw(batch, String.valueOf(score), x, y - 50);
		font.draw(batch, "Rank  " + NoteManager.getRank().getStr(), x, y - 160);
		font.draw(batch, "Max Combo  " + NoteManager.getMaxComboCount(), x, y - 220);
		font.draw(batch, "Perfect " + NoteManager.getPerfectCount() + "  Great " + NoteManager.getGreatCount() + "  Good " + NoteManager.getGoodCount(), x, y - 280);
		font.draw(batch, "Bad " + NoteManager.getBadCount() + "  Miss " + NoteManager.getMissCount(), x, y - 330);
		// Strictly greater: a score equal to the high score shows the old one.
		if (score > highScore) {
			font.setColor(0.36f, 0.84f, 0.9f, 1);
			font.draw(batch, "New High Score!", x, y - 400);
		} else {
			font.draw(batch, "High Score  " + highScore, x, y - 400);
		}
	}

	private void saveScreenshot() {
		// Cleared first, so one request writes one file.
		isScreenshotRequested = false;
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();
		// flipped, as the frame buffer's rows run bottom up
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		// Both sides are RGBA with 4 bytes per pixel, so the bytes copy straight into the pixmap.
		BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
		// Each screenshot overwrites the same file.
		PixmapIO.writePNG(Gdx.files.absolute(PrefManager.getTempPath() + "/screenshot.png"), pixmap);
		pixmap.dispose();
	}

	/**
	 * Asks for a screenshot; the render thread writes it after its next frame.
	 */
	public void takeScreenshot() {
		isScreenshotRequested = true;
	}

	/**
	 * Idempotent; pauseTime freezes song time until performResume.
	 */
	public void performPause() {
		if (isPaused) {
			return;
		}
		pauseTime = System.currentTimeMillis();
		isPaused = true;
		if (music != null && isMusicStarted) {
			music.pause();
		}
	}

	public void performResume() {
		if (!isPaused) {
			return;
		}
		// After a 3000 ms pause startTime moves 3000 ms on, so song time picks up where it
		// stopped.
		startTime += System.currentTimeMillis() - pauseTime;
		isPaused = false;
		// Once the song has ended, resuming does not restart the music.
		if (music != null && isMusicStarted && !GameManager.isEnd) {
			music.play();
		}
	}

	/**
	 * From the activity's onDestroy: a load still running stops telling the activity, and pending
	 * effects are dropped.
	 */
	public void clear() {
		isCancelled = true;
		GameManager.getEffectList().clear();
	}

	/**
	 * The libGDX lifecycle pause and resume do nothing; pausing goes through performPause and
	 * performResume.
	 */
	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		GameManager.getEffectList().clear();
		// Running effects go back to their pools before the pools are cleared.
		for (ParticleEffectPool.PooledEffect effect : effects) {
			effect.free();
		}
		effects.clear();
		hitEffectPool.clear();
		perfectEffectPool.clear();
		goodEffectPool.clear();
		failEffectPool.clear();
		comboEffectPool.clear();
		if (music != null) {
			music.dispose();
		}
		touchSound.dispose();
		font.dispose();
		bigFont.dispose();
		generator.dispose();
		stage.dispose();
		textureAtlas.dispose();
		batch.dispose();
	}

	private class GameInput extends InputAdapter {
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			if (pointer < pointerLane.length) {
				// A new touch forgets the pointer's last lane, so tapping the same lane again is
				// judged.
				pointerLane[pointer] = -1;
			}
			touchLane(screenX, pointer);
			return true;
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			touchLane(screenX, pointer);
			return true;
		}

		private void touchLane(int screenX, int pointer) {
			if (!isStarted || isPaused || GameManager.isEnd) {
				return;
			}
			// Screen x to lane: with four lanes on a 1080-pixel screen, x 600 gives 2400 / 1080 =
			// 2; x outside the screen is clamped.
			int lane = Math.min(NoteManager.LANE_COUNT - 1, Math.max(0, screenX * NoteManager.LANE_COUNT / GameManager.displayWidth));
			if (pointer < pointerLane.length) {
				// A drag within the same lane is not judged again.
				if (pointerLane[pointer] == lane) {
					return;
				}
				pointerLane[pointer] = lane;
			}
			touchAnimator.add(300, 0.4f, 0f, getLaneX(lane), getHitLineY());
			// Uses the clock at the touch itself rather than the frame's time.
			TouchResult result = NoteManager.touch(lane, getSongTime());
			if (result != TouchResult.NONE) {
				showResult(result, lane);
				if (GameManager.myRequestHandler != null)
					GameManager.myRequestHandler.vibrateShort();
			}
		}
	}
}
