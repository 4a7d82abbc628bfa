package com.zalmevex.mapview;

/**
 * Stand-in for the map library's tile source: where the map view downloads the background image of
 * a tile (level, column, row) and where it keeps it. Tiles are 256 px; column 0 / row 0 is the map
 * region's top-left corner; a level-L pixel spans maxResolution * 2^(highest level - L) degrees.
 */
public abstract class MapBackgroundTexture {
    public abstract String getImageURL(int level, int column, int row);

    public abstract String getImageFilePath(int level, int column, int row);
}
