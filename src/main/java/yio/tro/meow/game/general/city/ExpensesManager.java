/*
 * Keeps a log of money spent by the human faction and sums it per expense type. Each entry is an
 * Expense holding a type, an amount and the match time. onMoneySpent adds entries, and calculate
 * totals one type. encode and decode turn the list into comma-separated text and back. The pool is
 * built over the expenses list, and that same list is what calculate and encode read.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class ExpensesManager extends AbstractGameplayManager {

    public static final int PERIOD = 30;
    public ArrayList<Expense> expenses;
    ObjectPoolYio<Expense> poolExpenses;


    public ExpensesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        expenses = new ArrayList<>();

        initPools();
    }


    private void initPools() {
        poolExpenses = new ObjectPoolYio<Expense>(expenses) {
            @Override
            public Expense createObject() {
                return new Expense(ExpensesManager.this);
            }
        };
    }


    /**
     * A linear scan that returns 0 when no entry has the type; for example, two matching entries
     * of 100 and 250 give 350.
     */
    public int calculate(ExpenseType expenseType) {
        int result = 0;

        for (Expense expense : expenses) {
            if (expense.type != expenseType) continue;

            result += expense.value;
        }

        return result;
    }


    /**
     * Current entries are cleared first, so empty or short input leaves the log empty. Each
     * comma-separated part needs three space-separated fields: type name, value and time. For
     * example, a type name followed by 120 and 35 gives value 120 at time 35. Parts under five
     * characters, or with fewer fields, are skipped.
     */
    public void decode(String source) {
        poolExpenses.clearExternalList();

        if (source.length() < 5) return;

        String[] split = source.split(",");
        for (String part : split) {
            if (part.length() < 5) continue;
            String[] split1 = part.split(" ");
            if (split1.length < 3) continue;

            Expense expense = poolExpenses.getFreshObject();
            expense.type = ExpenseType.valueOf(split1[0]);
            expense.value = Integer.valueOf(split1[1]);
            expense.time = Integer.valueOf(split1[2]);
        }
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        // "-" marks an empty log, and decode reads it back as empty because it is shorter than
        // five characters.
        if (expenses.size() == 0) return "-";

        StringBuilder stringBuilder = new StringBuilder();
        for (Expense expense : expenses) {
            stringBuilder.append(expense.encode());
            stringBuilder.append(",");
        }

        return stringBuilder.toString();
    }


    @Override
    public void moveActually() {

    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void onMoneySpent(int factionIndex, ExpenseType expenseType, int value) {
        // AI factions are not logged, and when aiOnly is set no faction counts as human, so
        // nothing is logged.
        if (!objectsLayer.factionsManager.isHuman(factionIndex)) return;

        Expense expense = poolExpenses.getFreshObject();
        expense.time = objectsLayer.timeSinceMatchStarted;
        expense.type = expenseType;
        expense.value = value;
    }


    public void onSecondPassed() {
        poolExpenses.move();
    }
}
