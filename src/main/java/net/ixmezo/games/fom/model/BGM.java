package net.ixmezo.games.fom.model;

import java.io.Serializable;

/**
 * One background music track. Serializable so it can travel in an Intent extra to BGMService.
 * Bundled tracks have negative ids and a file name under the assets' sample folder; device songs
 * have their own id and a file path.
 */
public class BGM implements Serializable
{
    private static final long serialVersionUID = -3409542374126528913L;

    private int id;
    private String fileName;
    private String title;

    public BGM(int id, String fileName, String title) {
        this.id = id;
        this.fileName = fileName;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }
}
