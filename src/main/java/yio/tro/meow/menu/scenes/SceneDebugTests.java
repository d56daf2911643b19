/*
 * Debug menu that lists developer tests in a scrolling list with alternating shading, under a blue
 * "Tests" title. initialize spawns a back button to the main menu, builds the tests array, and
 * then builds the list, which reads that array, so createTestsArray must run first. Some tests are
 * inline AbstractTest subclasses that force an exception, open a given scene or open the
 * reset-progress confirmation; the rest are separate test classes.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.Yio;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.game.tests.TestAiViability;
import yio.tro.meow.game.tests.TestCheckCampaign;
import yio.tro.meow.game.tests.TestCheckStability;
import yio.tro.meow.game.tests.TestMemoryLeak;
import yio.tro.meow.game.tests.TestPreciseAiMeasure;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.DtCustomItem;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.stuff.ColorYio;

public class SceneDebugTests extends SceneYio{

    private CircleButtonYio backButton;
    CustomizableListYio customizableListYio;
    /**
     * Filled by createTestsArray; its order is the order of the list.
     */
    AbstractTest[] tests;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        createBackButton();
        createTestsArray();
        createCustomizableList();
    }


    private void createBackButton() {
        backButton = spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
    }


    private void createCustomizableList() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.8)
                .centerHorizontal()
                .alignBottom(0.05);

        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle("Tests");
        titleListItem.setAccentColor(ColorYio.blue);
        customizableListYio.addItem(titleListItem);

        // Shading starts dark for the first test and flips after each item.
        boolean darkenMode = true;
        for (AbstractTest test : tests) {
            DtCustomItem item = new DtCustomItem();
            item.setTest(test);
            item.setDarken(darkenMode);
            darkenMode = !darkenMode;
            customizableListYio.addItem(item);
        }
    }


    /**
     * Calls Yio.forceException to provoke a failure on demand.
     */
    private AbstractTest createForceExceptionTest() {
        return new AbstractTest() {
            @Override
            protected void execute() {
                Yio.forceException();
            }


            @Override
            public String getName() {
                return "Force exception";
            }


            @Override
            public boolean isInstant() {
                return true;
            }
        };
    }


    /**
     * name and sceneYio are captured by the anonymous test, and execute simply creates the given
     * scene.
     */
    private AbstractTest createOpenSceneTest(final String name, final SceneYio sceneYio) {
        return new AbstractTest() {
            @Override
            public String getName() {
                return name;
            }


            @Override
            protected void execute() {
                sceneYio.create();
            }


            @Override
            public boolean isInstant() {
                return true;
            }
        };
    }


    /**
     * Goes through the confirmation scene, so progress is only reset after the player confirms
     * there.
     */
    private AbstractTest createResetCampaignTest() {
        return new AbstractTest() {
            @Override
            protected void execute() {
                Scenes.confirmResetCampaignProgress.create();
            }


            @Override
            public String getName() {
                return "Reset campaign progress";
            }


            @Override
            public boolean isInstant() {
                return true;
            }
        };
    }


    /**
     * Order here sets the list order; the two scene tests reuse createOpenSceneTest with different
     * titles.
     */
    private void createTestsArray() {
        tests = new AbstractTest[] {
                createForceExceptionTest(),
                createOpenSceneTest("Research factor behavior", Scenes.researchFactorBehavior),
                createOpenSceneTest("About pro version", Scenes.aboutProVersion),
                new TestCheckCampaign(),
                new TestCheckStability(),
                new TestAiViability(),
                new TestPreciseAiMeasure(),
                new TestMemoryLeak(),
                createResetCampaignTest(),
        };
    }


    /**
     * Creates the message dialog first, then fills it with a long sample paragraph through
     * updateText.
     */
    private AbstractTest getShowMessageTest() {
        return new AbstractTest() {
            @Override
            protected void execute() {
                Scenes.messageDialog.create();
                String text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris";
                Scenes.messageDialog.updateText(text);
            }


            @Override
            public String getName() {
                return "Show message";
            }


            @Override
            public boolean isInstant() {
                return true;
            }
        };
    }
}
