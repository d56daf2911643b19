/*
 * Shows the game-mode menu: a vertically centered column of five icon buttons that each open
 * another scene, plus a hidden corner button and a back button that pauses the game and returns to
 * the main menu. createButtons builds the buttons from initData in order and collects them in
 * tempList. alignButtons then lines up their text against the widest label.
 */
package yio.tro.meow.menu.scenes;

import java.util.ArrayList;

import com.badlogic.gdx.Input;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class SceneChooseGameMode extends SceneYio{

    /**
     * Filled by createButtons and read by alignButtons; entry 0 is the topmost button.
     */
    ArrayList<ButtonYio> tempList = new ArrayList<>();

    /**
     * Every button takes the widest first text line as its alignment reference, then reapplies its
     * own key as text so it lays out against that reference.
     */
    private void alignButtons() {
        RenderableTextYio longestTextLine = getLongestTextLine(tempList);
        for (ButtonYio buttonYio : tempList) {
            buttonYio.setTextAlignmentReference(longestTextLine);
            buttonYio.applyText(buttonYio.getKey());
        }
    }


    private void createButtons() {
        TempButtonData[] tempButtonDatas = initData();
        double size = 0.07;
        double space = 0.015;
        // Half the column height. For five buttons this is (5*0.07 + 4*0.015)/2 = 0.205, so the
        // first bottom is 0.45 + 0.205 - 0.07 = 0.585 and later ones step down by 0.085 to 0.245,
        // centering the column on 0.45.
        double height = ((tempButtonDatas.length) * size + (tempButtonDatas.length - 1) * space) / 2;
        double y = 0.45 + height - size;
        // Used as the button width, not as a position.
        double x = 0.75;
        for (TempButtonData tempButtonData : tempButtonDatas) {
            ButtonYio button = uiFactory.getButton()
                    .setSize(x, size)
                    .centerHorizontal()
                    .alignBottom(y)
                    .setTouchOffset(GraphicsYio.convertToWidth(0.0075))
                    .setIconTexture(tempButtonData.iconName)
                    .setKey(tempButtonData.key)
                    .setBackground(BackgroundYio.white)
                    .applyText(tempButtonData.key)
                    .setReaction(tempButtonData.reaction);
            y -= size + space;
            tempList.add(button);
        }
        // The topmost button (sandbox) answers the Enter key; this needs initData to return at
        // least one entry.
        tempList.get(0).setHotkeyKeycode(Input.Keys.ENTER);
        alignButtons();
    }


    /**
     * Invisible button in the top-right corner that opens the secret scene.
     */
    private void createSecretButton() {
        uiFactory.getButton()
                .setSize(0.08)
                .alignTop(0)
                .alignRight(0)
                .setHidden(true)
                .setReaction(getOpenSceneReaction(Scenes.secretScreen));
    }


    private Reaction getBackReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                yioGdxGame.setGamePaused(true);
                Scenes.mainMenu.create();
            }
        };
    }


    private Reaction getBlankReaction() {
        return new Reaction() {
            @Override
            protected void apply() {

            }
        };
    }


    private TempButtonData[] initData() {
        TempButtonData[] tempButtonDatas = new TempButtonData[] {
                new TempButtonData("sandbox", "flag", getOpenSceneReaction(Scenes.setupSkirmish)),
                new TempButtonData("calendar", "calendar", getOpenSceneReaction(Scenes.calendar)),
                new TempButtonData("mini_game", "mini_game", getOpenSceneReaction(Scenes.miniGame)),
                new TempButtonData("campaign", "campaign", getOpenSceneReaction(Scenes.campaign)),
                new TempButtonData("resume", "resume", getOpenSceneReaction(Scenes.loadFromSlot)),
        };
        return tempButtonDatas;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    /**
     * Compares only the first text line of each button's first text container. On equal widths the
     * earlier button wins, and an empty list yields null.
     */
    RenderableTextYio getLongestTextLine(ArrayList<ButtonYio> tempList) {
        RenderableTextYio bestResult = null;
        for (ButtonYio buttonYio : tempList) {
            RenderableTextYio rt = buttonYio.textContainers.get(0).textList.get(0);
            if (bestResult != null && rt.width <= bestResult.width) continue;
            bestResult = rt;
        }
        return bestResult;
    }


    @Override
    protected void initialize() {
        createButtons();
        createSecretButton();

        spawnBackButton(getBackReaction());
    }
}
