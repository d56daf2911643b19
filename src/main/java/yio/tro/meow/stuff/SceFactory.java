package yio.tro.meow.stuff;

import java.util.ArrayList;

import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

/**
 * Hands out cache engines. Each engine owns a screen-sized frame buffer, so engines are kept and
 * reused rather than made again: the ones tagged as disposable (those of a simulation) come back
 * to the free pool when the simulation is disposed.
 */
public class SceFactory {

    private static SceFactory instance;
    ArrayList<SimpleCacheEngine> freeEngines;
    ArrayList<SimpleCacheEngine> disposableEngines;


    public SceFactory() {
        freeEngines = new ArrayList<>();
        disposableEngines = new ArrayList<>();
    }


    public static SceFactory getInstance() {
        if (instance == null) {
            instance = new SceFactory();
        }
        return instance;
    }


    public SimpleCacheEngine getNext() {
        if (freeEngines.size() > 0) {
            SimpleCacheEngine engine = freeEngines.remove(freeEngines.size() - 1);
            engine.updated = false;
            return engine;
        }
        return new SimpleCacheEngine();
    }


    public void add(SimpleCacheEngine engine) {
        if (disposableEngines.contains(engine)) return;
        disposableEngines.add(engine);
    }


    /**
     * Frees every engine tagged as disposable, for the next getNext calls.
     */
    public void dispose() {
        for (SimpleCacheEngine engine : disposableEngines) {
            engine.updated = false;
            freeEngines.add(engine);
        }
        disposableEngines.clear();
    }
}
