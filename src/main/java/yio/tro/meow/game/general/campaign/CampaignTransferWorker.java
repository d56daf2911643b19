/*
 * Turns a level index into a five-symbol code drawn from 23 symbol types, and back again, with the
 * no-argument encrypt using the highest completed level. Encoding reseeds java.util.Random from
 * the index and a fixed per-slot multiplier, so the same index always yields the same code;
 * decoding encodes every index from 0 to LAST_LEVEL_INDEX and returns the first match, or 0 when
 * none matches. On PC the constructor checks all index pairs for colliding codes and prints the
 * first collision found.
 */
package yio.tro.meow.game.general.campaign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.elements.progress_sync.PceType;

public class CampaignTransferWorker {

    private static CampaignTransferWorker instance;
    /**
     * Order matters: symbols are picked by q % types.length, so reordering or adding entries
     * changes every code.
     */
    public PceType[] types;
    /**
     * Changing any multiplier changes the codes of every non-zero index, so codes produced earlier
     * would no longer decode.
     */
    private long[] seeds;
    private Random random;


    public CampaignTransferWorker() {
        initTypes();
        initSeeds();
        random = new Random();

        checkForOverlaps();
    }


    private boolean contains(PceType[] pceTypes, PceType type) {
        for (PceType type1 : pceTypes) {
            if (type1 == type) return true;
        }
        return false;
    }


    private boolean equals(PceType[] a, PceType[] b) {
        // Assumes b is at least as long as a; both are five long here.
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) return false;
        }
        return true;
    }


    private PceType[] generateZeroCode() {
        PceType[] pceTypes = new PceType[5];
        // Every other index gets five distinct symbols, so this all-circle code cannot collide
        // with them.
        Arrays.fill(pceTypes, PceType.circle);
        return pceTypes;
    }


    public static CampaignTransferWorker getInstance() {
        if (instance == null) {
            instance = new CampaignTransferWorker();
        }
        return instance;
    }


    private void initSeeds() {
        seeds = new long[5];
        seeds[0] = 9179;
        seeds[1] = 3019;
        seeds[2] = 5779;
        seeds[3] = 7613;
        seeds[4] = 5771;
    }


    private void initTypes() {
        types = new PceType[]{
                PceType.circle,
                PceType.ring,
                PceType.dotted_ring,
                PceType.bomb,
                PceType.studded_ring,
                PceType.radioactive_ring,
                PceType.gear,
                PceType.triangle,
                PceType.square,
                PceType.wheel,
                PceType.dice1,
                PceType.dice2,
                PceType.dice4,
                PceType.dice6,
                PceType.hypno,
                PceType.heart,
                PceType.swords,
                PceType.skull,
                PceType.star,
                PceType.crown,
                PceType.cherry,
                PceType.face1,
                PceType.face3,
        };
    }


    public static void initialize() {
        instance = null;
        getInstance();
    }


    public void checkForOverlaps() {
        if (YioGdxGame.platformType != PlatformType.pc) return;
        // Quadratic: 258 outer encodes plus 33,153 inner ones, about 33,400 in all, and run only
        // on PC.
        for (int i = 0; i <= CampaignManager.LAST_LEVEL_INDEX; i++) {
            PceType[] encrypted = encrypt(i);
            for (int j = i + 1; j <= CampaignManager.LAST_LEVEL_INDEX; j++) {
                PceType[] encrypted2 = encrypt(j);
                if (equals(encrypted, encrypted2)) {
                    System.out.println();
                    System.out.println("CampaignTransferWorker.checkForOverlaps, problem");
                    System.out.println(i + " " + Arrays.toString(encrypted));
                    System.out.println(j + " " + Arrays.toString(encrypted2));
                    return;
                }
            }
        }
    }


    public int decrypt(PceType[] code) {
        for (int i = 0; i <= CampaignManager.LAST_LEVEL_INDEX; i++) {
            PceType[] encrypted = encrypt(i);
            if (equals(encrypted, code)) {

                return i;
            }
        }

        // An unmatched code decodes to level 0.
        return 0;
    }


    public PceType[] encrypt() {
        return encrypt(getHighestCompletedLevel());
    }


    public PceType[] encrypt(int index) {
        if (index == 0) return generateZeroCode();

        PceType[] answer = new PceType[5];

        for (int i = 0; i < answer.length; i++) {
            // Seeding with index * seeds[i] makes each slot's sequence repeatable; e.g. slot 0 of
            // level 2 uses seed 2 * 9179 = 18358.
            random.setSeed(index * seeds[i]);
            while (true) {
                int q = random.nextInt(999999999);
                PceType candidateType = types[q % types.length];
                // Slots not yet filled are null, so only earlier slots count; redrawing until the
                // symbol is new keeps the five symbols distinct.
                if (!contains(answer, candidateType)) {
                    answer[i] = candidateType;
                    break;
                }
            }
        }

        return answer;
    }


    public int getHighestCompletedLevel() {
        ArrayList<Integer> completedLevels = CampaignManager.getInstance().completedLevels;

        // Empty progress encodes as level 0.
        if (completedLevels.size() == 0) return 0;

        int best = 0;
        for (int i : completedLevels) {
            if (i > best) best = i;
        }

        return best;
    }


    public void showAllCodesInConsole() {
        System.out.println();
        System.out.println("CampaignTransferWorker.showAllCodesInConsole");
        for (int i = 0; i <= CampaignManager.LAST_LEVEL_INDEX; i++) {
            PceType[] encrypted = encrypt(i);
            System.out.println(i + ": " + Arrays.toString(encrypted));
        }
    }
}
