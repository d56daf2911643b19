/*
 * Lets the player enter a progress code: five round displays on top, a ring of every symbol in the
 * middle and delete and clear buttons at the bottom. Each frame the displays and buttons are
 * placed first and the dial fits into the space left between them, so these steps must keep their
 * order. A touch picks a button or a dial icon on touchDown, and the action runs on touchUp if it
 * was a click. Entered symbols are code icons that fly from the tapped dial icon to the first
 * empty display, and getCode reads them back.
 */
package yio.tro.meow.menu.elements.progress_sync;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.campaign.CampaignTransferWorker;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * Entry of a progress code: five displays on top, a dial of every symbol under them, and buttons
 * to delete the last symbol or clear them all. Tapping a symbol on the dial puts it into the first
 * empty display.
 */
public class EnterCodeElement extends InterfaceElement<EnterCodeElement> {

    /**
     * Sets the number of displays and code icons, and the length of the array getCode returns.
     */
    public static final int CODE_LENGTH = 5;

    public ArrayList<EceDisplay> displays;
    // Dial icons first, then the code icons, so the code is drawn over the dial.
    public ArrayList<EceIcon> icons;
    public ArrayList<EceButton> buttons;
    public SelectionEngineYio selectionEngineYio;
    public CircleYio selectionPosition;
    public CircleYio highlightPosition;
    /**
     * Dial icons always hold a type; a code icon's type is null while its display is empty.
     */
    ArrayList<EceIcon> dialIcons;
    EceIcon[] codeIcons;
    /**
     * The dial icon that was last touched; it is not cleared on release, so its highlight keeps
     * following it.
     */
    EceIcon touchedIcon;
    EceButton touchedButton;
    boolean touchedCurrently;
    float dialIconRadius;


    public EnterCodeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        displays = new ArrayList<>();
        icons = new ArrayList<>();
        buttons = new ArrayList<>();
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new CircleYio();
        highlightPosition = new CircleYio();
        dialIcons = new ArrayList<>();
        codeIcons = new EceIcon[CODE_LENGTH];
        initDial();
        initCode();
        buttons.add(new EceButton("delete"));
        buttons.add(new EceButton("clear"));
    }


    private void initDial() {
        // The dial follows the order the transfer worker picks symbols from.
        for (PceType type : CampaignTransferWorker.getInstance().types) {
            EceIcon icon = new EceIcon();
            icon.type = type;
            dialIcons.add(icon);
            icons.add(icon);
        }
    }


    private void initCode() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            displays.add(new EceDisplay(i));
            codeIcons[i] = new EceIcon();
            icons.add(codeIcons[i]);
        }
    }


    @Override
    protected EnterCodeElement getThis() {
        return this;
    }


    /**
     * The entered symbols, with null for each display that is still empty.
     */
    public PceType[] getCode() {
        PceType[] code = new PceType[CODE_LENGTH];
        for (int i = 0; i < CODE_LENGTH; i++) {
            code[i] = codeIcons[i].type;
        }
        return code;
    }


    public void clearCode() {
        for (EceIcon codeIcon : codeIcons) {
            codeIcon.type = null;
        }
    }


    private void addSymbol(EceIcon dialIcon) {
        for (EceIcon codeIcon : codeIcons) {
            // The first empty slot from the left gets the symbol; with all five filled the tap is
            // ignored.
            if (codeIcon.type != null) continue;
            // The flight starts at the dial icon's current position on the ring.
            codeIcon.launch(dialIcon.type, dialIcon.viewPosition);
            return;
        }
    }


    private void removeLastSymbol() {
        // Empties the rightmost filled slot and does nothing when the code is empty.
        for (int i = CODE_LENGTH - 1; i >= 0; i--) {
            if (codeIcons[i].type == null) continue;
            codeIcons[i].type = null;
            return;
        }
    }


    /**
     * The symbols come in with the element's secondary alpha, once the element is halfway in.
     */
    public float getSecondaryAlpha() {
        float value = appearFactor.getValue();
        // Half appeared gives 0, three quarters gives 0.5, fully appeared gives 1.
        return Math.max(0, Math.min(1, 2 * value - 1));
    }


    private void updateDisplays() {
        float w = viewPosition.width;
        float h = viewPosition.height;
        // Five displays spaced 2.6 radii apart span 12.4 radii, so capping the radius at a
        // fourteenth of the width keeps the row inside the element.
        float radius = Math.min(w / 14, 0.075f * h);
        float cx = viewPosition.x + w / 2;
        float cy = viewPosition.y + h - 0.03f * h - radius;
        for (EceDisplay display : displays) {
            display.viewPosition.radius = radius;
            // Index 2 sits in the middle; index 0 is 5.2 radii to its left.
            display.viewPosition.center.x = cx + (display.index - (CODE_LENGTH - 1) / 2f) * 2.6f * radius;
            display.viewPosition.center.y = cy;
            EceIcon codeIcon = codeIcons[display.index];
            codeIcon.target.center.setBy(display.viewPosition.center);
            // Code icons are drawn smaller than their sockets so a ring of socket shows around
            // them.
            codeIcon.target.radius = 0.7f * radius;
        }
    }


    private float getDisplaysBottom() {
        EceDisplay display = displays.get(0);
        return display.viewPosition.center.y - display.viewPosition.radius;
    }


    private void updateButtons() {
        float w = viewPosition.width;
        float h = viewPosition.height;
        float buttonWidth = 0.42f * w;
        float buttonHeight = 0.1f * h;
        // Equal gaps at both edges and between buttons: two buttons of 0.42 width leave 0.16 of
        // the width split in three.
        float gap = (w - buttons.size() * buttonWidth) / (buttons.size() + 1);
        float x = viewPosition.x + gap;
        for (EceButton button : buttons) {
            button.setBounds(x, viewPosition.y + 0.03f * h, buttonWidth, buttonHeight);
            x += buttonWidth + gap;
        }
    }


    private float getButtonsTop() {
        EceButton button = buttons.get(0);
        return button.incBounds.y + button.incBounds.height;
    }


    private void updateDial() {
        // Reads positions that updateDisplays and updateButtons set earlier in the same frame.
        float top = getDisplaysBottom() - 0.03f * viewPosition.height;
        float bottom = getButtonsTop() + 0.03f * viewPosition.height;
        float cx = viewPosition.x + viewPosition.width / 2;
        float cy = (top + bottom) / 2;
        float dialRadius = Math.min(0.42f * viewPosition.width, 0.5f * (top - bottom));
        int quantity = dialIcons.size();
        // With n icons, a radius of R times sin(pi/n) over one plus sin(pi/n) lets neighbours just
        // touch inside the dial, and 0.85 leaves space between them; with six symbols that is
        // about 0.28 of the dial radius.
        dialIconRadius = (float) (0.85 * dialRadius * Math.sin(Math.PI / quantity) / (1 + Math.sin(Math.PI / quantity)));
        // The ring grows from 80 to 100 percent of its radius as the element appears.
        float ringRadius = (dialRadius - dialIconRadius) * (0.8f + 0.2f * appearFactor.getValue());
        for (int i = 0; i < quantity; i++) {
            EceIcon icon = dialIcons.get(i);
            // The first symbol is at the top and the rest follow clockwise.
            double angle = Math.PI / 2 - 2 * Math.PI * i / quantity;
            icon.viewPosition.center.x = (float) (cx + ringRadius * Math.cos(angle));
            icon.viewPosition.center.y = (float) (cy + ringRadius * Math.sin(angle));
            icon.viewPosition.radius = dialIconRadius;
        }
    }


    private void updateSelection() {
        if (!touchedCurrently) {
            // The dial selection fades only while no finger is down.
            selectionEngineYio.move();
        }
        if (touchedIcon == null) return;
        highlightPosition.setBy(touchedIcon.viewPosition);
        selectionPosition.center.setBy(touchedIcon.viewPosition.center);
        selectionPosition.radius = 1.5f * touchedIcon.viewPosition.radius;
    }


    private void moveButtons() {
        for (EceButton button : buttons) {
            if (touchedCurrently && button == touchedButton) continue;
            button.selectionEngineYio.move();
        }
    }


    @Override
    public void onMove() {
        updateDisplays();
        updateButtons();
        updateDial();
        // Code icons move after updateDisplays so they fly toward this frame's targets.
        for (EceIcon codeIcon : codeIcons) {
            codeIcon.move();
        }
        updateSelection();
        moveButtons();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        touchedIcon = null;
        touchedButton = null;
        selectionEngineYio.reset();
        // Each opening starts with an empty code.
        clearCode();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    EceIcon findTouchedDialIcon() {
        for (EceIcon icon : dialIcons) {
            // Touches up to 30 percent of the icon radius outside an icon still hit it.
            if (icon.isTouchedBy(currentTouch, 0.3f * dialIconRadius)) return icon;
        }
        return null;
    }


    EceButton findTouchedButton() {
        for (EceButton button : buttons) {
            if (button.isTouchedBy(currentTouch)) return button;
        }
        return null;
    }


    @Override
    public boolean touchDown() {
        // Touches outside the element are not taken, unlike the modal keyboard.
        if (!isTouchedBy(currentTouch)) return false;
        touchedCurrently = true;
        touchedButton = findTouchedButton();
        if (touchedButton != null) {
            touchedButton.selectionEngineYio.applySelection();
            return true;
        }
        EceIcon icon = findTouchedDialIcon();
        if (icon != null) {
            touchedIcon = icon;
            selectionEngineYio.applySelection();
        }
        return true;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        if (!isClicked()) return true;

        // Buttons and dial are checked again at the release point, buttons first, so releasing
        // over something else acts on that instead.
        EceButton button = findTouchedButton();
        if (button != null) {
            onButtonClicked(button);
            return true;
        }
        EceIcon icon = findTouchedDialIcon();
        if (icon != null) {
            addSymbol(icon);
            SoundManager.playSound(SoundType.button);
        }
        return true;
    }


    private void onButtonClicked(EceButton button) {
        SoundManager.playSound(SoundType.button);
        // These keys must match the ones given to the buttons in the constructor; any other key
        // only plays the sound.
        switch (button.key) {
            default:
                break;
            case "delete":
                removeLastSymbol();
                break;
            case "clear":
                clearCode();
                break;
        }
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderEnterCodeElement;
    }
}
