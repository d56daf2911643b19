/*
 * Holds one name label per faction, created in onAdvancedStuffCreated; until then nameViews is
 * null, so moveVisually, update and getNameView must not be called earlier. update resets each
 * label's text and then repositions it and redraws its cache. Bankrupt cities get a localized
 * suffix. isOpponentCityNameVisible reports whether any label other than faction 0 is at least
 * partly faded in and has its center inside the camera view.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.LanguagesManager;

public class CityNamesManager extends AbstractGameplayManager {

    public CityNameView[] nameViews;
    public float scale;


    public CityNamesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        nameViews = null;
        scale = 3; // init scale
    }


    @Override
    public void dispose() {
        // pass
    }


    @Override
    public String encode() {
        return null;
    }


    /**
     * A dead city shows its name followed by the lowercased localized "bankrupt" string in
     * brackets.
     */
    String generateString(CityData cityData) {
        if (cityData.alive) {
            return cityData.name;
        }

        String dead = LanguagesManager.getInstance().getString("bankrupt").toLowerCase();
        return cityData.name + " (" + dead + ")";
    }


    /**
     * The faction number is used directly as the array index.
     */
    public CityNameView getNameView(int faction) {
        return nameViews[faction];
    }


    /**
     * Faction 0 and fully hidden labels are skipped; for the rest, the label center is recomputed
     * into tempPoint before the view check.
     */
    public boolean isOpponentCityNameVisible() {
        for (CityNameView cnv : nameViews) {
            if (cnv.faction == 0) continue;
            if (cnv.appearFactor.getValue() == 0) continue;
            cnv.updateTempPointAsCenter();
            if (objectsLayer.gameController.cameraController.isPointInViewFrame(cnv.tempPoint, 0)) return true;
        }
        return false;
    }


    @Override
    public void moveActually() {
        // pass
    }


    @Override
    public void moveVisually() {
        for (int i = 0; i < nameViews.length; i++) {
            nameViews[i].move();
        }
    }


    @Override
    public void onAdvancedStuffCreated() {
        // setFaction runs before update, because update looks up city data by each view's faction.
        nameViews = new CityNameView[objectsLayer.factionsManager.factionsQuantity];
        for (int i = 0; i < nameViews.length; i++) {
            nameViews[i] = new CityNameView(this);
            nameViews[i].setFaction(i);
        }
        update();
    }


    public void update() {
        for (CityNameView cnv : nameViews) {
            CityData cityData = objectsLayer.factionsManager.getCityData(cnv.faction);
            cnv.title.setString(generateString(cityData));
            cnv.title.updateMetrics();
            cnv.update();
        }
    }
}
