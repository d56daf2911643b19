/*
 * Panel for one extractor building, showing its localized name, a "strike" label, a darkened
 * full-screen backdrop and a progress bar driven by the building's processFactor. setExtractor
 * must be called before the element moves, because each onMove call reads the extractor's
 * progress. onMove lays out the title, label and bar and compares progress with the previous
 * frame. When progress drops, it fades the old icons, starts a cross-fade and spawns a fresh icon
 * from the pool. Touches are never handled.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class ExtractorUiElement extends InterfaceElement<ExtractorUiElement> {

    public RenderableTextYio title;
    public float cornerRadius;
    public Building extractor;
    public RectangleYio darkenPosition;
    public FactorYio darkenFactor;
    public RectangleYio titleBounds;
    /**
     * Padding used around the title and label bounds and in their offsets from the panel.
     */
    private float incDelta;
    public RectangleYio progressBackgroundPosition;
    public RectangleYio progressForegroundPosition;
    public FactorYio crossFadeFactor;
    public ArrayList<EuIcon> icons;
    ObjectPoolYio<EuIcon> poolIcons;
    /**
     * Progress from the previous frame, used to detect a drop, meaning the cycle restarted.
     */
    float previousProgressValue;
    public MineralType mineralType;
    public RenderableTextYio strikeText;
    public RectangleYio strikeBounds;


    public ExtractorUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        cornerRadius = GraphicsYio.defCornerRadius * 1.5f;
        extractor = null;
        darkenPosition = new RectangleYio();
        // The darken rectangle always covers the whole screen.
        darkenPosition.set(0, 0, GraphicsYio.width, GraphicsYio.height);
        darkenFactor = new FactorYio();
        titleBounds = new RectangleYio();
        incDelta = GraphicsYio.width * 0.012f;
        progressBackgroundPosition = new RectangleYio();
        progressForegroundPosition = new RectangleYio();
        crossFadeFactor = new FactorYio();
        icons = new ArrayList<>();
        strikeBounds = new RectangleYio();

        initStrikeText();
        initPools();
        initTitle();
    }


    private void initPools() {
        // The pool fills the public icons list, and every new icon is bound to this panel.
        poolIcons = new ObjectPoolYio<EuIcon>(icons) {
            @Override
            public EuIcon createObject() {
                return new EuIcon(ExtractorUiElement.this);
            }
        };
    }


    private void initStrikeText() {
        strikeText = new RenderableTextYio();
        strikeText.setFont(Fonts.miniFont);
        strikeText.setString(LanguagesManager.getInstance().getString("strike"));
        strikeText.updateMetrics();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("-");
        title.updateMetrics();
    }


    private void loadValues() {

    }


    private void moveIcons() {
        for (EuIcon icon : icons) {
            icon.move();
        }
    }


    private void onProgressRestarted() {
        crossFadeFactor.reset();
        // The cross-fade jumps to 1 and then runs down, so each restart begins a fresh fade.
        crossFadeFactor.setValue(1);
        crossFadeFactor.destroy(MovementType.simple, 0.7);

        // Every existing icon fades out, and a single fresh one is spawned at full value.
        for (EuIcon icon : icons) {
            icon.destroy();
        }

        poolIcons.getFreshObject().spawn();
    }


    private void updateMineralType() {
        mineralType = BTraits.getExtractedMineralType(extractor.type);
    }


    private void updateProgressBackgroundPosition() {
        // The bar is 80% of the panel width, centered, and 5% of the screen width tall; for
        // example, a 500-wide panel gives a 400-wide bar starting 50 in.
        progressBackgroundPosition.width = viewPosition.width * 0.8f;
        progressBackgroundPosition.height = GraphicsYio.width * 0.05f;
        progressBackgroundPosition.x = viewPosition.x + viewPosition.width/2f - progressBackgroundPosition.width/2f;
        progressBackgroundPosition.y = viewPosition.y + viewPosition.height/2f - progressBackgroundPosition.height/2f;
    }


    private void updateProgressForegroundPosition() {
        progressForegroundPosition.setBy(progressBackgroundPosition);
        float currentProgressValue = getCurrentProgressValue();
        // The foreground is the background scaled by progress; for example, 0.5 fills half the
        // bar.
        progressForegroundPosition.width *= currentProgressValue;

        // For example, going from 0.97 to 0.02 between frames triggers a restart, but equal values
        // do not.
        if (currentProgressValue < previousProgressValue) {
            // progress restarted
            onProgressRestarted();
        }

        previousProgressValue = currentProgressValue;
    }


    private void updateStrikePosition() {
        // The label is right-aligned inside the corner radius, at the same height above the panel
        // as the title.
        strikeText.position.x = viewPosition.x + viewPosition.width - cornerRadius - incDelta - strikeText.width;
        strikeText.position.y = viewPosition.y + viewPosition.height + GraphicsYio.height*0.01f + incDelta + strikeText.height;
        strikeText.updateBounds();

        strikeBounds.setBy(strikeText.bounds);
        strikeBounds.increase(incDelta);
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + cornerRadius + incDelta;
        title.position.y = viewPosition.y + viewPosition.height + GraphicsYio.height*0.01f + incDelta + title.height;
        title.updateBounds();

        titleBounds.setBy(title.bounds);
        titleBounds.increase(incDelta);
    }


    private void updateTitleString() {
        // The building type's text is used as the localization key.
        String bTypeString = LanguagesManager.getInstance().getString("" + extractor.type);
        title.setString(bTypeString);
        title.updateMetrics();
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    float getCurrentProgressValue() {
        return extractor.processFactor.getValue();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderExtractorUiElement;
    }


    @Override
    protected ExtractorUiElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        darkenFactor.reset();
        darkenFactor.appear(MovementType.approach, 1.08);

        // Starting at 0 keeps the first frame from looking like a restart.
        previousProgressValue = 0;

        // Icons left over from an earlier showing are dropped, and one is spawned fresh.
        poolIcons.clearExternalList();
        poolIcons.getFreshObject().spawn();
    }


    @Override
    public void onDestroy() {
        darkenFactor.destroy(MovementType.approach, 2.7);
    }


    @Override
    public void onMove() {
        updateTitlePosition();
        darkenFactor.move();
        // Background must come before foreground, which copies it, and icons then read the
        // background rectangle for their own positions.
        updateProgressBackgroundPosition();
        updateProgressForegroundPosition();
        crossFadeFactor.move();
        poolIcons.move();
        moveIcons();
        updateStrikePosition();
    }


    public void setExtractor(Building building) {
        this.extractor = building;
        updateTitleString();
        loadValues();
        // The animation origin is the building's center, converted from world coordinates to
        // screen coordinates.
        animationPoint.setBy(building.position.center);
        getGameController().cameraController.convertToScreenCoordinates(animationPoint);

        updateMineralType();
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }
}
