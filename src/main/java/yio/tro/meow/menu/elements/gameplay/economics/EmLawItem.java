package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.VisualTextContainer;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Describes one law as a list item. Its parameterized name comes from the laws manager and sits at
 * the top, with a multi-line description looked up as "desc_" plus the law type below it. Both are
 * drawn into a cache engine once, in the constructor. applyShift sets a vertical offset that
 * decays to zero, and renderPosition is position plus that decaying offset. appearFactor starts
 * appearing on creation.
 */
public class EmLawItem extends AbstractEmListItem {

    Law law;
    float nameAreaHeight;
    float horOffset;
    public RenderableTextYio name;
    public SimpleCacheEngine cacheEngine;
    VisualTextContainer visualTextContainer;
    RectangleYio tempRectangle;
    public FactorYio shiftFactor;
    public RectangleYio renderPosition;
    /**
     * Full vertical offset of renderPosition; shiftFactor scales it from 1 down to 0.
     */
    float shiftDelta;
    public FactorYio appearFactor;


    public EmLawItem(EmListView emListView, Law law) {
        super(emListView);

        this.law = law;
        nameAreaHeight = GraphicsYio.height * 0.05f;
        horOffset = GraphicsYio.width * 0.06f;
        tempRectangle = new RectangleYio();

        initName();
        initTextContainer();

        // Set only after the name and text container exist, because getHeight() reads the
        // container and returns 0 while it is null.
        position.height = getHeight();

        // The cache is drawn after the height is known, so the background covers the whole item.
        initCacheEngine();
        cacheEngine.update(position);

        shiftFactor = new FactorYio();
        renderPosition = new RectangleYio();
        shiftDelta = 0;

        appearFactor = new FactorYio();
        appearFactor.appear(MovementType.simple, 0.5);
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                name.position.x = position.x + horOffset + GraphicsYio.borderThickness;
                name.position.y = position.y + position.height - nameAreaHeight + name.height;

                // Works on a copy shifted right by horOffset, so the item's own position stays
                // unchanged.
                tempRectangle.setBy(position);
                tempRectangle.x += horOffset;
                visualTextContainer.move(tempRectangle);
            }


            @Override
            public void renderInternals() {
                renderBackground(batch, position);
                GraphicsYio.renderText(batch, name);

                for (RenderableTextYio renderableTextYio : visualTextContainer.viewList) {
                    GraphicsYio.renderText(batch, renderableTextYio);
                }
            }
        });
        cacheEngine.tagAsDisposable();
    }


    private void initName() {
        name = new RenderableTextYio();
        name.setFont(Fonts.miniFont);
        name.setString(getObjectsLayer().lawsManager.generateParameterizedName(law));
        name.updateMetrics();
    }


    private void initTextContainer() {
        visualTextContainer = new VisualTextContainer();
        // The height starts at 0 and is grown by updateHeightToMatchText to fit the wrapped lines.
        visualTextContainer.setSize(GraphicsYio.width * 0.82f, 0);
        visualTextContainer.applyManyTextLines(Fonts.microFont, LanguagesManager.getInstance().getString("desc_" + law.type));
        visualTextContainer.updateHeightToMatchText(GraphicsYio.height * 0.02f);
    }


    private void updateRenderPosition() {
        renderPosition.setBy(position);

        // For example, a delta of 0.1 of screen height at a factor of 0.5 raises the render
        // rectangle by 0.05 of screen height.
        if (shiftFactor.getValue() > 0) {
            renderPosition.y += shiftFactor.getValue() * shiftDelta;
        }
    }


    public void applyShift(float delta) {
        shiftDelta = delta;
        // Jumps to 1 and then decays to 0 with inertia, so the item starts displaced by delta and
        // slides back into place.
        shiftFactor.setValue(1);
        shiftFactor.destroy(MovementType.inertia, 1);
    }


    @Override
    protected float getHeight() {
        if (visualTextContainer == null) return 0;

        // For example, a name area of 0.05 and a text height of 0.10 (in screen heights) give an
        // item 0.16 screen heights tall.
        return nameAreaHeight + visualTextContainer.position.height + 0.01f * GraphicsYio.height;
    }


    @Override
    public boolean isCurrentlyVisible() {
        // A sliding item still counts as visible while its shifted rectangle overlaps the list,
        // even if its base position does not.
        if (renderPosition.intersects(emListView.position)) return true;

        return super.isCurrentlyVisible();
    }


    @Override
    void move() {
        super.move();
        shiftFactor.move();
        updateRenderPosition();
        appearFactor.move();
    }
}
