/*
 * Rolling window of the last StatisticsManager.TRACE_LENGTH period counts for one mineral; the
 * average and sum are recomputed on each add.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;

public class SmTrace implements Comparable<SmTrace> {

    public MineralType mineralType;
    public int count;
    public ArrayList<Integer> list;
    public float averageValue;
    public int sum;


    public SmTrace(MineralType mineralType) {
        this.mineralType = mineralType;
        count = 0;
        list = new ArrayList<>();
        averageValue = 0;
        sum = 0;
    }


    /**
     * Called only from add, after a value was added, so the list is never empty here.
     */
    private float calculateAverageValue() {
        float answer = 0;
        for (int i = 0; i < list.size(); i++) {
            answer += list.get(i);
        }
        return answer / list.size();
    }


    /**
     * Drops the oldest value once there are more than 15; the 16th add removes the first.
     */
    void add(int value) {
        list.add(value);
        if (list.size() > StatisticsManager.TRACE_LENGTH) {
            list.remove(0);
        }
        updateAverageValue();
        updateSum();
    }


    /**
     * Higher averages sort first. The difference is scaled by 100 and truncated, so averages
     * within 0.01 of each other compare as equal; 2.5 and 2.504 give 0.
     */
    @Override
    public int compareTo(SmTrace otherTrace) {
        return (int) (100 * (otherTrace.averageValue - averageValue));
    }


    @Override
    public String toString() {
        return "[" + mineralType + ": " + Yio.roundUp(averageValue) + "]";
    }


    void updateAverageValue() {
        averageValue = calculateAverageValue();
    }


    void updateSum() {
        sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i);
        }
    }
}
