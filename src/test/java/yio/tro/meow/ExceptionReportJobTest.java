package yio.tro.meow;

import com.badlogic.gdx.Input;

import org.junit.jupiter.api.Test;

import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.game.view.game_renders.RenderCityNames;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RectangleYio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;

/**
 * A frame that throws opens the exception report instead of closing the game. Each test resets
 * exceptionCaught once it has seen the report, since GameTest checks that no frame threw.
 */
public class ExceptionReportJobTest extends GameTest {

    boolean reportVisible() {
        boolean[] result = new boolean[1];
        run(() -> result[0] = Scenes.exceptionReport.isCurrentlyVisible());
        return result[0];
    }


    @Test
    void frameExceptionOpensTheReportAndItsButtonLeadsToTheMainMenu() {
        frames(30);
        // A scene whose move throws, as a broken scene would, on each frame while it is open.
        run(() -> new ModalSceneYio() {
            @Override
            protected void initialize() {
            }


            @Override
            public void move() {
                throw new IllegalStateException("a broken scene");
            }
        }.create());
        frames(60);
        assertTrue(game.exceptionCaught);
        assertTrue(reportVisible());

        RectangleYio back = new RectangleYio();
        run(() -> {
            for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
                if (element.sceneOwner == Scenes.exceptionReport && element instanceof CircleButtonYio) {
                    back.setBy(element.getViewPosition());
                }
            }
        });
        tap(back.x + back.width / 2, back.y + back.height / 2);
        frames(10);
        assertFalse(reportVisible());
        run(() -> assertTrue(Scenes.mainMenu.isCurrentlyVisible()));
        run(() -> game.exceptionCaught = false);
    }


    @Test
    void exceptionWhileDrawingTheLevelStopsTheMatch() {
        frames(30);
        key(Input.Keys.P);
        for (int i = 0; i < 2000 && (game.gamePaused || !game.gameView.coversAllScreen()); i++) {
            frames(1);
        }
        assertTrue(game.gameView.coversAllScreen(), "the match did not start");

        run(() -> {
            RenderCityNames render = mock(RenderCityNames.class);
            doThrow(new IllegalStateException("a broken render")).when(render).render();
            GameRendersList.getInstance().renderCityNames = render;
        });
        frames(10);
        assertTrue(reportVisible());
        assertTrue(game.gamePaused);
        assertFalse(game.gameView.coversAllScreen());
        // The level's batch had begun when the render threw; it is ended so later frames draw.
        assertFalse(game.gameView.batchMovable.isDrawing());
        run(() -> game.exceptionCaught = false);
    }
}
