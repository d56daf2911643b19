/*
 * Shows a hotkey hint such as "[B] <translated hint>" beside an anchor element, placed on
 * whichever side of the anchor faces the screen centre. setAnchor must be called before the
 * element moves or appears, because the title text, position and consumed check all read the
 * anchor's key and view position. The element checks the OneTimeInfo flag for its anchor's key
 * when it appears and again periodically while moving, and destroys itself once that flag is set.
 * It does not take or capture touches.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.OneTimeInfo;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;

public class SteamHotkeyViewElement extends InterfaceElement<SteamHotkeyViewElement> {

    /**
     * Once true it stays true: updateConsumed returns early and the element has already been
     * destroyed.
     */
    public boolean consumed;
    InterfaceElement anchor;
    public RenderableTextYio title;
    RepeatYio<SteamHotkeyViewElement> repeatUpdateConsumed;
    /**
     * The title bounds grown by 1.5% of the UI frame height on every side, recomputed on every
     * move.
     */
    public RectangleYio incBounds;


    public SteamHotkeyViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        anchor = null;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        incBounds = new RectangleYio();

        initRepeats();
    }


    private void initRepeats() {
        // Re-checks the OneTimeInfo flag on a repeat timer, so the hint disappears while it is
        // still shown once the flag is set elsewhere.
        repeatUpdateConsumed = new RepeatYio<SteamHotkeyViewElement>(this, 15) {
            @Override
            public void performAction() {
                parent.updateConsumed();
            }
        };
    }


    @Override
    protected SteamHotkeyViewElement getThis() {
        return this;
    }


    /**
     * Repositions on every move so the hint follows the anchor.
     */
    @Override
    public void onMove() {
        updateTitlePosition();
        updateIncBounds();
        repeatUpdateConsumed.move();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(0.015f * Yio.uiFrame.height);
    }


    private void updateTitlePosition() {
        // x
        RectangleYio viewPosition = anchor.getViewPosition();
        // With the anchor's centre at x=125 on a screen 800 wide, 125 < 400, so the text starts at
        // the anchor's right edge plus this gap; past the middle it ends this gap before the
        // anchor's left edge.
        float offset = 0.02f * Yio.uiFrame.height;
        if (viewPosition.x + viewPosition.width / 2 < GraphicsYio.width / 2) {
            // on right
            title.position.x = viewPosition.x + viewPosition.width + offset;
        } else {
            // on left
            title.position.x = viewPosition.x - offset - title.width;
        }

        // y
        title.position.y = viewPosition.y + viewPosition.height / 2 + title.height / 2;
        // position.y is set to the anchor's vertical centre plus half the text height, so the text
        // is centred on the anchor.
        title.updateBounds();
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public void onAppear() {
        updateConsumed();
    }


    private void updateConsumed() {
        if (consumed) return;

        // Only the "build" and "economics" keys have flags; any other key logs a message and
        // leaves consumed false.
        switch (anchor.getKey()) {
            default:
                System.out.println("SteamHotkeyViewElement.updateConsumed: not specified");
                break;
            case "build":
                consumed = OneTimeInfo.getInstance().buildHotkeyHint;
                break;
            case "economics":
                consumed = OneTimeInfo.getInstance().economicsHotkeyHint;
                break;
        }

        if (consumed) {
            destroy();
        }
    }


    public SteamHotkeyViewElement setAnchor(InterfaceElement anchor) {
        this.anchor = anchor;
        String hintText = LanguagesManager.getInstance().getString(getHintKey());
        // The hotkey is shown upper-cased in brackets, e.g. "[B]"; unknown keys give "[-]" and the
        // string key "-".
        String hotkeyText = "[" + getHotkey().toUpperCase() + "]";
        title.setString(hotkeyText + " " + hintText);
        // The text metrics are measured here, before the first updateTitlePosition, because the
        // left-side placement subtracts title.width.
        title.updateMetrics();
        return this;
    }


    private String getHotkey() {
        switch (anchor.getKey()) {
            default:
                System.out.println("SteamHotkeyViewElement.getHotkey: not specified");
                return "-";
            case "build":
                return "b";
            case "economics":
                return "q";
        }
    }


    private String getHintKey() {
        switch (anchor.getKey()) {
            default:
                System.out.println("SteamHotkeyViewElement.getStringKey: not specified");
                return "-";
            case "build":
                return "build_hotkey_hint";
            case "economics":
                return "economics_hotkey_hint";
        }
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSteamHotkeyViewElement;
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


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean isTouchable() {
        return false;
    }


    @Override
    public boolean isCaptureTouch() {
        return false;
    }


}
