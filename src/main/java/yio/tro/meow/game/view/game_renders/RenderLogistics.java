/*
 * Draws the logistics view. Each snake is drawn as a chain of thick red link lines, with a mineral
 * icon riding its head link, and standalone mineral icons are drawn as well. Every alpha is
 * multiplied by the manager's appear factor, read once per frame into globalAlpha, so the whole
 * layer fades as a unit and nothing is drawn when it is zero. Snakes are drawn first, then heads,
 * then icons, so the icons sit on top of the lines. loadTextures must fill mapMinerals with every
 * MineralType before render runs.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.LvmIcon;
import yio.tro.meow.game.general.city.LvmLink;
import yio.tro.meow.game.general.city.LvmSnake;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.Storage3xTexture;

public class RenderLogistics extends GameRender{

    /**
     * Holds one 3x texture set per mineral type, and getCurrentZoomQuality picks which one is
     * used.
     */
    HashMap<MineralType, Storage3xTexture> mapMinerals;
    PointYio tempPoint;
    CircleYio tempCircle;
    private TextureRegion redPixel;
    /**
     * Set at the start of render and multiplied into every alpha by the three drawing passes.
     */
    private float globalAlpha;


    public RenderLogistics() {
        tempPoint = new PointYio();
        tempCircle = new CircleYio();
    }


    private void renderHeads() {
        tempCircle.radius = GraphicsYio.width * 0.02f;
        for (LvmSnake snake : getObjectsLayer().logisticsViewManager.snakes) {
            LvmLink head = snake.getHead();
            // A snake with no head link has no moving icon to draw.
            if (head == null) continue;
            GraphicsYio.setBatchAlpha(batchMovable, globalAlpha);
            tempCircle.center.setBy(head.start);
            // Moves the icon from start toward finish by the appear progress, for example start x
            // 0, finish x 100 and progress 0.25 give x 25.
            tempCircle.center.x += head.appearFactor.getProgress() * (head.finish.x - tempCircle.center.x);
            tempCircle.center.y += head.appearFactor.getProgress() * (head.finish.y - tempCircle.center.y);
            // While the head is being destroyed, the icon fades with the factor's value and is
            // also pulled toward the target building by (1 - progress). This pull starts from the
            // point already found above, so at progress 0 it lands on the building center.
            if (head.appearFactor.isInDestroyState()) {
                GraphicsYio.setBatchAlpha(batchMovable, globalAlpha * head.appearFactor.getValue());
                PointYio bodpos = snake.targetBuilding.position.center;
                tempCircle.center.x += (1 - head.appearFactor.getProgress()) * (bodpos.x - tempCircle.center.x);
                tempCircle.center.y += (1 - head.appearFactor.getProgress()) * (bodpos.y - tempCircle.center.y);
            }
            GraphicsYio.drawByCircle(
                    batchMovable,
                    mapMinerals.get(snake.mineralType).getTexture(getCurrentZoomQuality()),
                    tempCircle
            );
        }
    }


    private void renderSeparateIcons() {
        for (LvmIcon icon : getObjectsLayer().logisticsViewManager.icons) {
            // Fully hidden icons are skipped before any alpha change or texture lookup.
            if (icon.appearFactor.getValue() == 0) continue;
            GraphicsYio.setBatchAlpha(batchMovable, globalAlpha * icon.appearFactor.getValue());
            GraphicsYio.drawByCircle(
                    batchMovable,
                    mapMinerals.get(icon.mineralType).getTexture(getCurrentZoomQuality()),
                    icon.position
            );
        }
    }


    private void renderSnakes() {
        for (LvmSnake snake : getObjectsLayer().logisticsViewManager.snakes) {
            for (LvmLink link : snake.links) {
                GraphicsYio.setBatchAlpha(batchMovable, globalAlpha * link.getAlpha());
                // While a link is still appearing it is drawn only from start to the point reached
                // by its progress, so it grows along its path. Once fully shown, or in any other
                // state, the whole segment is drawn.
                if (link.appearFactor.isInAppearState() && link.appearFactor.getValue() < 1) {
                    tempPoint.setBy(link.start);
                    tempPoint.x += link.appearFactor.getProgress() * (link.finish.x - link.start.x);
                    tempPoint.y += link.appearFactor.getProgress() * (link.finish.y - link.start.y);
                    GraphicsYio.drawLine(
                            batchMovable,
                            redPixel,
                            link.start,
                            tempPoint,
                            GraphicsYio.borderThickness * 4
                    );
                } else {
                    GraphicsYio.drawLine(
                            batchMovable,
                            redPixel,
                            link.start,
                            link.finish,
                            GraphicsYio.borderThickness * 4
                    );
                }
            }
        }
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        mapMinerals = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            // The atlas key comes from the enum constant's string form, in the form m_<type>.png.
            Storage3xTexture s3xt = new Storage3xTexture(smoothAtlas, "m_" + mineralType + ".png");
            mapMinerals.put(mineralType, s3xt);
        }
    }


    @Override
    public void render() {
        globalAlpha = getObjectsLayer().logisticsViewManager.appearFactor.getValue();
        // The whole layer is skipped while the view is fully hidden.
        if (globalAlpha == 0) return;
        renderSnakes();
        renderHeads();
        renderSeparateIcons();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
