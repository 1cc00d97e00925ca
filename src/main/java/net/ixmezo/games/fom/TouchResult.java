/*
 * Six touch results, in order from PERFECT down through MISS, with NONE last.
 */
package net.ixmezo.games.fom;

public enum TouchResult
{
    PERFECT,
    GREAT,
    GOOD,
    BAD,
    MISS,
    NONE
}
