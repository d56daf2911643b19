/*
 * Builds a pause-menu scene. Subclasses supply the button entries through getData. initialize
 * stacks those buttons vertically around the height 0.45, aligns their text to the widest first
 * line, and adds a small label at the top. Each time the scene appears, the label shows the game
 * controller's pmName if it has at least two characters. getResumeReaction gives subclasses a
 * ready-made reaction that returns to the running game.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Input;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.MenuSwitcher;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.LabelElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.RenderableTextYio;

public abstract class AbstractPauseMenu extends SceneYio{

    private LabelElement pmNameLabel;
    /**
     * Holds the buttons in creation order, so the first and last can get hotkeys and all can share
     * one alignment reference.
     */
    ArrayList<ButtonYio> tempList = new ArrayList<>();


    /**
     * Every button gets the same reference line, the widest first text line, and then re-applies
     * its text by key after the reference is set.
     */
    private void alignButtons() {
        RenderableTextYio longestLine = getLongestTextLine(tempList);
        for (ButtonYio buttonYio : tempList) {
            buttonYio.setTextAlignmentReference(longestLine);
            buttonYio.applyText(buttonYio.getKey());
        }
    }


    private void createButtons() {
        double height = 0.07;
        double gap = 0.015;
        TempButtonData[] data = getData();
        double totalHeight = (height * data.length + gap * (data.length - 1));
        // Worked example with 3 entries: totalHeight = 0.07×3 + 0.015×2 = 0.24, so startY = 0.45 +
        // 0.12 − 0.07 = 0.50. The buttons then span 0.33 to 0.57, centred on 0.45.
        double startY = 0.45 + totalHeight / 2 - height;
        int n = data.length;
        for (int i = 0; i < n; i++) {
            TempButtonData tempButtonData = data[i];

            ButtonYio buttonYio = uiFactory.getButton()
                    .setSize(0.78, height)
                    .centerHorizontal().alignBottom(startY)
                    .setIconTexture(tempButtonData.iconName)
                    .setKey(tempButtonData.key)
                    .applyText(tempButtonData.key)
                    .setReaction(tempButtonData.reaction);

            // Each step moves down by one height plus a gap, so the data order runs from top to
            // bottom.
            startY -= height + gap;

            tempList.add(buttonYio);
        }

        // get(0) throws on an empty array, so getData must return at least one entry. With a
        // single entry, both hotkey calls hit the same button.
        tempList.get(0).setHotkeyKeycode(Input.Keys.ENTER);
        tempList.get(tempList.size() - 1).setHotkeyKeycode(Input.Keys.BACK);

        alignButtons();
    }


    protected abstract TempButtonData[] getData();


    /**
     * Compares the first line of each button's first text container. An empty list gives null.
     */
    RenderableTextYio getLongestTextLine(ArrayList<ButtonYio> buttonYios) {
        RenderableTextYio result = null;

        for (ButtonYio buttonYio : buttonYios) {
            RenderableTextYio textYio = buttonYio.textContainers.get(0).textList.get(0);
            if (result == null || textYio.width > result.width) {
                result = textYio;
            }
        }

        return result;
    }


    @Override
    public abstract BackgroundYio getBackgroundValue();


    private void createPmName() {
        // The label starts empty; its real text is set in loadPmName on every appearance.
        pmNameLabel = uiFactory.getLabelElement()
                .setSize(0.02, 0.02)
                .centerHorizontal().alignTop(0.02)
                .setAnimation(AnimationYio.up_then_fade)
                .setFont(Fonts.miniFont)
                .setTitle("");
    }


    private void loadPmName() {
        // Clearing first keeps a previous name from lingering when the new one is too short.
        pmNameLabel.setTitle("");
        String title = getGameController().pmName;
        if (title.length() < 2) return;
        pmNameLabel.setTitle(title);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadPmName();
    }


    protected Reaction getResumeReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Shows the game view, then creates the menu overlay, then unpauses the game.
                yioGdxGame.gameView.appear();
                MenuSwitcher menuSwitcher = MenuSwitcher.getInstance();
                menuSwitcher.createMenuOverlay();
                yioGdxGame.setGamePaused(false);
            }
        };
    }


    @Override
    public void initialize() {
        createButtons();
        createPmName();
    }
}
