/*
 * A pooled record of one expense: its type, amount and the match time when it happened. encode
 * writes the three fields separated by spaces. isReadyToBeRemoved frees the record once
 * timeSinceMatchStarted is more than 30 past its time, and reset clears it for reuse.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class Expense implements ReusableYio, Encodeable {

    public ExpenseType type;
    public int value;
    public int time;
    ExpensesManager expensesManager;


    public Expense(ExpensesManager expensesManager) {
        this.expensesManager = expensesManager;
    }


    @Override
    public String encode() {
        return type + " " + value + " " + time;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return expensesManager.objectsLayer.timeSinceMatchStarted - time > 30;
    }


    @Override
    public void reset() {
        type = null;
        value = 0;
        time = 0;
    }
}
