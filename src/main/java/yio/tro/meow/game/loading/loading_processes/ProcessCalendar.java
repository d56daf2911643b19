/*
 * Builds a calendar-mode level from a daily seed. prepare seeds random from loadingParameters.seed
 * and uses it to pick the level size, and createBasicStuff sets a single faction.
 * createAdvancedStuff generates terrain, goals and law modifiers, loads progress, zooms the camera
 * and names the level after the date. The same seed gives the same sequence of draws, so a given
 * day rebuilds the same level as long as the order of random draws stays unchanged.
 */
package yio.tro.meow.game.loading.loading_processes;

import java.util.Random;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LevelGenerationFactory;
import yio.tro.meow.game.general.generation.LgCoreWorker;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.calendar.CalendarManager;
import yio.tro.meow.stuff.calendar.CveMonth;

public class ProcessCalendar extends AbstractLoadingProcess{

    /**
     * Assigned only in prepare and read by generate and getLevelSize, so prepare must run before
     * them or this is null.
     */
    private Random random;


    public ProcessCalendar(LoadingManager loadingManager) {
        super(loadingManager);
    }


    private void generate() {
        new LevelGenerationFactory(getObjectsLayer()).generate(
                1,
                loadingParameters.seed
        );
        new LgCoreWorker(getObjectsLayer()).apply(random);
        // Three or four goals, since nextInt(2) returns 0 or 1.
        getObjectsLayer().goalsManager.generate(
                random,
                3 + random.nextInt(2)
        );
        getObjectsLayer().lawsManager.generateModifiers(random);
    }


    private LevelSize getLevelSize() {
        // The first draw picks square, strip or landscape 25% of the time. Otherwise a second draw
        // gives average with overall chance 0.75*0.75 ≈ 56%, and big gets the remaining ≈ 19%.
        if (random.nextDouble() < 0.25) {
            LevelSize[] allowedSizes = {
                    LevelSize.square,
                    LevelSize.strip,
                    LevelSize.landscape
            };
            return allowedSizes[random.nextInt(allowedSizes.length)];
        }

        if (random.nextDouble() < 0.75) {
            return LevelSize.average;
        }

        return LevelSize.big;
    }


    private void prepareCamera() {
        gameController.cameraController.setTargetZoomLevel(1.3f);
    }


    private void updatePmName() {
        try {
            CalendarManager calendarManager = CalendarManager.getInstance();
            CveMonth month = calendarManager.getMonth(loadingParameters.year, loadingParameters.month);
            String monthCaption = LanguagesManager.getInstance().getString(month.nameKey);
            monthCaption = Yio.getCapitalizedString(monthCaption);
            gameController.pmName = monthCaption + " " + loadingParameters.day;
        } catch (Exception exception) {
            gameController.pmName = "-";
        }
    }


    @Override
    public void createAdvancedStuff() {
        generate();
        getObjectsLayer().progressDataStorage.loadFrom(loadingParameters);
        prepareCamera();
        updatePmName();
    }


    @Override
    public void createBasicStuff() {
        getObjectsLayer().factionsManager.setFactionsQuantity(1);
    }


    @Override
    public void prepare() {
        random = new Random(loadingParameters.seed);
        initGameMode(GameMode.calendar);
        initLevelSize(getLevelSize());
    }
}
