/*
 * Keeps a demand percentage for each MineralType and turns it into weights for weighted random
 * choice. onBasicStuffCreated starts every type at 100 divided by the type count and then
 * randomizes the values. setDemand clamps a value, rescales all other types so the total stays
 * 100, and recomputes the weights. getMineralTypeByWeight does a roulette pick over those weights.
 * Every 180 ticks, if the shrink_demand law is enabled, types outside the top three lose a little
 * demand. encode and decode use "TYPE value," chunks.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.ModType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.stuff.RepeatYio;

public class DemandManager extends AbstractGameplayManager {

    /**
     * getDemand unboxes values from this map, so every type must already have an entry, filled by
     * onBasicStuffCreated or decode.
     */
    HashMap<MineralType, Float> map;
    /**
     * Indexed by MineralType ordinal; weightSum is the total of the array.
     */
    public float[] weightArray;
    public float weightSum;
    Comparator<MineralType> popularityComparator;
    RepeatYio<DemandManager> repeatShrink;
    /**
     * Assigned only in onBasicStuffCreated; getProfitMultiplier divides by it.
     */
    private float averageDemand;
    ArrayList<MineralType> tempList;


    public DemandManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        map = new HashMap<>();
        weightArray = new float[MineralType.values().length];
        weightSum = 0;
        tempList = new ArrayList<>();
        initComparator();
        initRepeats();
    }


    /**
     * Sorts by descending demand. The difference is scaled by 1000 and truncated to int, so gaps
     * under 0.001 compare as equal (0.0005 * 1000 truncates to 0).
     */
    private void initComparator() {
        popularityComparator = new Comparator<MineralType>() {
            @Override
            public int compare(MineralType o1, MineralType o2) {
                return (int) ((getDemand(o2) - getDemand(o1)) * 1000);
            }
        };
    }


    private void initRepeats() {
        repeatShrink = new RepeatYio<DemandManager>(this, 180) {
            @Override
            public void performAction() {
                parent.checkToShrinkDemand();
            }
        };
    }


    private void updateTempList() {
        tempList.clear();
        tempList.addAll(Arrays.asList(MineralType.values()));
        Collections.sort(tempList, popularityComparator);
    }


    public void changeDemand(MineralType mineralType, float difference) {
        setDemand(mineralType, getDemand(mineralType) + difference);
    }


    /**
     * The three most demanded types are skipped, and a type below 2 is left alone. Each decrease
     * goes through setDemand, which spreads 0.1 back over the others.
     */
    void checkToShrinkDemand() {
        if (!LawsManager.isEnabled(ModType.shrink_demand)) return;

        updateTempList();
        for (int i = 3; i < tempList.size(); i++) {
            MineralType mineralType = tempList.get(i);
            if (getDemand(mineralType) < 2) continue;
            changeDemand(mineralType, -0.1f);
        }
    }


    /**
     * Chunks shorter than 3 characters are skipped; this covers the empty text after the last
     * comma and the "-" that encode writes for an empty map.
     */
    public void decode(String string){
        for (String chunk : string.split(",")) {
            if (chunk.length() < 3) continue;
            String[] cells = chunk.split(" ");
            MineralType mineralType = MineralType.valueOf(cells[0]);
            float demand = Float.valueOf(cells[1]);
            map.put(mineralType, demand);
        }
        updateWeightArray();
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        if (map.size() == 0) return "-";
        StringBuilder buildString = new StringBuilder();
        for (HashMap.Entry<MineralType, Float> entry : map.entrySet()) {
            buildString.append(entry.getKey()).append(" ");
            buildString.append(Yio.roundUp(entry.getValue(), 4)).append(",");
        }
        return buildString.toString();
    }


    public float getAverageDemand() {
        return averageDemand;
    }


    public float getDemand(MineralType mineralType) {
        return map.get(mineralType);
    }


    /**
     * Largest absolute gap between any type's demand and the average.
     */
    public float getMaxAbsDeviation() {
        float max = 0;
        for (Float value : map.values()) {
            float absDeviation = Math.abs(value - averageDemand);
            if (absDeviation > max) {
                max = absDeviation;
            }
        }
        return max;
    }


    /**
     * -1 marks "nothing seen yet"; weights are floored at 0.1, so no real weight equals it.
     */
    public float getMaxWeight() {
        float max = -1;
        for (int i = 0; i < weightArray.length; i++) {
            if (max == -1 || weightArray[i] > max) {
                max = weightArray[i];
            }
        }
        return max;
    }


    public float getMinWeight() {
        float min = -1;
        for (int i = 0; i < weightArray.length; i++) {
            if (min == -1 || weightArray[i] < min) {
                min = weightArray[i];
            }
        }
        return min;
    }


    /**
     * Roulette pick: with weights 1, 2, 1 (sum 4) and relativeWeight1 0.5, the target is 2; the
     * running sums are 1 and then 3, so the second type is returned. Targets at or past the sum
     * fall back to the last type.
     */
    public MineralType getMineralTypeByWeight(float relativeWeight1) {
        float searchedWeight = weightSum * relativeWeight1;
        MineralType[] recipeTypes = MineralType.values();
        float sum = 0;
        for (MineralType mineralType : recipeTypes) {
            sum += weightArray[mineralType.ordinal()];
            if (searchedWeight < sum) {
                return mineralType;
            }
        }
        return MineralType.values()[MineralType.values().length - 1];
    }


    /**
     * On ties the earlier type in enum order wins, since only a strictly larger weight replaces
     * it.
     */
    public MineralType getMostPopularMineralType() {
        MineralType[] mineralTypes = MineralType.values();
        MineralType popularType = null;
        float weight = 0;
        for (MineralType mineralType : mineralTypes) {
            float w = getWeight(mineralType);
            if (popularType == null || w > weight) {
                popularType = mineralType;
                weight = w;
            }
        }
        return popularType;
    }


    /**
     * Demand relative to the average. When the demand feature is simplified away it returns 1,
     * which gives every type weight 1.
     */
    public float getProfitMultiplier(MineralType mineralType) {
        if (objectsLayer.simplificationManager.isDisabled(FeatureType.demand)) return 1;
        return getDemand(mineralType) / averageDemand;
    }


    public float getWeight(MineralType mineralType) {
        return weightArray[mineralType.ordinal()];
    }


    /**
     * Scales every other type so all demands add up to 100 again. Example: four types at 25 and A
     * set to 40 leaves 60 for the others; the rate 60 / 75 = 0.8 turns each into 20.
     */
    public void limit(MineralType mineralType) {
        float remainingPercent = 100 - getDemand(mineralType);
        float sum = 0;
        for (Map.Entry<MineralType, Float> entry : map.entrySet()) {
            if (entry.getKey() == mineralType) continue;
            sum += entry.getValue();
        }
        float mRate = remainingPercent / sum;
        for (Map.Entry<MineralType, Float> entry : map.entrySet()) {
            if (entry.getKey() == mineralType) continue;
            entry.setValue(entry.getValue() * mRate);
        }
    }


    @Override
    public void moveActually() {
        repeatShrink.move();
    }


    @Override
    public void moveVisually() {
        System.out.println("DemandManager.moveVisually: not used");
    }

    @Override
    public void onAdvancedStuffCreated() {

    }


    public void onBasicStuffCreated() {
        averageDemand = 100f / MineralType.values().length;
        for (MineralType mineralType : MineralType.values()) {
            map.put(mineralType, averageDemand);
        }
        randomize(0.2);
    }


    /**
     * dm is getRTSV times radiusRatio; basic minerals are shifted up by half the radius and capped
     * at the full radius. Each setDemand rescales the others, so types set earlier are changed
     * again by later calls.
     */
    public void randomize(double radiusRatio) {
        for (MineralType mineralType : MineralType.values()) {
            double dm = Yio.getRTSV() * radiusRatio;
            if (MineralsManager.isBasic(mineralType)) {
                dm = Math.min(dm + radiusRatio / 2, radiusRatio);
            }
            setDemand(mineralType, (float) (averageDemand + dm));
        }
    }


    /**
     * Values are clamped to 0..99, so at least 1 percent is always left for the other types to
     * share.
     */
    public void setDemand(MineralType mineralType, float value) {
        if (value < 0) {
            value = 0;
        }
        if (value > 99) {
            value = 99;
        }
        map.put(mineralType, value);
        limit(mineralType);
        updateWeightArray();
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("DemandManager.showInConsole");
        for (MineralType factoryRecipeType : MineralType.values()) {
            double w = Yio.roundUp(weightArray[factoryRecipeType.ordinal()]);
            System.out.println(factoryRecipeType + ": " + Yio.roundUp(getDemand(factoryRecipeType)) + ", w=" + w);
        }
    }


    /**
     * Weight is (multiplier - 1) * 25 + 1, floored at 0.1. With average 25, demand 30 gives 1.2,
     * so the weight is 6. Demand 20 gives 0.8, so the weight is -4, which is raised to 0.1.
     */
    public void updateWeightArray() {
        weightSum = 0;
        for (int i = 0; i < weightArray.length; i++) {
            MineralType mineralType = MineralType.values()[i];
            float profitMultiplier = getProfitMultiplier(mineralType);
            weightArray[i] = (profitMultiplier - 1) * 25f + 1;
            if (weightArray[i] < 0.1f) weightArray[i] = 0.1f;
            weightSum += weightArray[i];
        }
    }
}
