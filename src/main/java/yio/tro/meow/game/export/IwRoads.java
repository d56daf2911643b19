/*
 * Rebuilds the road network from the "roads" section. It restores the id counter, adds the nodes,
 * sets their parents and joins linked nodes, then notifies the roads manager through onDecoded.
 * Entries are comma-separated and their fields space-separated. Nodes are decoded in two passes so
 * that a parent id may refer to a node listed later in the text.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.RoadType;

public class IwRoads extends AbstractImportWorker{

    public IwRoads(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        // Format is "currentId!nodes!links"; fewer than three parts throws on indexing. The limit
        // keeps the empty parts of a level with no roads ("0!!").
        String[] split = source.split("!", -1);
        getObjectsLayer().roadsManager.currentId = Integer.valueOf(split[0]);
        decodeNodes(split[1]);
        decodeLinks(split[2]);
        getObjectsLayer().roadsManager.onDecoded();
    }


    /**
     * Links are read after nodes, so each "sourceId targetId" pair refers to nodes already added
     * by decodeNodes.
     */
    void decodeLinks(String source) {
        for (String part : source.split(",")) {
            // Entries shorter than three characters are skipped, such as the single empty string
            // produced by splitting an empty links part.
            if (part.length() < 3) continue;

            String[] split = part.split(" ");
            int sourceId = Integer.valueOf(split[0]);
            int targetId = Integer.valueOf(split[1]);

            getObjectsLayer().roadsManager.linkNodes(sourceId, targetId);
        }
    }


    /**
     * A node entry holds id, road type, city index, always-open flag, population, parent id, end
     * x, end y and an optional type appendix.
     */
    void decodeNodes(String source) {
        for (String part : source.split(",")) {
            if (part.length() < 3) continue;

            String[] split = part.split(" ");
            // 0 - id

            int index = 0;
            int id = Integer.valueOf(split[index++]);
            RoadType roadType = RoadType.valueOf(split[index++]);
            int cityIndex = Integer.valueOf(split[index++]);
            boolean alwaysOpen = Boolean.valueOf(split[index++]);
            int population = Integer.valueOf(split[index++]);
            index++; // increment, for parent node id
            float endX = Float.valueOf(split[index++]);
            float endY = Float.valueOf(split[index++]);
            // Entries with only eight fields get a type appendix of 0.
            int typeAppendix = (split.length > index) ? Integer.valueOf(split[index++]) : 0;

            getObjectsLayer().roadsManager.addNodeManually(id, roadType, cityIndex, population, alwaysOpen, endX, endY, typeAppendix);
        }

        // The parent id is field 5, the slot the first pass stepped over.
        for (String part : source.split(",")) {
            if (part.length() < 3) continue;

            String[] split = part.split(" ");
            int id = Integer.valueOf(split[0]);
            int parentId = Integer.valueOf(split[5]);

            getObjectsLayer().roadsManager.setParentNode(id, parentId);
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "roads";
    }
}
