/*
 * Draws the focus-mode frame: a gradient band along the top and bottom screen edges and four
 * corner markers, all placed from appearFactor every frame. onMove slides the bands in from off
 * screen and pulls the corners from a displaced spot onto fixed targets worked out once in the
 * constructor. Appearing and disappearing add nothing beyond the inherited factor, and touches are
 * not consumed.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.DirectionWorker;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class FocusModeElement extends InterfaceElement<FocusModeElement> {


    public RectangleYio bottomPosition;
    public RectangleYio topPosition;
    float cornerOffset;
    float cornerRadius;
    public CircleYio[] cornerPositions;
    private PointYio[] cornerTargets;


    public FocusModeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        bottomPosition = new RectangleYio();
        topPosition = new RectangleYio();
        // Corner offset is 3% and marker radius 1.5% of screen width.
        cornerOffset = GraphicsYio.width * 0.03f;
        cornerRadius = GraphicsYio.width * 0.015f;

        initCornerTargets();
        cornerPositions = new CircleYio[4];
        for (int i = 0; i < cornerPositions.length; i++) {
            cornerPositions[i] = new CircleYio();
        }
    }


    private void initCornerTargets() {
        cornerTargets = new PointYio[4];
        for (int i = 0; i < cornerTargets.length; i++) {
            cornerTargets[i] = new PointYio();
        }
        // Targets are inset by offset plus radius so each marker sits fully inside the screen;
        // index 0 is top-right, 1 bottom-right, 2 bottom-left and 3 top-left.
        float f = cornerOffset + cornerRadius;
        cornerTargets[0].set(GraphicsYio.width - f, GraphicsYio.height - f);
        cornerTargets[1].set(GraphicsYio.width - f, f);
        cornerTargets[2].set(f, f);
        cornerTargets[3].set(f, GraphicsYio.height - f);

        // manual corrections
        if (SettingsManager.getInstance().thinBezels) {
            // With thin bezels the two bottom markers are raised by 3% of screen height.
            cornerTargets[1].y += GraphicsYio.height * 0.03f;
            cornerTargets[2].y += GraphicsYio.height * 0.03f;
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        updateGradientPositions();
        updateCornerPositions();
    }


    private void updateCornerPositions() {
        // At appear 0 each marker is displaced by three corner offsets, at 1 it sits on its
        // target; halfway it is 1.5 offsets away.
        float deltaR = cornerOffset * 3 * (1 - appearFactor.getValue());
        for (int i = 0; i < cornerPositions.length; i++) {
            cornerPositions[i].center.setBy(cornerTargets[i]);
            // Corner index i is paired with Direction.values()[i], so the order of that enum and
            // of cornerTargets decides which way each marker moves.
            double angle = DirectionWorker.getAngle(Direction.values()[i]);
            cornerPositions[i].center.relocateRadial(deltaR, angle - Math.PI / 4);
            cornerPositions[i].radius = cornerRadius;
            cornerPositions[i].angle = angle - Math.PI / 2;
        }
    }


    private void updateGradientPositions() {
        bottomPosition.height = GraphicsYio.height * 0.15f;
        bottomPosition.width = GraphicsYio.width;
        bottomPosition.x = 0;
        // Band is 15% of screen height: at appear 0 it lies fully below the screen, at 1 its
        // bottom edge is at 0.
        bottomPosition.y = -(1 - appearFactor.getValue()) * bottomPosition.height;

        topPosition.setBy(bottomPosition);
        // The top band mirrors this: at appear 0 it starts at the screen's top edge, at 1 it fills
        // the top 15%.
        topPosition.y = GraphicsYio.height - appearFactor.getValue() * topPosition.height;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderFocusModeElement;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    protected FocusModeElement getThis() {
        return this;
    }
}
