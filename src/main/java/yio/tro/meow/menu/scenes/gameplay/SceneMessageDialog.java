/*
 * Shows a white message panel at the bottom of the screen whose height follows the number of
 * fitted text lines. Behind it sit a full-width white disguise panel of matching height and a
 * darkening layer. updateText accepts either a language key or ready lines, fits them to the panel
 * width and resizes both panels. Closing destroys the scene, and visibility is judged from the
 * disguise panel's animation factor.
 */
package yio.tro.meow.menu.scenes.gameplay;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.TextFitParser;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneMessageDialog extends ModalSceneYio {

    private ButtonYio disguisePanel, messagePanel;


    public SceneMessageDialog() {
    }


    @Override
    protected Reaction getCloseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Closing removes the whole dialog instead of running any other close behaviour.
                destroy();
            }
        };
    }


    private void updateLabelHeight(int textLinesCount) {
        // Height grows 0.038 per line over a 0.05 base, but never drops below 0.2: 3 lines give
        // 0.164 and become 0.2, 5 lines give 0.24.
        double height = Math.max(0.05 + 0.038 * textLinesCount, 0.2);
        messagePanel.setSize(getPanelWidth(), height);
        // Moves the panel flush to the bottom, replacing the 0.1 offset set in initialize.
        messagePanel.alignBottom(0);
    }


    @Override
    protected double getPanelWidth() {
        return 0.98;
    }


    @Override
    protected void initialize() {
        createDarken();

        // Full-width, square-cornered and with the same appear and destroy parameters as the
        // message panel, so both slide together.
        disguisePanel = uiFactory.getButton()
                .setSilent(true)
                .setSize(1, 0.3)
                .setBackground(BackgroundYio.white)
                .setFont(Fonts.miniFont)
                .applyText(" ")
                .setConvex(false)
                .setAlphaEnabled(false)
                .setShadow(false)
                .setCornerRadius(0)
                .setBorderEnabled(false)
                .alignBottom(0)
                .setAppearParameters(MovementType.approach, 1.98)
                .setDestroyParameters(MovementType.drop, 2.25)
                .setAnimation(AnimationYio.down);

        // The 0.3 height is only a starting value; updateLabelHeight replaces it on each
        // updateText.
        messagePanel = uiFactory.getButton()
                .setSize(getPanelWidth(), 0.3)
                .centerHorizontal()
                .alignBottom(0.1)
                .setSilent(true)
                .setBackground(BackgroundYio.white)
                .setFont(Fonts.miniFont)
                .setConvex(false)
                .setAlphaEnabled(false)
                .setShadow(false)
                .setAppearParameters(MovementType.approach, 1.98)
                .setDestroyParameters(MovementType.drop, 2.25)
                .setAnimation(AnimationYio.down);


        createCloseButton();
    }


    @Override
    public boolean isCurrentlyVisible() {
        // Returns false before initialize; after that the dialog counts as visible while appearing
        // and, during destruction, until the factor falls to 0.05 or below.
        if (disguisePanel == null) return false;
        if (disguisePanel.getFactor().isInAppearState()) return true;
        if (disguisePanel.getFactor().getValue() > 0.05) return true;
        return false;
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        forceElementsToTop();
    }


    public void updateText(String key) {
        String text = languagesManager.getString(key);
        updateText(convertStringToArray(text));
    }


    /**
     * The line count comes from fitting the text to 91% of the panel width. It sets the panel
     * height, and the panel then gets the fitted lines.
     */
    public void updateText(ArrayList<String> textLines) {
        ArrayList<String> lines = TextFitParser.getInstance().parseText(
                textLines,
                Fonts.miniFont,
                0.91f * messagePanel.getPosition().width,
                false
        );

        updateLabelHeight(lines.size());
        messagePanel.applyManyTextLines(lines);
        messagePanel.setBorderEnabled(false);

        // The message panel's position height is in pixels, so dividing by GraphicsYio.height
        // gives the screen fraction setSize expects; this must follow updateLabelHeight so the
        // heights match.
        disguisePanel.setSize(1, messagePanel.getPosition().height / GraphicsYio.height);
        disguisePanel.setCornerRadius(0);
    }

}
