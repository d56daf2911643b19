/*
 * Builds an on-screen keyboard of CkeButton keys on a ten-unit-wide grid, turns taps and physical
 * key codes into edits of one text value, and closes the keyboard scene on done or cancel. Each
 * frame onMove derives key sizes from the screen, then the sliding panel, then the text and key
 * rectangles, each step reading what the one before it set. Touches are split in two: touchUp only
 * records a clicked key or a cancel request, and checkToPerformAction carries it out later. Text,
 * hint and reaction come in through setters and are cleared in onDestroy.
 */
package yio.tro.meow.menu.elements.keyboard;

import java.util.ArrayList;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * On-screen keyboard that slides up from the bottom. Keys type into a text line; done closes the
 * keyboard scene and hands the text to the reaction. A tap above the keyboard closes it with no
 * input. A physical keyboard types into the same text through onPcKeyPressed.
 */
public class CustomKeyboardElement extends InterfaceElement<CustomKeyboardElement> {

    /**
     * Four rows of character keys, top row first; every row is laid out in a grid ten key units
     * wide.
     */
    static final String[] CHARACTER_ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};
    /**
     * typeCharacter stops adding once the text reaches this length, but setValue can put in a
     * longer text.
     */
    static final int MAX_LENGTH = 64;

    public ArrayList<CkeButton> buttons;
    public RectangleYio panelPosition;
    public RectangleYio keysArea;
    public RectangleYio textPosition;
    public RenderableTextYio valueText;
    public RenderableTextYio hintText;
    /**
     * The typed text; valueText shows it with a trailing underscore as the cursor.
     */
    StringBuilder value;
    String hint;
    AbstractKbReaction reaction;
    /**
     * True from touchDown until the matching touchUp; it keeps the touched key's selection from
     * fading and makes drags count as taken.
     */
    boolean touchedCurrently;
    CkeButton touchedButton;
    /**
     * clickedButton and readyToCancel are requests set in touchUp and used once by
     * checkToPerformAction.
     */
    CkeButton clickedButton;
    boolean readyToCancel;
    /**
     * Recomputed from the screen size on every onMove, so they follow a change of resolution.
     */
    float keyWidth;
    float keyHeight;
    float gap;


    public CustomKeyboardElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        buttons = new ArrayList<>();
        panelPosition = new RectangleYio();
        keysArea = new RectangleYio();
        textPosition = new RectangleYio();
        valueText = new RenderableTextYio();
        valueText.setFont(Fonts.gameFont);
        hintText = new RenderableTextYio();
        hintText.setFont(Fonts.miniFont);
        value = new StringBuilder();
        hint = "";
        reaction = null;
        initButtons();
        // Gives valueText the lone cursor and an empty hint before any setter is called.
        updateTexts();
    }


    private void initButtons() {
        for (int row = 0; row < CHARACTER_ROWS.length; row++) {
            String chars = CHARACTER_ROWS[row];
            // Shorter rows are centered by shifting them half a key per missing key.
            float start = (10 - chars.length()) / 2f;
            // Row three is placed at half a key so z to m fill columns 0.5 to 7.5, leaving 7.5 to
            // 9.5 for the two-unit backspace key added below.
            if (row == 3) start = 0.5f;
            for (int i = 0; i < chars.length(); i++) {
                char c = chars.charAt(i);
                buttons.add(new CkeButton(CkeButton.CkeAction.character, c, "" + c, row, start + i, 1));
            }
        }
        // Backspace, done and space carry a blank character that applyButton does not read for
        // backspace or done.
        buttons.add(new CkeButton(CkeButton.CkeAction.backspace, ' ', "<", 3, 7.5f, 2));
        // Bottom row: minus at 0, period at 1, space from 2 to 7 and OK from 7 to 10, which fills
        // the ten units exactly.
        buttons.add(new CkeButton(CkeButton.CkeAction.character, '-', "-", 4, 0, 1));
        buttons.add(new CkeButton(CkeButton.CkeAction.character, '.', ".", 4, 1, 1));
        buttons.add(new CkeButton(CkeButton.CkeAction.space, ' ', " ", 4, 2, 5));
        buttons.add(new CkeButton(CkeButton.CkeAction.done, ' ', "OK", 4, 7, 3));
    }


    @Override
    protected CustomKeyboardElement getThis() {
        return this;
    }


    public void setHint(String hint) {
        this.hint = hint;
        updateTexts();
    }


    public void setReaction(AbstractKbReaction reaction) {
        this.reaction = reaction;
    }


    /**
     * A null value leaves the text empty; the length limit is not applied here.
     */
    public void setValue(String value) {
        this.value.setLength(0);
        if (value != null) this.value.append(value);
        updateTexts();
    }


    public String getValue() {
        return value.toString();
    }


    private void updateTexts() {
        valueText.setString(value.toString() + "_");
        valueText.updateMetrics();
        hintText.setString(hint);
        hintText.updateMetrics();
    }


    private void typeCharacter(char c) {
        // Characters past the limit are dropped without a sound or message.
        if (value.length() >= MAX_LENGTH) return;
        value.append(c);
        updateTexts();
    }


    private void removeLastCharacter() {
        // Backspace on an empty text does nothing.
        if (value.length() == 0) return;
        value.setLength(value.length() - 1);
        updateTexts();
    }


    /**
     * Closes the keyboard scene first, so a reaction that opens another scene is not covered.
     */
    private void finish() {
        // Text and reaction are copied into locals first, because onDestroy clears both fields if
        // destroying the scene runs it.
        String input = value.toString();
        AbstractKbReaction currentReaction = reaction;
        Scenes.keyboard.destroy();
        if (currentReaction != null) {
            currentReaction.onInputFromKeyboardReceived(input);
        }
    }


    /**
     * Closes without calling the reaction, so the caller receives no input at all.
     */
    private void cancel() {
        Scenes.keyboard.destroy();
    }


    private void applyButton(CkeButton button) {
        switch (button.action) {
            case character:
                typeCharacter(button.character);
                break;
            case space:
                typeCharacter(' ');
                break;
            case backspace:
                removeLastCharacter();
                break;
            case done:
                finish();
                break;
        }
    }


    /**
     * Letters, digits on the top row and on the numpad are mapped by offset from the first key
     * code of each range, which relies on each range being numbered in order; for example A plus
     * two gives 'c'. Shift makes a letter upper case and turns minus into an underscore, so a
     * physical keyboard can type characters the on-screen keys lack.
     */
    public void onPcKeyPressed(int keycode) {
        if (keycode >= Input.Keys.A && keycode <= Input.Keys.Z) {
            char c = (char) ('a' + (keycode - Input.Keys.A));
            if (isShiftPressed()) c = Character.toUpperCase(c);
            typeCharacter(c);
            return;
        }
        if (keycode >= Input.Keys.NUM_0 && keycode <= Input.Keys.NUM_9) {
            typeCharacter((char) ('0' + (keycode - Input.Keys.NUM_0)));
            return;
        }
        if (keycode >= Input.Keys.NUMPAD_0 && keycode <= Input.Keys.NUMPAD_9) {
            typeCharacter((char) ('0' + (keycode - Input.Keys.NUMPAD_0)));
            return;
        }
        switch (keycode) {
            default:
                break;
            case Input.Keys.SPACE:
                typeCharacter(' ');
                break;
            case Input.Keys.MINUS:
                typeCharacter(isShiftPressed() ? '_' : '-');
                break;
            case Input.Keys.PERIOD:
                typeCharacter('.');
                break;
            case Input.Keys.COMMA:
                typeCharacter(',');
                break;
            case Input.Keys.BACKSPACE:
            // There is no cursor position, so forward delete also removes the last character.
            case Input.Keys.FORWARD_DEL:
                removeLastCharacter();
                break;
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
                finish();
                break;
            case Input.Keys.ESCAPE:
            case Input.Keys.BACK:
                cancel();
                break;
        }
    }


    private boolean isShiftPressed() {
        // Returns false when no input backend is set, so typing works as unshifted.
        if (Gdx.input == null) return false;
        return Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT);
    }


    private void updateMetrics() {
        // With a width of 1000: gap 10 and key width 99; column 0 starts at 10 with width 89,
        // column 9 ends at 990, and the trailing gap fills the edge.
        gap = 0.01f * GraphicsYio.width;
        keyWidth = (GraphicsYio.width - gap) / 10;
        keyHeight = 0.07f * GraphicsYio.height;
    }


    private void updatePanelPosition() {
        float textHeight = 0.08f * GraphicsYio.height;
        // Five key rows plus one gap for the space under the bottom row.
        float keysHeight = 5 * keyHeight + gap;
        panelPosition.width = GraphicsYio.width;
        panelPosition.height = keysHeight + textHeight;
        panelPosition.x = 0;
        // Slides up from under the bottom edge as the element appears.
        panelPosition.y = -(1 - getFactor().getValue()) * panelPosition.height;

        // Keys take the bottom of the panel and the text line sits right above them.
        keysArea.set(panelPosition.x, panelPosition.y, panelPosition.width, keysHeight);
        textPosition.set(
                panelPosition.x + gap,
                keysArea.y + keysArea.height,
                panelPosition.width - 2 * gap,
                textHeight - gap
        );
    }


    private void updateTextPositions() {
        float offset = 0.03f * GraphicsYio.width;
        valueText.position.x = textPosition.x + offset;
        valueText.centerVertical(textPosition);
        // A long text keeps its end in view.
        float overflow = valueText.width - (textPosition.width - 2 * offset);
        // For example a text 500 wide in a 400-wide field shifts 100 to the left, so the cursor
        // stays in view.
        if (overflow > 0) valueText.position.x -= overflow;
        valueText.updateBounds();

        // The hint stands in the empty field, after the cursor.
        hintText.position.x = valueText.position.x + valueText.width + offset;
        hintText.centerVertical(textPosition);
        hintText.updateBounds();
    }


    /**
     * Key rectangles are rebuilt every frame because the panel moves while it slides in.
     */
    private void moveButtons() {
        for (CkeButton button : buttons) {
            button.updatePosition(keysArea, keyWidth, keyHeight, gap);
            // The key under a held finger keeps its selection; the others let it fade.
            if (touchedCurrently && button == touchedButton) continue;
            button.selectionEngineYio.move();
        }
    }


    /**
     * Takes the first key whose rectangle, widened by half a gap, holds the touch, so taps in the
     * gaps between keys still hit a key.
     */
    CkeButton getTouchedButton() {
        for (CkeButton button : buttons) {
            if (button.isTouchedBy(currentTouch, gap)) return button;
        }
        return null;
    }


    @Override
    public void onMove() {
        // This order matters: the panel needs the key sizes, and the texts and keys need the
        // panel.
        updateMetrics();
        updatePanelPosition();
        updateTextPositions();
        moveButtons();
    }


    @Override
    public void onAppear() {
        // Clears touch state and any pending click or cancel left over from the last time the
        // keyboard was shown.
        touchedCurrently = false;
        touchedButton = null;
        clickedButton = null;
        readyToCancel = false;
    }


    /**
     * The text, hint and reaction are dropped on closing, so the next opening starts clean and
     * gets them from the scene's setters.
     */
    @Override
    public void onDestroy() {
        touchedCurrently = false;
        value.setLength(0);
        hint = "";
        reaction = null;
        updateTexts();
    }


    @Override
    public boolean checkToPerformAction() {
        // The request is cleared before it is applied, so it fires only once even if applying it
        // closes the scene.
        if (clickedButton != null) {
            CkeButton button = clickedButton;
            clickedButton = null;
            applyButton(button);
            return true;
        }
        if (readyToCancel) {
            readyToCancel = false;
            cancel();
            return true;
        }
        return false;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = true;
        touchedButton = getTouchedButton();
        if (touchedButton != null) {
            touchedButton.selectionEngineYio.applySelection();
        }
        // The keyboard is modal: every touch is taken while it is shown.
        return true;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        // touchUp only acts for a touch that began on this element.
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        // A touch that is not a click is taken but does nothing.
        if (!isClicked()) return true;

        // The key is looked up again at the release point, so releasing over another key types
        // that key.
        CkeButton button = getTouchedButton();
        if (button != null) {
            clickedButton = button;
            SoundManager.playSound(SoundType.button);
        } else if (currentTouch.y > panelPosition.y + panelPosition.height) {
            readyToCancel = true;
            SoundManager.playSound(SoundType.back);
        }
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCustomKeyboardElement;
    }
}
