package net.ixmezo.games.fom;

import com.badlogic.gdx.math.Vector2;

/**
 * A request to start one particle effect of the given type at a position in logical units.
 */
public class GameEffect {
	private Vector2 position;
	private EffectType type;

	public GameEffect(Vector2 position, EffectType type) {
		this.position = position;
		this.type = type;
	}

	public Vector2 getPosition() {
		return position;
	}

	public EffectType getType() {
		return type;
	}
}
