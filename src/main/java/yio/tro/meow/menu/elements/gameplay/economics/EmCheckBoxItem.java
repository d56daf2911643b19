/*
 * A list item with a label on the left and an animated check square on the right. Tapping it plays
 * a sound, toggles the checked state and then runs the optional reaction. activeFactor animates
 * the checked state. selectionFactor flashes on touch down and only decays once the finger is
 * lifted. Each frame, move recomputes the square, its view and the text position from the item's
 * current position.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class EmCheckBoxItem extends AbstractEmListItem{

    RectangleYio activeSquare;
    public FactorYio activeFactor;
    public RenderableTextYio renderableText;
    public RectangleYio squareView;
    private float targetSvSize;
    float internalOffset;
    float horOffset;
    public FactorYio selectionFactor;
    boolean touchedCurrently;
    Reaction reaction;
    boolean checked;


    public EmCheckBoxItem(EmListView emListView) {
        super(emListView);
        activeSquare = new RectangleYio();
        activeFactor = new FactorYio();
        renderableText = new RenderableTextYio();
        renderableText.setFont(Fonts.microFont);
        squareView = new RectangleYio();
        selectionFactor = new FactorYio();

        targetSvSize = 0.022f * GraphicsYio.height;
        internalOffset = 0.3f * position.height;
        horOffset = 0.06f * GraphicsYio.width;
        reaction = null;
        // Calling setChecked(false) while checked is already false returns at once, so
        // activeFactor is not animated on construction.
        setChecked(false);

        setName("Check button");
    }


    @Override
    protected float getHeight() {
        return 0.07f * GraphicsYio.height;
    }


    @Override
    void onAppear() {
        super.onAppear();

        selectionFactor.reset();
    }


    @Override
    void move() {
        super.move();

        activeFactor.move();

        moveSelection();

        updateActiveSquare();

        updateSquareView();

        updateTextPosition();
    }


    private void moveSelection() {
        // Holding selection still while touched keeps the highlight at full until release.
        if (touchedCurrently) return;
        selectionFactor.move();
    }


    private void updateActiveSquare() {
        // The square fills the item height minus both inner offsets, e.g. 140 − 2 × 42 = 56. Its
        // right edge sits horOffset in from the item's right edge.
        activeSquare.height = position.height - internalOffset * 2;
        activeSquare.width = activeSquare.height;
        activeSquare.x = position.x + position.width - horOffset - activeSquare.width;
        activeSquare.y = position.y + internalOffset;
    }


    private void updateSquareView() {
        squareView.setBy(activeSquare);
        // Adjusts squareView by half the gap between targetSvSize and the active square's height.
        squareView.increase(0.5 * (targetSvSize - squareView.height));
    }


    public void setChecked(boolean status) {
        // Repeating the same state returns early, so a running animation is not restarted.
        if (checked == status) return;

        checked = status;

        if (!status) {
            // Unchecking animates activeFactor from 1 down, and checking animates it from 0 up.
            activeFactor.setValues(1, 0);
            activeFactor.destroy(MovementType.inertia, 2.3);
        } else {
            activeFactor.setValues(0, 0);
            activeFactor.appear(MovementType.inertia, 2.3);
        }
    }


    @Override
    protected void onClicked() {
        SoundManager.playSound(SoundType.bling);

        // Toggling happens before the reaction runs, so the reaction sees the new state through
        // isChecked.
        setChecked(!checked);

        if (reaction != null) {
            reaction.perform(getObjectsLayer().gameController.yioGdxGame.menuControllerYio);
        }
    }


    public boolean isChecked() {
        return checked;
    }


    public void setName(String key) {
        String string = LanguagesManager.getInstance().getString(key);
        string = Yio.getCapitalizedString(string);
        updateActiveSquare();
        // The room left for text is the width minus both side offsets minus two square widths.
        float maxLength = position.width - 2 * horOffset - 2 * activeSquare.width;
        // shorten the text until it fits next to the check square
        while (string.length() > 5) {
            renderableText.setString(string);
            renderableText.updateMetrics();
            if (renderableText.width < maxLength) break;
            string = string.substring(0, string.length() - 1);
        }
        // The text is set and measured again after the loop, so strings of five characters or
        // fewer also get metrics.
        renderableText.setString(string);
        renderableText.updateMetrics();
    }


    private void updateTextPosition() {
        renderableText.position.x = position.x + horOffset;
        renderableText.centerVertical(position);
        renderableText.updateBounds();
    }


    void onTouchDown() {
        touchedCurrently = true;

        applySelection();
    }


    private void applySelection() {
        // Starts the highlight at full and fades it out. moveSelection holds it still until touch
        // up.
        selectionFactor.setValues(1, 0);
        selectionFactor.destroy(MovementType.lighty, 4);
    }


    void onTouchUp() {
        touchedCurrently = false;
    }


    public void setReaction(Reaction reaction) {
        this.reaction = reaction;
    }
}
