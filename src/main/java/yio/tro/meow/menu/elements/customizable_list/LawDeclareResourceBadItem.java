/*
 * Lets the player pick a mineral type to declare bad. Each appearance rebuilds a grid of icons,
 * one per mineral type not already declared bad, laid out left to right and wrapping onto new
 * rows. A touch-down records and highlights the icon under the finger. The click that follows
 * creates a declare_resource_bad law for that icon's mineral, adds it to the voting manager and
 * closes the law-choosing scene.
 */
package yio.tro.meow.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class LawDeclareResourceBadItem extends AbstractCustomListItem {

    public RenderableTextYio title;
    public ArrayList<LfmIcon> icons;
    /**
     * Icon radius is set from screen height in initialize; the touch radius, half a grid column,
     * is set when the icons are laid out.
     */
    float iRadius;
    float touchRadius;
    /**
     * Icon under the last touch-down, or null if the touch missed every icon.
     */
    private LfmIcon tdIcon;
    public boolean darken;


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderLawDeclareResourceBadItem;
    }


    @Override
    protected double getHeight() {
        // Fixed height, unlike the row-based law items; it does not grow with the number of icons.
        return GraphicsYio.height * 0.19f;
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
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        String string = LanguagesManager.getInstance().getString("" + LawType.declare_resource_bad);
        title.setString(string);
        title.updateMetrics();
        iRadius = GraphicsYio.height * 0.014f;
    }


    @Override
    public void onAppear() {
        super.onAppear();
        initIcons();
    }


    private void initIcons() {
        icons = new ArrayList<>();
        // The grid spans the list width minus 0.08 of the screen width and is split into seven
        // columns of width dw.
        float w = customizableListYio.getPosition().width - GraphicsYio.width * 0.08f;
        float dw = w / 7;
        touchRadius = dw / 2;
        float ax = GraphicsYio.width * 0.04f + iRadius;
        float ay = (float) (getHeight() - GraphicsYio.height * 0.09f);
        LawsManager lawsManager = customizableListYio.getObjectsLayer().lawsManager;
        for (MineralType mineralType : MineralType.values()) {
            if (lawsManager.isDeclaredBad(mineralType)) continue;
            LfmIcon lfmIcon = new LfmIcon(this);
            icons.add(lfmIcon);
            lfmIcon.delta.x = ax;
            lfmIcon.delta.y = ay;
            lfmIcon.mineralType = mineralType;
            ax += dw;
            // Wraps once the next x passes the usable width minus half a column. Take a 1000 ×
            // 1000 screen and a list 780 wide: w is 700, dw is 100 and the first x is 54. Icons
            // land at 54 through 554, and the next x of 654 exceeds 650, so each row holds six
            // icons. Each new row sits dw lower, and the first row is at y 100.
            if (ax > w - touchRadius) {
                ax = GraphicsYio.width * 0.04f + iRadius;
                ay -= dw;
            }
        }
    }


    @Override
    protected void move() {
        updateTitlePosition();
        moveIcons();
    }


    private void moveIcons() {
        for (LfmIcon lfmIcon : icons) {
            lfmIcon.move();
        }
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + GraphicsYio.width * 0.04f;
        title.position.y = viewPosition.y + viewPosition.height - GraphicsYio.height * 0.02f;
        title.updateBounds();
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onClicked() {
        // Nothing happens if the touch-down missed every icon.
        if (tdIcon == null) return;
        ObjectsLayer objectsLayer = customizableListYio.getObjectsLayer();
        Law law = new Law();
        law.id = objectsLayer.lawsManager.getIdForNewLaw();
        law.type = LawType.declare_resource_bad;
        law.paramBadMineralType = tdIcon.mineralType;
        int voteMode = 0;
        objectsLayer.votingManager.add(law, voteMode);
        Scenes.chooseLaw.destroy();
    }


    @Override
    public void onTouchDown(PointYio touchPoint) {
        tdIcon = getTouchedIcon(touchPoint);

        if (tdIcon == null) return;
        tdIcon.selectionEngineYio.applySelection();
    }


    LfmIcon getTouchedIcon(PointYio touchPoint) {
        for (LfmIcon icon : icons) {
            if (icon.isTouchedBy(touchPoint)) return icon;
        }
        return null;
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }
}
