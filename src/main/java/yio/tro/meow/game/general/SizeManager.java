/*
 * Turns a LevelSize into the level rectangle anchored at the origin: width is a size factor times
 * the screen width, and height is a ratio times that width.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class SizeManager {

    public LevelSize levelSize;
    public RectangleYio levelBounds;
    public float boundWidth;
    public float boundHeight;


    public SizeManager() {
        levelBounds = new RectangleYio();
    }


    /**
     * Sizes without a case of their own fall to the default ratio of 1.5.
     */
    private double getRatio(LevelSize levelSize) {
        switch (levelSize) {
            default:
                return 1.5d;
            case square:
                return 1;
            case strip:
                return 3;
            case landscape:
                return 0.5d;
        }
    }


    public static double getSizeValue(LevelSize levelSize) {
        switch (levelSize) {
            default:
                return 2.5d;
            case big:
            case square:
                return 4d;
            case strip:
                return 2.5d;
            case average:
                return 3;
            case landscape:
                return 6;
        }
    }


    public float getArea() {
        return levelBounds.width * levelBounds.height;
    }


    public void initLevelSize(LevelSize levelSize) {
        this.levelSize = levelSize;
        setBounds(levelSize);
    }


    /**
     * For landscape on a 500-wide screen the width is 6 × 500 = 3000 and the height 0.5 × 3000 =
     * 1500; for strip it is 2.5 × 500 = 1250 wide and 3 × 1250 = 3750 high.
     */
    void setBounds(LevelSize levelSize) {
        double widthValue = getSizeValue(levelSize);
        boundWidth = (float) (widthValue * GraphicsYio.width);
        double ratio = getRatio(levelSize);
        boundHeight = (float) (ratio * boundWidth);
        levelBounds.set(0, 0, boundWidth, boundHeight);
    }
}
