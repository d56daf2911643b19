/*
 * Holds one objective's type, progress counter, target and optional mineral type, and converts
 * them to and from a single space-separated text record. The owning manager creates goals, fills
 * their parameters through the setters, updates currentValue and completed, and joins several
 * records with commas when saving.
 */
package yio.tro.meow.game.general.goals;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.city.MineralType;

public class Goal implements Encodeable{

    GoalsManager goalsManager;
    public GoalType type;
    public boolean completed;
    public int currentValue;
    public int target;
    public MineralType mineralType;


    /**
     * Leaves type and mineralType null and target 0, so the caller must call setGoalType and the
     * other setters, or decode, before the goal is used.
     */
    public Goal(GoalsManager goalsManager) {
        this(goalsManager, null, 0, null);
    }


    public Goal(GoalsManager goalsManager, GoalType type, int target, MineralType mineralType) {
        this.goalsManager = goalsManager;
        this.type = type;
        this.target = target;
        this.mineralType = mineralType;
        currentValue = 0;
        completed = false;
    }


    /**
     * Expects exactly the five tokens that encode writes, in the same order. A null mineral type
     * is written as the text "null", so that token is skipped here and the field keeps its
     * existing value. A record with too few tokens or an unknown enum name makes the split or
     * valueOf calls throw.
     */
    void decode(String source) {
        String[] parts = source.split(" ");
        type = GoalType.valueOf(parts[0]);
        completed = Boolean.valueOf(parts[1]);
        currentValue = Integer.valueOf(parts[2]);
        target = Integer.valueOf(parts[3]);
        if (!parts[4].equals("null")) {
            mineralType = MineralType.valueOf(parts[4]);
        }
    }


    @Override
    public String encode() {
        // The leading empty string forces string concatenation, so a null mineralType becomes the
        // token "null" that decode recognises.
        return "" + type + " " +
                completed + " " +
                currentValue + " " +
                target + " " +
                mineralType;
    }


    public void setGoalType(GoalType type) {
        this.type = type;
    }


    public void setMineralType(MineralType mineralType) {
        this.mineralType = mineralType;
    }


    public void setTarget(int target) {
        this.target = target;
    }
}
