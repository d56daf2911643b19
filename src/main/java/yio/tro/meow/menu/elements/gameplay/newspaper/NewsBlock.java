/*
 * Lays out one block of the newspaper: a translated headline, lines of filler text built from
 * names produced by the newspaper element, an optional picture area, and an NbButton. initArticle
 * builds the content once. It sizes the content area, decides on a picture, fills lines from the
 * top down, rewrites lines that overlap the picture and shortens the last line. Lines and picture
 * keep offsets relative to the block, which update turns into screen positions whenever the base
 * rectangle moves. Lines are justified by inserting extra spaces between words.
 */
package yio.tro.meow.menu.elements.gameplay.newspaper;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.VisualTextContainer;

public class NewsBlock {

    NewspaperElement newspaperElement;
    public RectangleYio position;
    /**
     * This is the block's offset from the base rectangle passed to update.
     */
    PointYio delta;
    /**
     * offset is a 0.5%-of-screen-height gap taken from the content height. collisionOffset is a
     * 2%-of-screen-width gap beside the picture, and 1.5 times it is the vertical margin in the
     * overlap test.
     */
    float offset, collisionOffset;
    public ArrayList<RenderableTextYio> article;
    /**
     * This is a reused buffer of space positions, filled by updateTempIndexes.
     */
    ArrayList<Integer> tempIndexes;
    public RectangleYio contentPosition;
    public VisualTextContainer title;
    public boolean hasPicture;
    public RectangleYio picturePosition;
    PointYio pictureDelta;
    public NbButton button;
    public ArticleType articleType;


    public NewsBlock(NewspaperElement newspaperElement) {
        this.newspaperElement = newspaperElement;
        position = new RectangleYio();
        delta = new PointYio();
        offset = GraphicsYio.height * 0.005f;
        collisionOffset = GraphicsYio.width * 0.02f;
        article = new ArrayList<>();
        tempIndexes = new ArrayList<>();
        contentPosition = new RectangleYio();
        title = new VisualTextContainer();
        title.setLineHeightRatio(1.5f);
        hasPicture = false;
        picturePosition = new RectangleYio();
        pictureDelta = new PointYio();
        button = new NbButton(this);
        articleType = null;
    }


    private void collideTextWithPicture() {
        if (!hasPicture) return;

        // Both positions are refreshed first because the overlap test compares screen coordinates.
        updatePicturePosition();
        updateArticlePosition();

        for (RenderableTextYio textFragment : article) {
            if (!isInCollisionWithPicture(textFragment)) continue;

            // A narrow block's picture spans the content width, so an overlapping line is simply
            // blanked.
            if (!isWide()) {
                textFragment.setString(" ");
                continue;
            }

            // In a wide block the line is regenerated to fill the width beside the picture; for
            // example, block 600, picture 200 and gap 20 leave 380.
            float dx = position.width - picturePosition.width - collisionOffset;
            String newString = generateTextLine(dx);
            textFragment.setString(newString);
            textFragment.updateMetrics();
            // A picture whose x offset is below the border thickness pushes the new line right,
            // past the picture and the gap.
            if (pictureDelta.x < GraphicsYio.borderThickness) {
                textFragment.delta.x = picturePosition.width + collisionOffset;
            }
        }
    }


    private void cutLastArticleLine() {
        RenderableTextYio lastLine = article.get(article.size() - 1);
        // This keeps a random 20% to 90% of the last line's characters; for example, 40 characters
        // with percent 0.5 keeps the first 20.
        double percent = 0.2 + 0.7 * YioGdxGame.random.nextDouble();
        lastLine.setString(lastLine.string.substring(0, (int) (percent * lastLine.string.length())));
        lastLine.updateMetrics();
    }


    private float getLineHeight() {
        // Lines are spaced at 90% of the font's line height.
        return Fonts.newsFont.getLineHeight() * 0.9f;
    }


    private void randomizePicture() {
        // Values are reset so that nothing stale remains when no picture is placed.
        picturePosition.reset();
        pictureDelta.reset();

        if (!canHavePicture()) return;

        if (isWide()) {
            // A wide block gets a picture with 66% chance; the picture is as tall as the content,
            // and its width is that height scaled by 1 plus 5% of getRTSV.
            hasPicture = YioGdxGame.random.nextDouble() < 0.66;
            picturePosition.height = contentPosition.height;
            picturePosition.width = (Yio.getRTSV() * 0.05f + 1) * picturePosition.height;
            pictureDelta.x = contentPosition.x;
            pictureDelta.y = contentPosition.y;
            // With 30% chance the picture is aligned to the right edge of the content instead of
            // the left.
            if (YioGdxGame.random.nextDouble() < 0.3) {
                pictureDelta.x = contentPosition.x + contentPosition.width - picturePosition.width;
            }
        } else {
            picturePosition.width = contentPosition.width;
            picturePosition.height = 1.01f * picturePosition.width;
            // A narrow block gets a near-square picture across the content width, kept only if it
            // is under half the block's height; for example, width 100 gives height 101, so this
            // needs a block taller than 202.
            hasPicture = picturePosition.height < 0.5f * position.height;
            pictureDelta.x = contentPosition.x;
            pictureDelta.y = contentPosition.y;
        }
    }


    private void updateArticlePosition() {
        for (RenderableTextYio textFragment : article) {
            // delta.y is the line's top measured from the block's bottom edge.
            textFragment.position.x = position.x + textFragment.delta.x;
            textFragment.position.y = position.y + textFragment.delta.y;
            textFragment.updateBounds();
        }
    }


    private void updateContentPosition() {
        contentPosition.setBy(position);
        // Content keeps the block's x, y and width, but its height loses the headline's minimum
        // height and offset.
        contentPosition.height = position.height - title.getMinAcceptableHeight() - offset;
    }


    private void updatePicturePosition() {
        if (!hasPicture) return;

        picturePosition.x = position.x + pictureDelta.x;
        picturePosition.y = position.y + pictureDelta.y;
    }


    private void updatePosition(RectangleYio basePosition) {
        position.x = basePosition.x + delta.x;
        position.y = basePosition.y + delta.y;
    }


    private void updateTitlePosition() {
        title.move(position);

        // Each headline line is centred on its own.
        for (RenderableTextYio textFragment : title.viewList) {
            textFragment.centerHorizontal(position);
            textFragment.updateBounds();
        }
    }


    /**
     * Spaces are inserted from right to left, so the lower indexes, taken at the start of each
     * pass, stay valid. With 8 spaces and 3 wanted, step = 2 and the inserts go at space indexes
     * 6, 4 and 2.
     */
    String addSpacesToFitWidth(String str, float width) {
        String result = str;

        // The target count is measured once, on the original string.
        int desiredSpacesCount = countSpacesQuantityToFitWidth(str, width);
        while (desiredSpacesCount > 0) {
            updateTempIndexes(result);
            // A string without spaces cannot be stretched, so the loop stops here instead of
            // spinning.
            if (tempIndexes.isEmpty()) break;
            // When more spaces are wanted than there are gaps, several passes run; for example, 2
            // gaps with 5 wanted insert 2, then the recount finds 4 gaps and inserts 3.
            int spaces = Math.min(desiredSpacesCount, tempIndexes.size());
            int step = Math.max(tempIndexes.size() / (spaces + 1), 1);
            int startIndex = tempIndexes.size() - step;
            for (int i = 0; i < spaces; i++) {
                String leftPart = result.substring(0, tempIndexes.get(startIndex));
                String rightPart = result.substring(tempIndexes.get(startIndex));
                String newString = leftPart + " " + rightPart;
                result = newString;
                desiredSpacesCount--;
                startIndex -= step;
            }
        }

        return result;
    }


    boolean canHavePicture() {
        // There are at most three pictures per newspaper.
        return newspaperElement.countPictures() < 3;
    }


    int countSpacesQuantityToFitWidth(String text, float width) {
        StringBuilder builder = new StringBuilder(text);
        int count = 0;
        while (true) {
            // For example, with text width 90, space width 4 and target 100, two spaces (98) fit
            // and the third (102) overflows, so the count is 2.
            builder.append(" ");
            if (GraphicsYio.getTextWidth(Fonts.newsFont, builder.toString()) > width) break;

            count++;
        }
        return count;
    }


    String generateTextLine(float width) {
        StringBuilder builder = new StringBuilder();
        while (true) {
            // newText holds the line before the latest word, so on overflow the last fitting
            // version is used, with its trailing space dropped, then justified; if not even one
            // word fits, a single space is returned.
            String newText = builder.toString();
            builder.append(newspaperElement.nameGenerator.generate());
            builder.append(" ");
            if (GraphicsYio.getTextWidth(Fonts.newsFont, builder.toString()) > width) {
                if (newText.length() == 0) return " ";
                return addSpacesToFitWidth(newText.substring(0, newText.length() - 1), width);
            }
        }
    }


    void initArticle() {
        article.clear();
        // Content must be sized before randomizePicture reads it; currentY then starts at the top
        // of the content.
        updateContentPosition();
        randomizePicture();
        boolean first = true;
        float currentY = contentPosition.height;
        while (true) {
            RenderableTextYio line = new RenderableTextYio();
            line.setFont(Fonts.newsFont);
            // Lines are generated at full block width, and collideTextWithPicture narrows them
            // later.
            line.setString(generateTextLine(position.width));
            if (first) {
                line.setString(Yio.getCapitalizedString(line.string));
                first = false;
            }
            line.updateMetrics();
            // Filling stops when less than 40% of a line's height remains; for example, with a
            // line height of 30, a remaining 10 is under 12 and ends the loop.
            if (currentY < line.height * 0.4f) break;

            line.delta.x = 0;
            line.delta.y = currentY;
            article.add(line);
            currentY -= getLineHeight();
        }

        // Collisions are resolved before the cut, so the shortened last line is its final text.
        collideTextWithPicture();
        cutLastArticleLine();
    }


    boolean isInCollisionWithPicture(RenderableTextYio textFragment) {
        float expandedCollisionOffset = 1.5f * collisionOffset;
        // position.y is the line's top; only vertical extents are compared, each widened by the
        // margin.
        if (textFragment.position.y - textFragment.height > picturePosition.y + picturePosition.height + expandedCollisionOffset) return false;
        if (textFragment.position.y < picturePosition.y - expandedCollisionOffset) return false;
        return true;
    }


    boolean isWide() {
        // For example, 300 by 140 is wide, while 300 by 150 is not.
        return position.width > 2 * position.height;
    }


    void move() {
        button.move();
    }


    public void setArticleType(ArticleType articleType) {
        this.articleType = articleType;
        setTitle("" + articleType);
    }


    void setTitle(String string) {
        // The headline box is 2% of screen width narrower than the block and two border
        // thicknesses taller.
        title.setSize(
                position.width - GraphicsYio.width * 0.02f,
                position.height + GraphicsYio.borderThickness * 2
        );
        string = LanguagesManager.getInstance().getString(string);
        title.applyManyTextLines(Fonts.shoutFont, string);
    }


    void update(RectangleYio basePosition) {
        // The position comes first because every later step derives from it.
        updatePosition(basePosition);
        updateTitlePosition();
        updateContentPosition();
        updateArticlePosition();
        updatePicturePosition();
    }


    void updateTempIndexes(String str) {
        tempIndexes.clear();

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != ' ') continue;

            tempIndexes.add(i);
        }
    }
}
