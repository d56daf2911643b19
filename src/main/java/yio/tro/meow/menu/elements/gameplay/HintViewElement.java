/*
 * Shows the hint for the first pending scripted condition as a centred title, with an optional
 * icon and a mask that opens with lifeFactor. repeatSync periodically triggers sync, which decides
 * from shouldBeAlive whether to fade the hint out or bring it back with fresh text and icon.
 * onMove then lays out the title and icon, grows their bounds by incOffset, and sizes the mask
 * from those bounds. The element ignores touches and performs no action.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.scripts.ScriptsManager;
import yio.tro.meow.game.general.scripts.SmCondition;
import yio.tro.meow.game.general.scripts.SmStep;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class HintViewElement extends InterfaceElement<HintViewElement> {


    public HveIconType iconType;
    public RectangleYio incBounds;
    public FactorYio lifeFactor;
    public RectangleYio maskPosition;
    public CircleYio iconPosition;
    public RenderableTextYio title;
    RepeatYio<HintViewElement> repeatSync;
    private float incOffset;


    public HintViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        lifeFactor = new FactorYio();
        incBounds = new RectangleYio();
        iconPosition = new CircleYio();
        // Padding of 2% of screen width; half of it is also the gap between title and icon.
        incOffset = 0.02f * GraphicsYio.width;
        maskPosition = new RectangleYio();

        initRepeats();
        initTitle();
    }


    /**
     * The hint text is looked up by key, with every exclamation mark removed.
     */
    private String generateTitleString(SmCondition smCondition) {
        return LanguagesManager.getInstance().getString(smCondition.hintKey)
                .replace("!", "");
    }


    private void initRepeats() {
        repeatSync = new RepeatYio<HintViewElement>(this, 5) {
            @Override
            public void performAction() {
                parent.sync();
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
    }


    private void updateIconAndTitlePositions() {
        title.position.y = 0.88f * GraphicsYio.height;
        // Without an icon, the title is simply centred within the element's position.
        if (iconType == null) {
            title.centerHorizontal(position);
            title.updateBounds();
            return;
        }

        // gap between the title and the icon
        float iconOffset = incOffset / 2;
        // The title and icon are centred as one group. With a title of 100, a radius of 10 and an
        // offset of 5, fullWidth is 125. The title starts 62.5 left of screen centre and the icon
        // centre lands at title.x + 115.
        float fullWidth = title.width + 2 * iconPosition.radius + iconOffset;

        title.position.x = GraphicsYio.width / 2 - fullWidth / 2;
        title.updateBounds();
        iconPosition.center.x = title.position.x + title.width + iconOffset + iconPosition.radius;
        // The icon is vertically aligned with the middle of the title text.
        iconPosition.center.y = title.position.y - title.height / 2;
    }


    /**
     * The radius is reset to zero when there is no icon, so no stale size remains from an earlier
     * hint.
     */
    private void updateIconRadius() {
        iconPosition.radius = 0;
        if (iconType == null) return;

        iconPosition.radius = 0.014f * GraphicsYio.height;
    }


    /**
     * Only one extra icon diameter is added to the width. The icon's gap fits inside the padding.
     */
    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(incOffset);

        if (iconType != null) {
            incBounds.width += 2 * iconPosition.radius;
        }
    }


    /**
     * The mask width scales with lifeFactor and is recentred, so it opens from the middle: at 0.5
     * it is half the padded width.
     */
    private void updateMaskPosition() {
        maskPosition.setBy(incBounds);
        maskPosition.width *= lifeFactor.getValue();
        maskPosition.x = GraphicsYio.width / 2 - maskPosition.width / 2;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderHintViewElement;
    }


    @Override
    protected HintViewElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        repeatSync.move();
        lifeFactor.move();
        updateIconAndTitlePositions();
        updateIncBounds();
        updateMaskPosition();
    }


    /**
     * Lets callers fade the hint out immediately once its condition is met, without waiting for
     * sync.
     */
    public void onSmConditionSatisfied() {
        lifeFactor.destroy(MovementType.lighty, 3);
    }


    /**
     * The hint is wanted only if no message dialog is showing and the first script step is a
     * condition. That condition must not be ready yet and must have a non-empty hint key.
     */
    boolean shouldBeAlive() {
        if (Scenes.messageDialog.isCurrentlyVisible()) return false;

        ScriptsManager scriptsManager = getObjectsLayer().scriptsManager;

        if (scriptsManager.steps.size() == 0) return false;
        SmStep step = scriptsManager.steps.get(0);
        if (!(step instanceof SmCondition)) return false;
        SmCondition smCondition = (SmCondition) step;

        if (smCondition.isReady()) return false;
        if (smCondition.hintKey.length() <= 0) return false;

        return true;
    }


    /**
     * The first branch hides a visible hint that is no longer wanted. A hint is shown again only
     * when it is not appearing, has faded below 0.1, and is wanted. Text and icon are read only at
     * that moment, so they change only when the hint reappears.
     */
    void sync() {
        if (lifeFactor.isInAppearState() && !shouldBeAlive()) {
            lifeFactor.destroy(MovementType.lighty, 3);
            return;
        }

        if (lifeFactor.isInAppearState()) return;
        if (lifeFactor.getProgress() >= 0.1) return;
        if (!shouldBeAlive()) return;

        lifeFactor.appear(MovementType.approach, 3);
        // The cast is backed by the shouldBeAlive check just made, which confirmed step 0 is an
        // SmCondition.
        SmCondition smCondition = (SmCondition) getObjectsLayer().scriptsManager.steps.get(0);
        title.setString(generateTitleString(smCondition));
        title.updateMetrics();

        iconType = smCondition.iconType;
        updateIconRadius();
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
