/*
 * Holds an ObjectsLayer and a CameraController, both null until their setters run, so any code
 * that reads them must set them first or handle null.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.ObjectsLayer;

public class ExportParameters {

    public ObjectsLayer objectsLayer;
    public CameraController cameraController;


    public ExportParameters() {
        objectsLayer = null;
        cameraController = null;
    }


    public void setObjectsLayer(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }


    public void setCameraController(CameraController cameraController) {
        this.cameraController = cameraController;
    }
}
