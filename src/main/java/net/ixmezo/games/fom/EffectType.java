/*
 * Fixed set of thirteen named effect kinds, chosen between by type.
 */
package net.ixmezo.games.fom;

public enum EffectType {
    DUST, HIT, PERFECT, GOOD, PROGRESS, GUITER, DRUM, NOTE, BACKBOX, FIRE, COMBO1, TOUCH, FAIL 
}
