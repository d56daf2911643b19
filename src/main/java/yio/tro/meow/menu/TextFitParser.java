package yio.tro.meow.menu;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.util.ArrayList;

/**
 * Breaks text into lines that fit a width when drawn with a font. Lines break between words; a
 * single word wider than the width is broken between letters. A newline always starts a new line.
 */
public class TextFitParser {

    private static TextFitParser instance;
    private GlyphLayout glyphLayout;


    public TextFitParser() {
        glyphLayout = new GlyphLayout();
    }


    public static TextFitParser getInstance() {
        if (instance == null) {
            instance = new TextFitParser();
        }
        return instance;
    }


    /**
     * Each source line is fitted on its own. With removeEmptyLines an empty line (a paragraph
     * gap) is dropped; otherwise it is kept as an empty line.
     */
    public ArrayList<String> parseText(ArrayList<String> sourceLines, BitmapFont font, float maxWidth, boolean removeEmptyLines) {
        ArrayList<String> result = new ArrayList<>();
        for (String sourceLine : sourceLines) {
            for (String part : sourceLine.split("\n", -1)) {
                if (part.trim().length() == 0) {
                    if (!removeEmptyLines) {
                        result.add("");
                    }
                    continue;
                }
                fitLine(part, font, maxWidth, result);
            }
        }
        return result;
    }


    public ArrayList<String> parseText(String text, BitmapFont font, float maxWidth) {
        ArrayList<String> sourceLines = new ArrayList<>();
        sourceLines.add(text);
        return parseText(sourceLines, font, maxWidth, false);
    }


    private void fitLine(String line, BitmapFont font, float maxWidth, ArrayList<String> result) {
        StringBuilder current = new StringBuilder();
        for (String word : line.trim().split(" +")) {
            String candidate = current.length() == 0 ? word : current + " " + word;
            if (getWidth(font, candidate) <= maxWidth) {
                current.setLength(0);
                current.append(candidate);
                continue;
            }
            if (current.length() > 0) {
                result.add(current.toString());
                current.setLength(0);
            }
            if (getWidth(font, word) <= maxWidth) {
                current.append(word);
                continue;
            }
            // The word alone is too wide: cut it into pieces that fit, one letter at least.
            String rest = word;
            while (rest.length() > 0) {
                int length = 1;
                while (length < rest.length() && getWidth(font, rest.substring(0, length + 1)) <= maxWidth) {
                    length++;
                }
                if (length == rest.length()) {
                    current.append(rest);
                    break;
                }
                result.add(rest.substring(0, length));
                rest = rest.substring(length);
            }
        }
        if (current.length() > 0) {
            result.add(current.toString());
        }
    }


    private float getWidth(BitmapFont font, String string) {
        glyphLayout.setText(font, string);
        return glyphLayout.width;
    }
}
