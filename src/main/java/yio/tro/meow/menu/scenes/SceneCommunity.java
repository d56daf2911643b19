/*
 * Modal dialog about the community: a darkened backdrop, a close button, an announcement panel
 * with localized text, and two buttons inside the panel that each copy an external link and open
 * it. The Reddit button is pinned near the bottom of the panel, and the Discord button is stacked
 * above the previous element, so initialize creates them in that order.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Gdx;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.reactions.Reaction;

public class SceneCommunity extends ModalSceneYio{

    private AnnounceViewElement announceViewElement;


    private void createAnnounceView() {
        String m1 = languagesManager.getString("about_community");
        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(0.95, 0.4)
                .centerHorizontal()
                .alignBottom(0.25)
                .setAnimation(AnimationYio.down_then_shrink)
                .setTitle("Community")
                .setText("" + m1 + "# # # # # ");
    }


    private void createDiscordButton() {
        // Positioned with alignAbove relative to previousElement, so its placement depends on
        // being created right after the Reddit button in initialize.
        uiFactory.getButton()
                .setParent(announceViewElement)
                .setSize(0.66, 0.06)
                .centerHorizontal()
                .alignAbove(previousElement, 0.01)
                .setTouchOffset(0.03)
                .setBackground(BackgroundYio.sky)
                .applyText("Go to Discord")
                .setReaction(getDiscordReaction());
    }



    private void createRedditButton() {
        uiFactory.getButton()
                .setParent(announceViewElement)
                .setSize(0.66, 0.06)
                .centerHorizontal()
                .alignBottom(0.03)
                .setTouchOffset(0.03)
                .setBackground(BackgroundYio.sky)
                .applyText("Go to Reddit")
                .setReaction(getRedditReaction());
    }


    private String getDiscordLink() {
        return "https://discord.example/invite/placeholder";
    }


    private Reaction getDiscordReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                String discordLink = getDiscordLink();

                // The link is copied and a notification is shown before openURI, so the player
                // still has the link even if no browser opens.
                Gdx.app.getClipboard().setContents(discordLink);
                Scenes.notification.show("link_copied_to_clipboard");

                Gdx.net.openURI(discordLink);
            }
        };
    }


    private String getRedditLink() {
        return "https://reddit.example/r/placeholder_games/hot/";
    }


    private Reaction getRedditReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                String link = getRedditLink();

                // Same copy, notify and open steps as the Discord reaction.
                Gdx.app.getClipboard().setContents(link);
                Scenes.notification.show("link_copied_to_clipboard");

                Gdx.net.openURI(link);
            }
        };
    }


    @Override
    protected void initialize() {
        // Darken and close button come first; Reddit must come before Discord so that Discord's
        // alignAbove has the right reference.
        createDarken();
        createCloseButton();
        createAnnounceView();
        createRedditButton();
        createDiscordButton();
    }
}
