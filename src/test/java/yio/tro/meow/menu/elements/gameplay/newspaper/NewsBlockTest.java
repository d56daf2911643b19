/*
 * Checks line padding in the first block of a newspaper opened over a two-faction sandbox; an
 * edition is generated first so the element has blocks to load.
 */
package yio.tro.meow.menu.elements.gameplay.newspaper;

import org.junit.jupiter.api.Test;

import yio.tro.meow.Fonts;
import yio.tro.meow.PlayingMatchTest;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;

import static org.junit.jupiter.api.Assertions.*;

public class NewsBlockTest extends PlayingMatchTest {

    @Test
    void linesArePaddedBetweenWordsAndALineOfOneWordOrNoneEnds() {
        loadSandbox(2);
        run(() -> {
            layer().newsManager.generateNewEdition();
            Scenes.newspaper.create();
            Scenes.newspaper.newspaperElement.loadValues();
        });
        waitForScene(Scenes.newspaper);
        run(() -> {
            NewsBlock block = Scenes.newspaper.newspaperElement.blocks.get(0);
            // Three times the natural width forces padding; splitting on runs of spaces gives back
            // the words in order, so spaces go only between words.
            float width = 3 * GraphicsYio.getTextWidth(Fonts.newsFont, "alpha beta gamma");
            String padded = block.addSpacesToFitWidth("alpha beta gamma", width);
            assertArrayEquals(new String[]{"alpha", "beta", "gamma"}, padded.split(" +"));
            assertEquals("alpha", block.addSpacesToFitWidth("alpha", width));
            assertEquals(" ", block.generateTextLine(1));
        });
    }
}
