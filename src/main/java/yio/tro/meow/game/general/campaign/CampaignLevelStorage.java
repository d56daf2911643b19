package yio.tro.meow.game.general.campaign;

/**
 * Level codes of the campaign, one per index from 0 to CampaignManager.LAST_LEVEL_INDEX. A code of
 * at most two characters marks a level that is generated: CampaignManager then starts
 * LoadingType.campaign_random, which seeds the level, its size, factions and goals from the
 * index, with the difficulty that CampaignManager picks by index. Every level of this campaign is
 * such a level; a full exported code (longer than two characters) is what a handmade level would
 * give here.
 */
public class CampaignLevelStorage {

    public static final String RANDOM_LEVEL = "-";


    public static String getLevelCode(int index) {
        // Indices outside the campaign are generated the same way, so a stray index still loads.
        return RANDOM_LEVEL;
    }
}
