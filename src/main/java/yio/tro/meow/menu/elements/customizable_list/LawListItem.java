/*
 * Shows one law as a list entry, with its localized name above a block of wrapped description
 * text. The constructor builds the text container, so getHeight works from creation. The name
 * exists only after initName, which has to run before move. move places both pieces relative to
 * the current view position on each call.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.VisualTextContainer;

public class LawListItem extends AbstractCustomListItem {

    Law law;
    public RenderableTextYio name;
    public VisualTextContainer visualTextContainer;
    float nameAreaHeight;
    float horOffset;
    RectangleYio tempRectangle;


    public LawListItem(Law law) {
        this.law = law;
        nameAreaHeight = GraphicsYio.height * 0.05f;
        horOffset = GraphicsYio.width * 0.06f;
        tempRectangle = new RectangleYio();
        initTextContainer();
    }


    private ObjectsLayer getObjectsLayer() {
        return customizableListYio.menuControllerYio.yioGdxGame.gameController.objectsLayer;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderLawListItem;
    }


    @Override
    protected double getHeight() {
        // Height adds the name strip, the text block sized to its text in the constructor, and a
        // gap of 0.01 of screen height.
        return nameAreaHeight + visualTextContainer.position.height + GraphicsYio.height * 0.01f;
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected void initialize() {
    }


    public void initName() {
        name = new RenderableTextYio();
        name.setFont(Fonts.miniFont);
        name.setString(LanguagesManager.getInstance().getString("" + law.type));
        name.updateMetrics();
    }


    @Override
    protected void move() {
        name.position.x = viewPosition.x + horOffset + GraphicsYio.borderThickness;
        // Places the name inside the top strip of the item: the strip's bottom edge raised by the
        // name's own height.
        name.position.y = viewPosition.y + viewPosition.height - nameAreaHeight + name.height;

        // Copies the view rectangle into a reused rectangle and shifts it right by the same offset
        // as the name, so the description lines up with the name without allocating on each move.
        tempRectangle.setBy(viewPosition);
        tempRectangle.x += horOffset;
        visualTextContainer.move(tempRectangle);
    }


    private void initTextContainer() {
        visualTextContainer = new VisualTextContainer();
        // Width is fixed at 0.78 of the screen width; the height starts at 0 and is then grown to
        // fit the description lines.
        visualTextContainer.setSize(GraphicsYio.width * 0.78f, 0);
        visualTextContainer.applyManyTextLines(Fonts.microFont, LanguagesManager.getInstance().getString("desc_" + law.type));
        visualTextContainer.updateHeightToMatchText(GraphicsYio.height * 0.02f);
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onClicked() {

    }
}
