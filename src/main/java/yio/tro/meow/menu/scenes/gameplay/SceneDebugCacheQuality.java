/*
 * Debug modal with one slider that sets the compression of every simulation cache block.
 * initValues must run before createInternals because the slider receives the values array when it
 * is created. On each change the chosen value is applied to every block, and applyUpdate is then
 * called once.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.cache.CacheBlock;
import yio.tro.meow.game.general.cache.SimulationCacheManager;
import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneDebugCacheQuality extends ModalSceneYio{

    private SliderElement sliderElement;
    private double[] values;


    private void createInternals() {
        sliderElement = uiFactory.getSlider()
                .setParent(defaultPanel)
                .centerHorizontal()
                .centerVertical()
                .setTitle("Compression")
                .setPossibleValues(values)
                .setValueChangeReaction(getReaction());
    }


    private Reaction getReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onSliderValueChanged();
            }
        };
    }


    private void initValues() {
        values = new double[]{1, 1.2, 1.4, 1.5, 1.6, 1.7, 1.8, 1.9, 2, 5};
    }


    private void onSliderValueChanged() {
        // The slider index maps into values, so index 4 gives 1.6 and the last index gives 5.
        double value = values[sliderElement.getValueIndex()];
        SimulationCacheManager cacheManager = getObjectsLayer().cacheManager;

        for (CacheBlock block : cacheManager.blocks) {
            block.manuallyChangeCompression(value);
        }

        cacheManager.applyUpdate();
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.2);
        // The panel is moved to the bottom only after it has been created.
        defaultPanel.alignBottom(0.05);
        initValues();
        createInternals();
    }
}
