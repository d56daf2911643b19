/*
 * Plays a randomly picked idle ambience sound at intervals, using a FactorYio that climbs to 1 as
 * a countdown. onAdvancedStuffCreated starts the first 500 ms wait. Each moveActually advances the
 * factor, and once it reaches 1 it plays a sound and restarts the countdown with a delay from
 * getDelay.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class AmbientManager extends AbstractGameplayManager {

    SoundType[] sounds;
    FactorYio delayFactor;


    public AmbientManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        initSounds();
        delayFactor = new FactorYio();
    }


    private void initSounds() {
        sounds = new SoundType[3];

        sounds[0] = SoundType.idle1;
        sounds[1] = SoundType.idle2;
        sounds[2] = SoundType.idle3;
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        return null;
    }


    int getDelay() {
        int base = 400;
        base += 0.9 * base * Yio.getRTSV();
        // Integer division makes this 0 below 50 buildings of faction 0 and 1 from 50 on, so small
        // cities wait five times longer. With getRTSV() at 0.5, base is 400 + 180 = 580 and the
        // delay is 2900, dropping to 580 at 50 buildings.
        int factorMin = Math.min(1, objectsLayer.factionsManager.getBuildings(0).size() / 50);
        float factor = (1 - factorMin) * 4 + 1;
        return (int) (base * factor);
    }


    @Override
    public void moveActually() {
        delayFactor.move();
        if (delayFactor.getValue() < 1) return;
        SoundManager.playSound(sounds[YioGdxGame.random.nextInt(sounds.length)]);
        delayFactor.reset();
        delayFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(getDelay()));
    }


    @Override
    public void moveVisually() {
        System.out.println("AmbientManager.moveVisually: shouldn't be used");
    }


    @Override
    public void onAdvancedStuffCreated() {
        delayFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(500));
    }
}
