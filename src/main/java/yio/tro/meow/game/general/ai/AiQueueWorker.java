/*
 * Delays AI contract taking by a fixed time. add() places a pooled item whose waitFactor grows to
 * 1 over DELAY milliseconds. moveActually() advances every item, then handles only the head of the
 * list: once its factor reaches 1, it takes the contract unless the contract is already taken and
 * returns the item to the pool. At most one item leaves per step, in order of addition.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class AiQueueWorker {

    public static final int DELAY = 8000; // in millis
    public ArrayList<QueueItem> items;
    ObjectPoolYio<QueueItem> poolItems;
    AiManager aiManager;


    public AiQueueWorker(AiManager aiManager) {
        this.aiManager = aiManager;

        items = new ArrayList<>();

        initPools();
    }


    private void initPools() {
        poolItems = new ObjectPoolYio<QueueItem>(items) {
            @Override
            public QueueItem createObject() {
                return new QueueItem();
            }
        };
    }


    private void moveItems() {
        for (int i = 0; i < items.size(); i++) {
            QueueItem queueItem = items.get(i);
            queueItem.move();
        }
    }


    private void processFirstItem() {
        if (items.size() == 0) return;

        QueueItem queueItem = items.get(0);

        // A head item that is not yet ready blocks the whole queue, even if later items have
        // finished waiting.
        if (queueItem.waitFactor.getValue() < 1) return;

        // The contract may already have been taken while it waited; the item is then simply
        // dropped without a take.
        if (!queueItem.contract.taken) {
            aiManager.objectsLayer.contractsManager.take(
                    queueItem.faction,
                    queueItem.contract
            );
        }

        poolItems.removeFromExternalList(queueItem);
    }


    public void add(Contract contract, int faction) {
        QueueItem item = poolItems.getFreshObject();
        item.contract = contract;
        item.faction = faction;
        item.waitFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(DELAY));
    }


    public boolean isInQueue(Contract contract) {
        for (int i = 0; i < items.size(); i++) {
            QueueItem queueItem = items.get(i);
            if (queueItem.contract == contract) return true;
        }

        return false;
    }


    void moveActually() {
        moveItems();
        processFirstItem();
    }
}
