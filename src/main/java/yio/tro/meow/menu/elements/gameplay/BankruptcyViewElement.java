/*
 * Shows a countdown to bankruptcy under the money display while the human player's city is in
 * debt. On each onMove, repeatUpdate (built with 30) is moved and calls updateString, which
 * rebuilds the text from the city's timeInDebt and sets the active flag. The text is then placed
 * below the money title and incBounds is grown around it. Position and bounds update only while
 * active, so they keep their last values while hidden. onAppear must run before onMove, because it
 * fetches the moneyViewElement that updateTitlePosition reads.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;

public class BankruptcyViewElement extends InterfaceElement<BankruptcyViewElement> {

    public RenderableTextYio title;
    /**
     * Text bounds grown by a margin, refreshed only while active.
     */
    public RectangleYio incBounds;
    /**
     * True only while a countdown string is shown; read outside to decide visibility.
     */
    public boolean active;
    MoneyViewElement moneyViewElement;
    RepeatYio<BankruptcyViewElement> repeatUpdate;


    public BankruptcyViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        incBounds = new RectangleYio();
        active = false;
        initRepeats();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<BankruptcyViewElement>(this, 30) {
            @Override
            public void performAction() {
                parent.updateString();
            }
        };
    }


    private void updateIncBounds() {
        // Skipped while inactive so bounds stay at their last value.
        if (!active) return;
        incBounds.setBy(title.bounds);
        incBounds.increase(0.015f * GraphicsYio.width);
    }


    /**
     * active is set first and cleared on each early exit, so it ends true only when a string was
     * set. Example: timeInDebt 40 gives 5, and "[time]" in the localized text becomes "5". At 45
     * or more the count clamps to 0 and the element hides.
     */
    private void updateString() {
        active = true;
        int timeInDebt = getObjectsLayer().factionsManager.getHumanCityData().timeInDebt;
        if (timeInDebt == 0) {
            active = false;
            return;
        }
        // bankruptcy happens once the city has been in debt for 45 units of time
        int tilBankruptcy = Math.max(0, 45 - timeInDebt);
        if (tilBankruptcy == 0) {
            active = false;
            return;
        }
        String key = "bankruptcy_in";
        String filling = "" + tilBankruptcy;
        String string = LanguagesManager.getInstance().getString(key);
        string = string.replace("[time]", filling);
        title.setString(string);
        title.updateMetrics();
    }


    private void updateTitlePosition() {
        if (!active) return;
        title.position.x = moneyViewElement.title.position.x;
        // Drops below the money title by its height plus a gap of 3% of screen width.
        title.position.y = moneyViewElement.title.position.y - moneyViewElement.title.height - 0.03f * GraphicsYio.width;
        title.updateBounds();
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderBankruptcyViewElement;
    }


    @Override
    protected BankruptcyViewElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        // Read by updateTitlePosition on every move, so it has to be set before onMove runs.
        moneyViewElement = Scenes.mechanicsOverlay.moneyViewElement;
        // Refreshes at once so the text is right on the first frame and does not wait for the
        // repeat.
        updateString();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        // Moved before the position and bounds updates, so a string changed this frame is placed
        // in the same frame.
        repeatUpdate.move();
        updateTitlePosition();
        updateIncBounds();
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
