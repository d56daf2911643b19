package yio.tro.meow.stuff.object_pool;

import java.util.ArrayList;

/**
 * Keeps freed objects and hands them out again before creating new ones. The external list is the
 * owner's list of live objects (it may be null when only getNext and add are used).
 */
public abstract class ObjectPoolYio<ObjectType extends ReusableYio> {

    ArrayList<ObjectType> freeObjects;
    ArrayList<ObjectType> externalList;
    int removalFrequency;
    int removalCountDown;


    public ObjectPoolYio(ArrayList<ObjectType> externalList) {
        this.externalList = externalList;
        freeObjects = new ArrayList<>();
        removalFrequency = 1;
        removalCountDown = 1;
    }


    public abstract ObjectType createObject();


    /**
     * Takes the object into the pool. It must no longer be used by its owner.
     */
    public void add(ObjectType object) {
        if (object == null) return;
        freeObjects.add(object);
    }


    /**
     * A freed object if there is one, otherwise a new one. Either way it comes reset.
     */
    public ObjectType getNext() {
        ObjectType object;
        if (freeObjects.size() > 0) {
            object = freeObjects.remove(freeObjects.size() - 1);
        } else {
            object = createObject();
        }
        object.reset();
        return object;
    }


    /**
     * Same as getNext, and the object is appended to the external list.
     */
    public ObjectType getFreshObject() {
        ObjectType object = getNext();
        externalList.add(object);
        return object;
    }


    public void removeFromExternalList(ObjectType object) {
        if (!externalList.remove(object)) return;
        add(object);
    }


    public void clearExternalList() {
        for (ObjectType object : externalList) {
            add(object);
        }
        externalList.clear();
    }


    /**
     * Every removalFrequency calls, objects of the external list that are ready to be removed go
     * back to the pool.
     */
    public void move() {
        if (externalList == null) return;
        removalCountDown--;
        if (removalCountDown > 0) return;
        removalCountDown = removalFrequency;
        for (int i = externalList.size() - 1; i >= 0; i--) {
            ObjectType object = externalList.get(i);
            if (!object.isReadyToBeRemoved()) continue;
            externalList.remove(i);
            add(object);
        }
    }


    public void setRemovalFrequency(int removalFrequency) {
        this.removalFrequency = Math.max(1, removalFrequency);
        removalCountDown = this.removalFrequency;
    }
}
