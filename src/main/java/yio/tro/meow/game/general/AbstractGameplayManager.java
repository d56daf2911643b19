/*
 * Base for gameplay managers bound to one objects layer: subclasses respond to advanced objects
 * being created, update visuals and logic in separate steps, encode their state to a string and
 * release resources.
 */
package yio.tro.meow.game.general;

public abstract class AbstractGameplayManager {

    public ObjectsLayer objectsLayer;


    public AbstractGameplayManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }


    public abstract void onAdvancedStuffCreated();


    public abstract void moveVisually();


    public abstract void moveActually();


    public abstract String encode();


    public abstract void dispose();
}
