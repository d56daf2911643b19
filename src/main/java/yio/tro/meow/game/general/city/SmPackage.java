/*
 * Holds one SmTrace per MineralType for one faction and counts production between statistics
 * updates.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Collections;

public class SmPackage {

    public ArrayList<SmTrace> traces;
    public int faction;


    public SmPackage(int faction) {
        this.faction = faction;
        traces = new ArrayList<>();
        for (MineralType mineralType : MineralType.values()) {
            traces.add(new SmTrace(mineralType));
        }
    }


    /**
     * Linear lookup; it is never null for a MineralType value, since the constructor makes a trace
     * for each.
     */
    public SmTrace getTrace(MineralType mineralType) {
        for (int i = 0; i < traces.size(); i++) {
            SmTrace smTrace = traces.get(i);
            if (smTrace.mineralType == mineralType) return smTrace;
        }
        return null;
    }


    /**
     * Adds one to the current period's count; StatisticsManager later moves this count into the
     * trace and zeroes it.
     */
    void onProduced(MineralType mineralType) {
        SmTrace smTrace = getTrace(mineralType);
        smTrace.count++;
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("SmPackage.showInConsole");
        System.out.println("faction = " + faction);
        for (SmTrace trace : traces) {
            System.out.println("- " + trace);
        }
    }


    /**
     * Reorders traces by SmTrace.compareTo, highest average first.
     */
    void sort() {
        Collections.sort(traces);
    }
}
