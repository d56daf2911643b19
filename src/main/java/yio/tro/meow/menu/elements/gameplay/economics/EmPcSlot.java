/*
 * Shows one contract in the contracts panel: it finds the contract by its id slot, lays out texts,
 * icons, shadow and progress bar, and animates appearing, highlighting and an "AI took it" label.
 * sync() compares the slot with the contracts manager, so it can fill, clear or replace the
 * contract and refresh the strings that change. move() advances the animation factors and rebuilds
 * all geometry from the owning item's position plus delta. The rendered view is cached, and the
 * cache is redrawn only when readyToUpdateCache is set and no highlight is showing.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class EmPcSlot {


    /**
     * Owning item; it supplies the objects layer, the anchor position, the touch padding and the
     * page element that gates selection and visibility.
     */
    EmContractsItem emContractsItem;
    public RectangleYio position;
    /**
     * Offset of this slot from the owning item's corner, added in updatePosition on every frame.
     */
    PointYio delta;
    public CircleYio mineralPosition;
    public FactorYio appearFactor;
    public Contract contract;
    public RenderableTextYio requirementText;
    public RenderableTextYio awardText;
    public RenderableTextYio lifeTimeText;
    public RectangleYio shadowPosition;
    public CircleYio reputationIconPosition;
    public RenderableTextYio reputationText;
    public RectangleYio touchArea;
    public SelectionEngineYio selectionEngineYio;
    public FactorYio highlightFactor;
    public RenderableTextYio countDownText;
    public RectangleYio progressBackgroundPosition;
    public RectangleYio progressForegroundPosition;
    /**
     * Fraction of the progress bar that is drawn, eased toward delivered over required minerals by
     * moveProgressValue.
     */
    float progressValue;
    float height;
    float width;
    public float cornerRadius;
    /**
     * Key passed to contractsManager.getContract; -1 until the owner assigns a real index.
     */
    public int id;
    public FactorYio aiFactor;
    public RectangleYio aiTextBounds;
    public RenderableTextYio aiViewText;
    /**
     * Colour of the city that holds the contract, captured once when the AI label starts to
     * appear.
     */
    public CityColor aiColor;
    public EmSlotRenderer renderer;


    public EmPcSlot(EmContractsItem emContractsItem) {
        this.emContractsItem = emContractsItem;
        position = new RectangleYio();
        delta = new PointYio();
        mineralPosition = new CircleYio();
        mineralPosition.radius = GraphicsYio.width * 0.028f;
        appearFactor = new FactorYio();
        contract = null;
        requirementText = new RenderableTextYio();
        requirementText.setFont(Fonts.microFont);
        awardText = new RenderableTextYio();
        awardText.setFont(Fonts.microFont);
        lifeTimeText = new RenderableTextYio();
        lifeTimeText.setFont(Fonts.microFont);
        shadowPosition = new RectangleYio();
        reputationIconPosition = new CircleYio();
        reputationIconPosition.radius = GraphicsYio.height * 0.008f;
        reputationText = new RenderableTextYio();
        reputationText.setFont(Fonts.microFont);
        touchArea = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        highlightFactor = new FactorYio();
        countDownText = new RenderableTextYio();
        countDownText.setFont(Fonts.microFont);
        progressBackgroundPosition = new RectangleYio();
        progressForegroundPosition = new RectangleYio();
        progressValue = 0;
        cornerRadius = 0.7f * GraphicsYio.defCornerRadius;
        id = -1;
        aiFactor = new FactorYio();
        aiTextBounds = new RectangleYio();
        aiViewText = new RenderableTextYio();
        aiViewText.setFont(Fonts.microFont);
        aiColor = null;
        renderer = new EmSlotRenderer(this);
        tempRectangle = new RectangleYio();
        // Starts dirty so that the first updateCache call builds the cache.
        readyToUpdateCache = true;
    }


    /**
     * With auto-take on, a taken contract is highlighted unless the AI label or the highlight is
     * already appearing. Only sync calls this, after making sure contract is not null.
     */
    private void checkToForcefullyHighlight() {
        if (!getObjectsLayer().contractsManager.autoTake) return;
        if (!contract.taken) return;
        if (aiFactor.isInAppearState()) return;
        if (highlightFactor.isInAppearState()) return;
        doHighlight();
    }


    /**
     * An empty slot takes the manager's contract for its id only if that contract is still alive.
     */
    private void checkToPopulate() {
        if (contract != null) return;
        Contract myContract = getObjectsLayer().contractsManager.getContract(id);
        if (myContract == null) return;
        if (!myContract.isAlive()) return;
        setContract(myContract);
    }


    private void checkToReset() {
        if (contract == null) return;
        if (contract.isAlive()) return;
        setContract(null);
    }


    /**
     * Runs after checkToReset, so a new contract placed under the same id is swapped in even if it
     * is already dead. The next sync's checkToReset then clears it.
     */
    private void checkToSwitch() {
        if (contract == null) return;
        Contract myContract = getObjectsLayer().contractsManager.getContract(id);
        if (myContract == null) return;
        if (myContract == contract) return;
        // case: different contracts with same id
        setContract(myContract);
    }


    private ObjectsLayer getObjectsLayer() {
        return emContractsItem.getObjectsLayer();
    }


    /**
     * Grows the slot by up to getHighlightDelta in proportion to the highlight. With width 100 and
     * highlight 0.5 it grows by 3.5. move calls this after the cache rectangle and touch area are
     * set, so those keep the unenlarged size.
     */
    private void increaseOnHighlight() {
        if (highlightFactor.getValue() == 0) return;
        position.increase(highlightFactor.getValue() * getHighlightDelta());
    }


    /**
     * The string comparison skips re-measuring on the many syncs where the award has not changed.
     */
    private void loadAwardTextValue() {
        String newValue = MoneySymbol.getInstance().wrap(contract.award);
        if (awardText.string.equals(newValue)) return;
        awardText.setString(newValue);
        awardText.updateMetrics();
    }


    private void loadValues() {
        requirementText.setString(generateRequirementString());
        requirementText.updateMetrics();

        loadAwardTextValue();

        reputationText.setString("" + contract.reputationRequirement);
        reputationText.updateMetrics();

        updateCache();
    }


    /**
     * The label's bottom rests on the bottom of the mineral circle, and its background bounds get
     * extra padding.
     */
    private void moveAiStuff() {
        aiFactor.move();
        if (aiFactor.getValue() == 0) return;
        aiViewText.centerHorizontal(position);
        aiViewText.position.y = mineralPosition.center.y - mineralPosition.radius + aiViewText.height / 2;
        aiViewText.updateBounds();
        aiTextBounds.setBy(aiViewText.bounds);
        aiTextBounds.increase(GraphicsYio.width * 0.015f);
    }


    /**
     * On each frame progress covers 20% of the gap that is left, scaled by the refresh multiplier.
     * With target 0.5 and multiplier 1 it goes 0 → 0.1 → 0.18 and so on.
     */
    private void moveProgressValue() {
        if (contract == null) return;
        if (!contract.taken) return;
        float targetProgressValue = (1f * contract.deliveredMinerals) / contract.quantity;
        progressValue += 0.2f * (targetProgressValue - progressValue) * RefreshRateDetector.getInstance().multiplier;
    }


    /**
     * Selection animation is frozen while the page is being touched.
     */
    private void moveSelection() {
        if (emContractsItem.pageContracts.element.touchedCurrently) return;
        selectionEngineYio.move();
    }


    /**
     * The dirty flag is set before loadValues, so the updateCache call at its end redraws the
     * cache, unless a highlight is showing.
     */
    private void onContractSet() {
        readyToUpdateCache = true;
        appearFactor.appear(MovementType.approach, 0.6d);
        loadValues();
    }


    /**
     * Only marks the cache dirty. sync returns early while contract is null, so the redraw waits
     * until a contract is loaded again.
     */
    private void onReset() {
        readyToUpdateCache = true;
        appearFactor.reset();
        highlightFactor.reset();
        aiFactor.reset();
    }


    /**
     * Award text sits below the requirement text. For a taken contract it slides toward the slot's
     * bottom edge as the highlight rises.
     */
    private void updateAwardTextPosition() {
        awardText.centerHorizontal(position);
        awardText.position.y = requirementText.position.y - requirementText.height - 0.01f * GraphicsYio.height;
        if (contract != null && contract.taken) {
            float target = position.y + 0.01f * GraphicsYio.height + awardText.height;
            awardText.position.y += highlightFactor.getValue() * (target - awardText.position.y);
        }
        awardText.updateBounds();
    }


    /**
     * The cache view rectangle adds the same incOffset margin that updateCache uses for the cache
     * size.
     */
    private void updateCachePosition() {
        renderer.cacheViewPosition.setBy(position);
        renderer.cacheViewPosition.increase(renderer.incOffset);
    }


    private void updateCountDownTextPosition() {
        countDownText.centerHorizontal(position);
        countDownText.position.y = position.y + position.height - 0.01f * GraphicsYio.height;
        countDownText.updateBounds();
    }


    /**
     * Right-aligned against the slot's top-right corner, with a 2% screen-width margin.
     */
    private void updateLifeTimeTextPosition() {
        lifeTimeText.position.x = position.x + position.width - 0.02f * GraphicsYio.width - lifeTimeText.width;
        lifeTimeText.position.y = position.y + position.height - 0.01f * GraphicsYio.height;
        lifeTimeText.updateBounds();
    }


    /**
     * Mineral icon is centred horizontally, 55% of the way up the slot.
     */
    private void updateMineralPosition() {
        mineralPosition.center.x = position.x + position.width / 2;
        mineralPosition.center.y = position.y + position.height * 0.55f;
    }


    private void updatePosition() {
        position.x = emContractsItem.position.x + delta.x;
        position.y = emContractsItem.position.y + delta.y;
        position.width = width;
        position.height = height;
    }


    /**
     * The bar is 60% of the slot width, centred, just below the mineral circle. It is laid out
     * only for taken contracts.
     */
    private void updateProgressBackgroundPosition() {
        if (contract == null) return;
        if (!contract.taken) return;
        progressBackgroundPosition.width = position.width * 0.6f;
        progressBackgroundPosition.height = GraphicsYio.width * 0.01f;
        progressBackgroundPosition.x = position.x + position.width / 2 - progressBackgroundPosition.width / 2;
        progressBackgroundPosition.y = mineralPosition.center.y - mineralPosition.radius - 0.015f * GraphicsYio.height - progressBackgroundPosition.height;
    }


    /**
     * Copies the background rectangle and scales its width, so the fill grows from the left edge.
     */
    private void updateProgressForegroundPosition() {
        if (contract == null) return;
        if (!contract.taken) return;
        progressForegroundPosition.setBy(progressBackgroundPosition);
        progressForegroundPosition.width *= progressValue;
    }


    /**
     * The text is positioned and bounded first because the icon's vertical centre comes from the
     * text height.
     */
    private void updateReputationPosition() {
        reputationIconPosition.center.x = position.x + 0.01f * GraphicsYio.width + reputationIconPosition.radius;
        reputationText.position.x = reputationIconPosition.center.x + reputationIconPosition.radius + 0.005f * GraphicsYio.width;
        reputationText.position.y = position.y + position.height - 0.01f * GraphicsYio.height;
        reputationText.updateBounds();
        reputationIconPosition.center.y = reputationText.position.y - reputationText.height / 2;
    }


    /**
     * Placed just under the mineral circle. When a taken contract is highlighted it drops by up to
     * 3% of screen height.
     */
    private void updateRequirementTextPosition() {
        requirementText.centerHorizontal(position);
        requirementText.position.y = mineralPosition.center.y - mineralPosition.radius - 0.01f * GraphicsYio.height;
        if (contract != null && contract.taken) {
            requirementText.position.y -= highlightFactor.getValue() * 0.03f * GraphicsYio.height;
        }
        requirementText.updateBounds();
    }


    /**
     * While the slot appears, the shadow is inset in proportion to what is left. At appear 0.5 it
     * is inset by 5% of its width.
     */
    private void updateShadowPosition() {
        shadowPosition.setBy(position);
        if (appearFactor.getValue() == 1) return;
        shadowPosition.increase(-0.1f * (1 - appearFactor.getValue()) * shadowPosition.width);
    }


    private void updateTouchArea() {
        touchArea.setBy(position);
        touchArea.increase(emContractsItem.offset / 2);
    }


    /**
     * Shows the AI label for a taken contract that the human city does not hold. It starts only
     * once, because it is skipped while the label or the highlight is appearing.
     */
    void checkForAi() {
        if (contract == null) return;
        if (!contract.taken) return;
        if (highlightFactor.isInAppearState()) return;
        if (aiFactor.isInAppearState()) return;
        if (getObjectsLayer().factionsManager.getHumanCityData().containsContract(contract.id)) return;
        aiFactor.appear(MovementType.approach, 3d);
        aiViewText.setString(LanguagesManager.getInstance().getString("contract_taken_by_ai"));
        aiViewText.updateMetrics();
        aiColor = getObjectsLayer().contractsManager.getContractor(contract).color;
    }


    public void doHighlight() {
        highlightFactor.appear(MovementType.inertia, 1d);
    }


    /**
     * Turns contract seconds into milliseconds, then frames, then a formatted time string.
     */
    String generateCountDownString() {
        return Yio.convertTime(Yio.convertMillisIntoFrames(contract.countDownTime * 1000L));
    }


    String generateLifeTimeString() {
        return Yio.convertTime(Yio.convertMillisIntoFrames(contract.lifeTimeLeft * 1000L));
    }


    /**
     * Quantity 5 with fulfillment time 30 gives "x5 / 30s".
     */
    String generateRequirementString() {
        return "x" + contract.quantity + " / " + contract.fulfillmentTime + "s";
    }


    public float getHighlightDelta() {
        return width * 0.07f;
    }


    /**
     * While appearing, alpha stays 0 until progress 0.5, then rises to 1 by progress 1. While
     * disappearing it is 0 below 0.9 and ten times the excess above it, so progress 0.95 gives
     * 0.5.
     */
    public float getShadowAlpha() {
        if (appearFactor.isInDestroyState()) {
            if (appearFactor.getProgress() < 0.9f) return 0;
            return 10 * (appearFactor.getProgress() - 0.9f);
        }
        if (appearFactor.getProgress() < 0.5f) return 0;
        return 2 * (appearFactor.getProgress() - 0.5f);
    }


    public boolean isCurrentlyVisible() {
        return position.intersects(emContractsItem.pageContracts.element.pageArea);
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return touchArea.isPointInside(touchPoint);
    }


    /**
     * Order matters. Factors move first, then the base rectangle, then the cache and touch
     * rectangles, then the highlight growth, then the inner layout. The progress bar's background
     * must be laid out before its foreground copies it.
     */
    void move() {
        appearFactor.move();
        highlightFactor.move();

        updatePosition();

        updateCachePosition();
        updateTouchArea();
        increaseOnHighlight();
        updateInternalPositions();
        moveSelection();
        updateLifeTimeTextPosition();
        updateCountDownTextPosition();
        updateProgressBackgroundPosition();
        moveProgressValue();
        updateProgressForegroundPosition();

        moveAiStuff();
    }


    public void setContract(Contract contract) {
        this.contract = contract;
        if (contract == null) {
            onReset();
        } else {
            onContractSet();
        }
    }


    /**
     * The checks run in a fixed order: populate an empty slot, reset a dead one, switch on a
     * changed object, then test for AI ownership. The text refreshes that follow need a non-null
     * contract.
     */
    void sync() {
        checkToPopulate();
        checkToReset();
        checkToSwitch();
        checkForAi();
        if (contract == null) return;
        loadAwardTextValue();
        if (contract.taken) {
            checkToForcefullyHighlight();
            countDownText.setString(generateCountDownString());
            countDownText.updateMetrics();
            updateCountDownTextPosition();
        } else {
            lifeTimeText.setString(generateLifeTimeString());
            lifeTimeText.updateMetrics();
        }

        updateCache();
    }


    RectangleYio tempRectangle;
    boolean readyToUpdateCache;


    /**
     * Draws into a cache that starts at the origin, sized width × height plus the renderer margin.
     * While a highlight shows it returns without clearing the flag, so a later call tries again.
     */
    void updateCache() {
        if (!readyToUpdateCache) return;
        if (highlightFactor.getValue() > 0) return; // can't update cache when element is animating
        tempRectangle.set(0, 0, width, height);
        tempRectangle.increase(renderer.incOffset);
        renderer.cacheEngine.update(tempRectangle);
        readyToUpdateCache = false;
    }


    void updateInternalPositions() {
        updateMineralPosition();
        updateRequirementTextPosition();
        updateAwardTextPosition();
        updateShadowPosition();
        updateReputationPosition();
    }
}
