/*
 * Shows the human player's money in a padded box whose drawing is cached through a
 * SimpleCacheEngine. updateValue runs on appear and then through a RepeatYio with period 10. It
 * rebuilds the text and refreshes the cache only when the money value has changed since the last
 * draw. onMove keeps the text and its padded bounds aligned with viewPosition between updates.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SceTextureWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class MoneyViewElement extends InterfaceElement<MoneyViewElement> {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    /**
     * Last money value drawn; updateValue returns early while the current money equals it.
     */
    int previousValue;
    public boolean positive;
    public SimpleCacheEngine cacheEngine;
    RepeatYio<MoneyViewElement> repeatUpdate;

    public MoneyViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        incBounds = new RectangleYio();
        title = new RenderableTextYio();
        title.setString("-");
        title.setFont(Fonts.miniFont);
        previousValue = -1;
        initCacheEngine();
        initRepeats();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<MoneyViewElement>(this, 10) {
            @Override
            public void performAction() {
                parent.updateValue();
            }
        };
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        // The cached image centres the title within the cached rectangle. A non-negative balance
        // gets a light background with normal text; a negative one gets a black background with
        // white text.
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                title.centerHorizontal(position);
                title.centerVertical(position);
            }

            @Override
            public void renderInternals() {
                if (positive) {
                    GraphicsYio.drawByRectangle(batch, SceTextureWorker.getInstance().lightPixel, position);
                    GraphicsYio.renderText(batch, title);
                } else {
                    GraphicsYio.drawByRectangle(batch, SceTextureWorker.getInstance().blackPixel, position);
                    renderWhiteText(title, 1);
                }
            }
        });
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderMoneyViewElement;
    }


    @Override
    protected MoneyViewElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        updateValue();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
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


    void updateValue() {
        CityData humanCityData = getObjectsLayer().factionsManager.getHumanCityData();
        if (previousValue == humanCityData.money) return;
        title.setString(generateString(humanCityData));
        title.updateMetrics();
        previousValue = humanCityData.money;

        // Zero counts as positive.
        positive = humanCityData.money >= 0;

        updateTitlePosition();
        updateIncBounds();

        // The cached texture is redrawn only here, over the padded text bounds, and so only when
        // the money changes.
        cacheEngine.update(incBounds);
    }


    private String generateString(CityData cityData) {
        MoneySymbol moneySymbol = MoneySymbol.getInstance();
        return moneySymbol.wrap(cityData.money);
    }


    private void updateTitlePosition() {
        // The left padding equals the vertical gap around the text. For a view 40 high and text 20
        // high, the padding is 10, and the text is centred vertically.
        float inc = (viewPosition.height - title.height) / 2;
        title.position.x = viewPosition.x + inc;
        title.position.y = viewPosition.y + viewPosition.height / 2 + title.height / 2;
        title.updateBounds();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // Pads the text bounds by 1.5% of screen width on every side.
        incBounds.increase(0.015f * GraphicsYio.width);
    }

}
