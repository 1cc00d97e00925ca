package net.ixmezo.games.fom;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * State shared by the activities and the libGDX views: the logical screen size, the handler of
 * the running game, its intro and end flags, and the queue of effects waiting to be drawn.
 */
public class GameManager {
	/**
	 * Logical size the cameras use, whatever the display's pixels. Portrait is 720 by 1280 and
	 * landscape 1280 by 720.
	 */
	public static int WIDTH = 720;
	public static int HEIGHT = 1280;
	/**
	 * The logical height that is visible: WIDTH scaled by the display's aspect ratio once a game
	 * knows the display size, HEIGHT until then.
	 */
	public static int VIEW_HEIGHT = 1280;
	public static int displayWidth;
	public static int displayHeight;
	public static IActivityRequestHandler myRequestHandler;
	public static boolean isIntroEnd = false;
	public static boolean isEnd = false;
	// Filled by the render thread and by input events, so a concurrent queue.
	private static Queue<GameEffect> effectList = new ConcurrentLinkedQueue<GameEffect>();

	public static void setPortraitMode() {
		WIDTH = 720;
		HEIGHT = 1280;
		VIEW_HEIGHT = HEIGHT;
	}

	public static void setLandscapeMode() {
		WIDTH = 1280;
		HEIGHT = 720;
		VIEW_HEIGHT = HEIGHT;
	}

	public static Queue<GameEffect> getEffectList() {
		return effectList;
	}
}
