/*
 * Hosts the economics menu element in a modal scene and slows or pauses the simulation while the
 * scene is open. On appear it records the current speed and either sets it to 0 or caps it at 1,
 * depending on the pauseInEconomicsMenu setting. On destroy it writes the recorded speed back. The
 * other public methods forward game events to the element and do nothing while the element has not
 * been created. onContractEnded also ignores contracts belonging to non-human factions.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.game.general.SpeedManager;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.VotingBid;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.economics.EconomicsMenuElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneEconomicsMenu extends ModalSceneYio {

    /**
     * Width fraction of the menu; initialize derives the height from it.
     */
    public static final double w = 0.95;
    public EconomicsMenuElement economicsMenuElement;
    /**
     * Filled by pauseSimulation and read by restoreSpeed; if the scene is destroyed without having
     * appeared, it still holds the int default 0, and restoring would stop the simulation.
     */
    int backupSpeedValue;


    @Override
    protected void initialize() {
        // convertToHeight turns the width into a height-based value, and the factor 1.2 makes the
        // menu somewhat taller than that.
        double menuHeight = 1.2 * GraphicsYio.convertToHeight(w);
        economicsMenuElement = uiFactory
                .getEconomicsMenuElement()
                .setSize(w, menuHeight)
                .alignBottom(0.08)
                .centerHorizontal()
                .setAnimation(AnimationYio.from_touch);
    }


    /**
     * The speed is recorded before either branch changes it; with the setting off, speed 3 becomes
     * 1 and is later restored to 3, while speeds 0 and 1 are left as they are.
     */
    private void pauseSimulation() {
        SpeedManager speedManager = getGameController().speedManager;
        backupSpeedValue = speedManager.currentSpeed;
        if (SettingsManager.getInstance().pauseInEconomicsMenu) {
            speedManager.setCurrentSpeed(0);
        } else {
            if (speedManager.currentSpeed > 1) {
                speedManager.setCurrentSpeed(1);
            }
        }
    }


    private void restoreSpeed() {
        getGameController().speedManager.setCurrentSpeed(backupSpeedValue);
    }


    public float getOldestValue(Company company) {
        // Returns 0 when the element does not exist yet.
        if (economicsMenuElement == null) return 0;
        return economicsMenuElement.getOldestValue(company);
    }


    public void moveGraphs() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.moveGraphs();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        pauseSimulation();
    }


    public void onBasicStuffCreated() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onBasicStuffCreated();
    }


    public void onCityRenamed() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onCityRenamed();
    }


    /**
     * Only contracts of the human faction reach the element; note the element takes the contract
     * before the index.
     */
    public void onContractEnded(CityData cityData, Contract contract, int index) {
        if (economicsMenuElement == null) return;
        if (!getObjectsLayer().factionsManager.isHuman(cityData.faction)) return;
        economicsMenuElement.onContractEnded(contract, index);
    }


    public void onContractTaken(int index, Contract contract) {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onContractTaken(index, contract);
    }


    public void onContractTakenByHumanAutomatically() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onContractTakenByHumanAutomatically();
    }


    public void onDemandDisabled() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onDemandDisabled();
    }


    /**
     * Restores the speed recorded on appear, so any speed change made while the menu was open is
     * overwritten.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        restoreSpeed();
    }


    public void onLawPassed(Law law) {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onLawPassed(law);
    }


    public void onLawsDisabled() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onLawsDisabled();
    }


    public void onStatisticsUpdated() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onStatisticsUpdated();
    }


    public void onStockDisabled() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onStockDisabled();
    }


    public void onStockUpdated() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onStockUpdated();
    }


    public void onVotingFinished(VotingBid votingBid) {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onVotingFinished(votingBid);
    }
}
