/*
 * Loads the rough-atlas name texture of every CityColor 4000 times over and keeps every region in
 * a list. It then disposes the texture behind each region and shows the total elapsed time. The
 * test is instant and does all its work in one execute call, so both the loading and the disposal
 * fall inside the timed span.
 */
package yio.tro.meow.game.tests;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;

public class TestMemoryLeak extends AbstractTest {



    @Override
    protected void execute() {
        long t = System.currentTimeMillis();
        ArrayList<TextureRegion> regions = new ArrayList<>();
        // Each pass loads one texture per color, so the list ends up holding 4000 times the number
        // of CityColor values.
        for (int i = 0; i < 4000; i++) {
            CityColor[] values = CityColor.values();
            for (int j = 0, valuesLength = values.length; j < valuesLength; j++) {
                CityColor cityColor = values[j];
                // The file name is built from the color's string form between name_ and .png,
                // under game/atlas_rough.
                TextureRegion postfixTr = loadRoughTexture("name_" + cityColor + ".png");
                regions.add(postfixTr);
            }
        }

        // Disposal starts only after every load has finished, so at the peak all the loaded
        // textures are held at once.
        for (TextureRegion region : regions) {
            region.getTexture().dispose();
        }

        t = System.currentTimeMillis() - t;
        Scenes.notification.show("Test finished in " + t + "ms");
    }

    @Override
    public String getName() {
        return "Memory leak";
    }


    @Override
    public boolean isInstant() {
        return true;
    }


    protected TextureRegion loadRoughTexture(String path) {
        return GraphicsYio.loadTextureRegion("game/atlas_rough/" + path, false);
    }
}
