/*
 * Serializable record pairing an integer id with a file path.
 */
package net.ixmezo.games.fom;

import java.io.Serializable;

public class Album implements Serializable {

    private static final long serialVersionUID = -6183913162735603126L;

    public int id;
    public String path;
}
