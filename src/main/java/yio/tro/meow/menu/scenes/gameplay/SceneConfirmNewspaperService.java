/*
 * Modal confirmation for a newspaper service. setService stores the service, fills an announce
 * view with a title and a generated article that ends with the service price, and then refreshes
 * the view's cache. Confirm closes the scene and passes the stored service to newsManager.request.
 * setService must come after initialize because it writes into the announce view, and npService
 * must be set before confirm is pressed.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.news.NpService;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneConfirmNewspaperService extends ModalSceneYio{

    private AnnounceViewElement announceViewElement;

    /**
     * Set by setService, and read by both generateArticle and the confirm reaction.
     */
    public NpService npService;


    private void createAnnounceView() {
        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(0.8, 0.5)
                .centerHorizontal()
                .alignBottom(0.04999999999999999)
                .setAnimation(AnimationYio.down_then_shrink);

        announceViewElement.setAlphaEnabled(false);
        announceViewElement.setBorderEnabled(false);
        announceViewElement.setConvexEnabled(false);
    }


    private void createConfirmButton() {
        // Parented to the announce view, so it is placed at that view's lower right and moves with
        // it.
        uiFactory.getButton()
                .setParent(announceViewElement)
                .setSize(0.4, 0.05)
                .alignRight(GraphicsYio.convertToWidth(0.02))
                .alignBottom(0.02)
                .setTouchOffset(0.03)
                .setBackground(BackgroundYio.sky)
                .setCornerRadius(GraphicsYio.defCornerRadius * 0.6f)
                .setAlphaEnabled(true)
                .applyText("confirm")
                .setReaction(getConfirmReaction());
    }


    private Reaction getConfirmReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                SceneConfirmNewspaperService.this.destroy();

                SceneConfirmNewspaperService.this.getObjectsLayer().newsManager.request(0, SceneConfirmNewspaperService.this.npService);
            }
        };
    }


    String generateArticle() {
        // The description text is looked up by service type, and its placeholders are then filled
        // according to that type.
        String base = LanguagesManager.getInstance().getString("desc_" + npService.type);
        int price = getObjectsLayer().priceManager.getNewspaperServicePrice(npService.type);

        // For ad, [value] is replaced by the lowercased mineral name; dirt and espionage replace
        // [name] with the target faction's city name; any other type keeps its text unchanged.
        switch (npService.type) {
            case ad:
                base = base.replace("[value]", LanguagesManager.getInstance().getString("" + npService.mineralType).toLowerCase());
                break;
            case dirt:
            case espionage:
                base = base.replace("[name]", getObjectsLayer().factionsManager.getCityData(npService.targetFaction).name);
                break;
        }

        String priceString = languagesManager.getString("price") + ": " + MoneySymbol.getInstance().wrap(price);

        // The price line is joined to the article with the same "#" separators that setService
        // appends.
        base += "# #" + priceString;

        return base;
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
        createConfirmButton();
    }


    public void setService(NpService npService) {
        this.npService = npService;
        // The title is the translated service type, and updateCache runs only after both the title
        // and the text are set.
        announceViewElement.setTitle(languagesManager.getString("" + npService.type));
        announceViewElement.setText(generateArticle() + "# # # ");
        announceViewElement.updateCache();
    }
}
