package yio.tro.meow.menu.elements.switch_element;

import yio.tro.meow.Fonts;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * One possible value of the switch. Its title slides inside the values mask.
 */
public class SuItem {

    SwitchUiElement switchUiElement;
    public int index;
    public RenderableTextYio title;


    public SuItem(SwitchUiElement switchUiElement, int index, String string) {
        this.switchUiElement = switchUiElement;
        this.index = index;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(string);
        title.updateMetrics();
    }


    /**
     * Items are laid out in a row, one mask width apart, with the shown value centered in the mask.
     */
    void move(float shift) {
        float step = switchUiElement.maskPosition.width;
        float centerX = switchUiElement.maskPosition.x + switchUiElement.maskPosition.width / 2;
        title.position.x = centerX + (index - switchUiElement.valueIndex) * step + shift - title.width / 2;
        title.position.y = switchUiElement.maskPosition.y + switchUiElement.maskPosition.height / 2 + title.height / 2;
        title.updateBounds();
    }


    public boolean isCurrentlyVisible() {
        if (title.position.x > switchUiElement.maskPosition.x + switchUiElement.maskPosition.width) return false;
        if (title.position.x + title.width < switchUiElement.maskPosition.x) return false;
        return true;
    }
}
