/*
 * Base for one AI problem of a faction: each subclass supplies detect, getPriority and solve,
 * while the base keeps the priority, the active and permission flags and a count of solve
 * attempts. The priority is computed once in the constructor through updatePriority, and compareTo
 * sorts higher priorities first. After each attempt, onTriedToSolve counts it, withdraws
 * permission, refreshes the shared city report and deactivates the problem once detect stops
 * reporting it.
 */
package yio.tro.meow.game.general.ai;

import yio.tro.meow.Yio;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.game.tests.TestPreciseAiMeasure;
import yio.tro.meow.menu.scenes.Scenes;

public abstract class AbstractAiProblem implements Comparable<AbstractAiProblem> {

    AiFactionWorker factionWorker;
    int tries;
    public double priority;
    public boolean active;
    public boolean permissionGranted;


    public AbstractAiProblem(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        priority = 0;
        active = false;
        permissionGranted = false;

        updatePriority();
    }


    /**
     * Only an active problem can be deactivated, and it stays active while detect still reports
     * it; deactivation also resets the attempt count.
     */
    protected void checkToDeactivate() {
        if (!active) return;
        if (detect()) return;

        active = false;
        tries = 0;
    }


    @Override
    public int compareTo(AbstractAiProblem another) {
        // Sorts descending: for priorities 0.5 and 0.3 this gives (int)(1000 * -0.2) = -200, so
        // the 0.5 problem comes first. Gaps under 0.001 truncate to 0 and count as equal.
        return (int) (1000 * (another.priority - this.priority));
    }


    protected abstract boolean detect();


    protected AiCityReport getCityReport() {
        return factionWorker.problemsWorker.cityReport;
    }


    protected ObjectsLayer getObjectsLayer() {
        return factionWorker.aiManager.objectsLayer;
    }


    protected abstract double getPriority();


    void onActivated() {
        tries = 0;
    }


    void onTriedToSolve() {
        tries++;
        permissionGranted = false;
        // The report is refreshed before checkToDeactivate, so a detect that reads the city report
        // sees the counts after this attempt.
        factionWorker.problemsWorker.cityReport.update();
        checkToDeactivate();

        // Notifies only for faction 0, on every tenth attempt from the 30th onward.
        if (DebugFlags.showAiProblemBlock && tries >= 30 && tries % 10 == 0 && factionWorker.faction == 0) {
            Scenes.notification.show(getClass().getSimpleName() + " " + tries + "x");
        }

        if (DebugFlags.showAiProblemBlock && tries >= 10) {
            AbstractTest currentTest = getObjectsLayer().gameController.yioGdxGame.currentTest;
            if (currentTest instanceof TestPreciseAiMeasure) {
                ((TestPreciseAiMeasure) currentTest).onAiGotStuck(
                        factionWorker.faction
                );
            }
        }
    }


    protected abstract void solve();


    @Override
    public String toString() {
        String d = "";
        if (active) {
            d += "(!) ";
        }
        String e = "";
        // The attempt count appears in the text only after more than 10 attempts.
        if (tries > 10) e += " tries=" + tries;
        return "[" + Yio.roundUp(priority) + " " + d + getClass().getSimpleName() + e + "]";
    }


    protected void updatePriority() {
        priority = getPriority();
    }
}
