/*
 * Shows the score title after a loss. onLost fills in the text, centers it and fades it in, while
 * move keeps it at half the screen height above the view position, padding its bounds by 1.5% of
 * the width.
 */
package yio.tro.meow.menu.elements.gameplay.mini_game;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class MgResultView {

    MiniGameElement element;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public FactorYio appearFactor;


    public MgResultView(MiniGameElement element) {
        this.element = element;
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        incBounds = new RectangleYio();
        appearFactor = new FactorYio();
    }


    void init() {
        // The factor starts fading out, so the title stays hidden until onLost.
        appearFactor.destroy(MovementType.lighty, 4);
    }


    void move() {
        appearFactor.move();
        title.position.y = element.getViewPosition().y + GraphicsYio.height * 0.5f;
        title.updateBounds();
        incBounds.setBy(title.bounds);
        incBounds.increase(GraphicsYio.width * 0.015f);
    }


    void onAppear() {
        appearFactor.reset();
    }


    void onLost() {
        title.setString(LanguagesManager.getInstance().getString("score") + ": " + element.generateScoreString());
        title.updateMetrics();
        title.centerHorizontal(element.getViewPosition());
        appearFactor.appear(MovementType.approach, 0.4);
    }
}
