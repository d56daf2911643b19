/*
 * Keeps one enabled flag per FeatureType, and levels switch off parts of the game through it.
 * Features can only be switched off one by one; resetValues switches every one back on. encode
 * writes the disabled names separated by spaces, or "-" when none is disabled, and decode rebuilds
 * the flags from that string. Disabling demand, stock or laws also notifies the economics menu,
 * and for laws the laws manager as well.
 */
package yio.tro.meow.game.general.tutorial;

import java.util.Arrays;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.scenes.Scenes;

public class SimplificationManager extends AbstractGameplayManager{

    /**
     * Indexed by FeatureType ordinal, where true means enabled. Every entry starts true.
     */
    boolean[] array;


    public SimplificationManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        array = new boolean[FeatureType.values().length];
        resetValues();
    }


    public void resetValues() {
        Arrays.fill(array, true);
    }


    public void decode(String data) {
        resetValues();
        // Short input, such as the "-" that encode writes when nothing is disabled, leaves every
        // feature enabled. For "stock demand " the split yields two names and both are disabled. A
        // name that is not a FeatureType makes valueOf throw IllegalArgumentException.
        if (data.length() < 3) return;
        String[] parts = data.split(" ");
        for (String part : parts) {
            if (part.length() < 2) continue;
            disable(FeatureType.valueOf(part));
        }
    }


    @Override
    public String encode() {
        StringBuilder builder = new StringBuilder();
        int counter = 0;
        for (FeatureType featureType : FeatureType.values()) {
            if (isEnabled(featureType)) continue;
            counter++;
            builder.append(featureType);
            builder.append(" ");
        }
        if (counter == 0) return "-";
        return builder.toString();
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void moveActually() {

    }


    public void disable(FeatureType featureType) {
        // Repeated disables are ignored, so the menu and laws callbacks fire once per feature.
        // resetValues re-enables features without calling anything.
        if (isDisabled(featureType)) return;
        array[featureType.ordinal()] = false;
        onDisabled(featureType);
    }


    private void onDisabled(FeatureType featureType) {
        switch (featureType) {
            default:
                break;
            case demand:
                Scenes.economicsMenu.onDemandDisabled();
                break;
            case stock:
                Scenes.economicsMenu.onStockDisabled();
                break;
            case laws:
                Scenes.economicsMenu.onLawsDisabled();
                objectsLayer.lawsManager.onLawsDisabled();
                break;
        }
    }


    public boolean isDisabled(FeatureType featureType) {
        return !array[featureType.ordinal()];
    }


    public boolean isEnabled(FeatureType featureType) {
        return array[featureType.ordinal()];
    }


    @Override
    public void dispose() {

    }
}
