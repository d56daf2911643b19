/*
 * Draws the game speed controls as circular buttons. Each button is dimmed unless it matches the
 * current speed, and it gets an enlarged selection circle while its selection engine reports
 * selected. The icon choice and the highlight both read currentSpeed from the game controller's
 * speed manager on every frame. Button 0 switches between the play and pause icons and is lit at
 * speeds below 2. Button 1 shows fast forward and is lit only at speed 2.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.SceButton;
import yio.tro.meow.menu.elements.gameplay.SpeedControlsElement;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class RenderSpeedControlsElement extends RenderInterfaceElement{

    private TextureRegion fastForwardTexture;
    private TextureRegion playTexture;
    private SpeedControlsElement scElement;
    /**
     * A reused circle, filled again on each selection draw so that no new object is allocated per
     * frame.
     */
    CircleYio tempCircle;
    private TextureRegion selectionTexture;
    private TextureRegion pauseTexture;


    public RenderSpeedControlsElement() {
        tempCircle = new CircleYio();
    }


    private void renderSelection(SceButton button) {
        SelectionEngineYio sec = button.selectionEngineYio;
        if (!sec.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, alpha * sec.getAlpha());
        tempCircle.center.setBy(button.position.center);
        // The base radius is 8 percent of the screen width, and the increase value enlarges it
        // proportionally. For example, an increase of 0.5 gives 0.08 * 1.5 = 0.12 of the width.
        tempCircle.radius = GraphicsYio.width * 0.08f;
        tempCircle.radius += sec.getIncreaseValue() * tempCircle.radius;
        GraphicsYio.drawByCircle(batch, selectionTexture, tempCircle);
    }


    double getButtonAlpha(SceButton button) {
        if (isHighlighted(button)) return 1;
        return 0.3;
    }


    TextureRegion getTexture(SceButton button) {
        int currentSpeed = menuViewYio.yioGdxGame.gameController.speedManager.currentSpeed;

        switch (button.index) {
            case 0:
                // Speed 0 shows the play icon, and any other speed shows pause.
                if (currentSpeed == 0) return playTexture;
                return pauseTexture;
            case 1:
                return fastForwardTexture;
        }

        // An index other than 0 or 1 logs a message and returns null.
        System.out.println("RenderSpeedControlsElement.getTexture: null");
        return null;
    }


    boolean isHighlighted(SceButton button) {
        int currentSpeed = menuViewYio.yioGdxGame.gameController.speedManager.currentSpeed;

        switch (button.index) {
            case 0:
                // Button 0 is lit at speeds 0 and 1, and button 1 is lit only at speed 2.
                return currentSpeed < 2;
            case 1:
                return currentSpeed == 2;
        }

        System.out.println("RenderSpeedControlsElement.isHighlighted");
        return true;
    }


    @Override
    public void loadTextures() {
        fastForwardTexture = getTextureFromAtlas("fast_forward.png");
        playTexture = getTextureFromAtlas("play.png");
        pauseTexture = getTextureFromAtlas("pause.png");
        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        scElement = (SpeedControlsElement) element;
        for (SceButton button : scElement.buttons) {
            // Buttons that are not highlighted are drawn at 30 percent of the element alpha.
            GraphicsYio.setBatchAlpha(batch, alpha * getButtonAlpha(button));
            GraphicsYio.drawByCircle(batch, getTexture(button), button.position);
            renderSelection(button);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
