/*
 * Requests storages while the city has fewer than its target. The target grows with factories and
 * extractors and is lowered by overallTries after repeated tries.
 */
package yio.tro.meow.game.general.ai;

import yio.tro.meow.game.general.city.BType;

public class AipNeedMoreStorages extends AbstractAiProblem{

    float overallTries;


    public AipNeedMoreStorages(AiFactionWorker factionWorker) {
        super(factionWorker);

        overallTries = 0;
    }


    private void buildNewStorages(int amount) {
        for (int i = 0; i < amount; i++) {
            factionWorker.buildingsWorker.requestConstruction(BType.storage);
        }
    }


    /**
     * Example: 6 factories and 4 extractors with overallTries at 2 give 0.6 * 10 - 1 = 5 storages.
     */
    private int getTargetStorageQuantity() {
        return (int) (0.6 * (getCityReport().factories + getCityReport().extractors) - overallTries / 2);
    }


    @Override
    protected boolean detect() {
        // Every check lowers overallTries by 0.3, down to zero, so the target slowly climbs back
        // after repeated failed solves.
        overallTries = Math.max(0, overallTries - 0.3f);
        return getCityReport().storages < getTargetStorageQuantity();
    }


    @Override
    protected double getPriority() {
        return 0.9;
    }


    @Override
    protected void solve() {
        // More than five tries raise overallTries by one, which lowers the target by half a
        // storage.
        if (tries > 5) {
            overallTries += 1;
        }
        // A zero or negative delta makes the loop request nothing.
        int delta = getTargetStorageQuantity() - getCityReport().storages;
        buildNewStorages(delta);
    }
}
