/*
 * Keeps an AI faction's list of problems ordered by priority and drives three repeats from
 * moveActually(). Every 120 steps the report repeat refreshes the city report and grants every
 * problem permission. Every 180 steps the first inactive problem whose detect() succeeds is
 * activated and moved to its priority slot. Every 60 steps at most one active, permitted problem
 * is solved. initProblems() must run before moveActually(), because problems stays null until
 * then.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import yio.tro.meow.stuff.RepeatYio;

public class AiProblemsWorker {

    public ArrayList<AbstractAiProblem> problems;
    AiFactionWorker factionWorker;
    AiCityReport cityReport;
    RepeatYio<AiProblemsWorker> repeatActivate;
    RepeatYio<AiProblemsWorker> repeatSolve;
    RepeatYio<AiProblemsWorker> repeatReport;


    public AiProblemsWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        cityReport = new AiCityReport(this);

        initRepeats();
    }


    private void initRepeats() {
        repeatActivate = new RepeatYio<AiProblemsWorker>(this, 180) {
            @Override
            public void performAction() {
                parent.activate();
            }
        };
        repeatSolve = new RepeatYio<AiProblemsWorker>(this, 60) {
            @Override
            public void performAction() {
                parent.solve();
            }
        };
        repeatReport = new RepeatYio<AiProblemsWorker>(this, 120) {
            @Override
            public void performAction() {
                cityReport.update();
                grantPermissionToAllProblems();
            }
        };
    }


    /**
     * Activation order follows list order, so among detectable problems the highest-placed one
     * wins. Its priority is recomputed before it is repositioned.
     */
    void activate() {
        AbstractAiProblem problemToActivate = findProblemToActivate();
        if (problemToActivate == null) return;
        problemToActivate.active = true;
        problemToActivate.onActivated();
        problemToActivate.updatePriority();
        lazilySortList(problemToActivate);
    }


    /**
     * The list is kept in descending priority, and the scan walks back from the tail while the new
     * priority is greater. For example, with [5, 3, 3, 1] and a new priority of 3, index goes 3 to
     * 2 and then returns 3, so the problem lands after both 3s. A priority of 6 returns 0.
     */
    int findPlaceForProblem(double priority) {
        int index = problems.size() - 1;
        while (index >= 0) {
            // we try to insert after the same priority problems (lowest priority of them all)
            if (priority > problems.get(index).priority) {
                index--;
            } else {
                return index + 1;
            }
        }
        return 0; // it means that next priority is highest of all
    }


    AbstractAiProblem findProblemToActivate() {
        for (int i = 0; i < problems.size(); i++) {
            AbstractAiProblem problem = problems.get(i);
            if (problem.active) continue;
            if (problem.detect()) {
                return problem;
            }
        }
        return null;
    }


    void grantPermissionToAllProblems() {
        for (int i = 0; i < problems.size(); i++) {
            problems.get(i).permissionGranted = true;
        }
    }


    void initProblems() {
        problems = new ArrayList<>();

        AbstractAiProblem[] ideas = {
                new AipNotEnoughProduction(factionWorker),
                new AipAnnoyanceIsGrowing(factionWorker),
                new AipCityLooksBadWithoutHouses(factionWorker),
                new AipNeedMoreStorages(factionWorker)
        };

        problems.addAll(Arrays.asList(ideas));
        // Initial order comes from AbstractAiProblem's natural ordering; later moves rely on
        // findPlaceForProblem keeping the same descending order.
        Collections.sort(problems);
    }


    void lazilySortList(AbstractAiProblem problem) {
        // The problem is removed first so that the scan does not compare it with its own old
        // position.
        problems.remove(problem);
        int place = findPlaceForProblem(problem.priority);
        problems.add(place, problem);
    }


    void moveActually() {
        repeatReport.move();
        repeatActivate.move();
        repeatSolve.move();
    }


    void moveVisually() {
    }


    boolean shouldBeSolved(AbstractAiProblem problem) {
        return problem.active && problem.permissionGranted;
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("AiProblemsWorker.showInConsole, faction = " + factionWorker.faction);
        for (AbstractAiProblem problem : problems) {
            System.out.println("- " + problem);
        }
    }


    /**
     * Walks in priority order and solves only the first problem that is still active and permitted
     * after checkToDeactivate() has had a chance to clear it. The break limits each call to one
     * solve.
     */
    void solve() {
        for (AbstractAiProblem problem : problems) {
            if (!shouldBeSolved(problem)) continue;
            problem.checkToDeactivate();
            if (shouldBeSolved(problem)) {
                problem.solve();
                problem.onTriedToSolve();
                break;
            }
        }
    }
}
