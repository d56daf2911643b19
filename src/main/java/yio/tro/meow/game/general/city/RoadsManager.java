/*
 * Keeps the road graph as a list of nodes, the links between them and a spatial RoadMatrix. It
 * grows the graph when buildings appear, as a ring around a core or a footpath to a factory or
 * storage, or when saved data is replayed through addNodeManually, linkNodes and setParentNode.
 * Nodes from createNodeObject start in plans and are moved each gameplay tick until
 * onBuilt(RoadNode) takes them out. Every new link goes through linkToPreviousNode, which updates
 * the node, the matrix, auto-housing and the links list together. Per-faction workers exist only
 * after onAdvancedStuffCreated; upgrades then run on a timer from moveActually, and cache
 * rendering runs on a timer from moveVisually.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RepeatYio;

public class RoadsManager extends AbstractGameplayManager{

    /**
     * All nodes, planned or built, in creation order; encode writes them in this order.
     */
    public ArrayList<RoadNode> nodes;
    /**
     * Next id handed out by createNodeObject; encode writes it first.
     */
    public int currentId;
    public RoadMatrix matrix;
    public ArrayList<RmLink> links;
    public boolean bordersEnabled;
    /**
     * Nodes made by createNodeObject that are still being built; onBuilt(RoadNode) removes them.
     */
    public ArrayList<RoadNode> plans;
    /**
     * Scratch point reused by the building handlers and onCoreGenerated, so its value only matters
     * within one call.
     */
    PointYio tempPoint;
    /**
     * Links whose road type is bridge, collected by onLinkAdded and onLinkChangedRoadType.
     */
    public ArrayList<RmLink> bridges;
    HashMap<Integer, RmUpgradeWorker> mapUpgradeWorkers;
    /**
     * Keyed by faction index and filled by onAdvancedStuffCreated; getPathWorker returns null
     * before that.
     */
    public HashMap<Integer, RoadPathWorker> mapPathWorkers;
    RepeatYio<RoadsManager> repeatUpgrade;
    RepeatYio<RoadsManager> repeatCache;


    public RoadsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        nodes = new ArrayList<>();
        currentId = 0;
        matrix = new RoadMatrix(this);
        links = new ArrayList<>();
        bordersEnabled = false;
        plans = new ArrayList<>();
        tempPoint = new PointYio();
        bridges = new ArrayList<>();
        mapUpgradeWorkers = new HashMap<>();
        mapPathWorkers = new HashMap<>();

        initRepeats();
    }


    /**
     * Width in multiples of GraphicsYio.borderThickness: footpath 4, normal 7, bridge 9, highway
     * 12; default falls through to the normal width.
     */
    public static float getThickness(RoadType roadType) {
        switch (roadType) {
            default:
            case normal:
                return 7 * GraphicsYio.borderThickness;
            case highway:
                return 12 * GraphicsYio.borderThickness;
            case footpath:
                return 4 * GraphicsYio.borderThickness;
            case bridge:
                return 9 * GraphicsYio.borderThickness;
        }
    }


    /**
     * repeatUpgrade is driven from moveActually with period 300 and repeatCache from moveVisually
     * with period 30, so cache re-rendering comes round ten times as often as road upgrades.
     */
    private void initRepeats() {
        repeatUpgrade = new RepeatYio<RoadsManager>(this, 300) {
            @Override
            public void performAction() {
                parent.upgradeRoads();
            }
        };
        repeatCache = new RepeatYio<RoadsManager>(this, 30) {
            @Override
            public void performAction() {
                parent.renderToCache();
            }
        };
    }


    /**
     * Links the pair once and records a matching RmLink. A null previous node, which happens at
     * the start of a route, or an existing link makes it a no-op, so links never holds two entries
     * for the same pair.
     */
    private void linkToPreviousNode(RoadNode previousNode, RoadNode currentNode) {
        if (previousNode == null) return;
        if (currentNode.isLinkedTo(previousNode)) return;
        currentNode.linkTo(previousNode);
        matrix.onRoadAdded(previousNode, currentNode);
        objectsLayer.autoHousingManager.onLinked(currentNode, previousNode);
        links.add(new RmLink(previousNode, currentNode));
    }


    private void movePlans() {
        // Walks backwards so that a node leaving plans during its own move, through
        // onBuilt(RoadNode), does not shift entries not yet visited.
        for (int i = plans.size() - 1; i >= 0; i--) {
            RoadNode roadNode = plans.get(i);
            roadNode.move();
        }
    }


    private void onExtractorBuilt(Building building) {
    }


    private void onFactoryBuilt(Building building) {
        // Searches for a road node within 10 of the centre; if there is none, no footpath is made.
        RoadNode closestNodeNearby = matrix.findClosestNodeNearby(building.position.center, 10);
        if (closestNodeNearby == null) return;
        tempPoint.setBy(building.position.center);
        // Puts the entrance outside the building at 1.3 times its radius, on the side facing that
        // node; with radius 10 the point is 13 from the centre.
        tempPoint.relocateRadial(building.position.radius * 1.3f, building.position.center.angleTo(closestNodeNearby.position.center));
        // The two-point route starts at the existing node, so addNodes makes that node the parent
        // and creates a single new footpath node at the entrance, linked to it.
        ArrayList<RpwPoint> route = generateStorageEntrance(closestNodeNearby, tempPoint);
        addNodes(route, building.faction, RoadType.footpath);
    }


    private void onHouseBuilt(Building building) {
    }


    private void onStorageBuilt(Building building) {
        RoadNode closestNodeNearby = matrix.findClosestNodeNearby(building.position.center, 10);
        if (closestNodeNearby == null) return;
        tempPoint.setBy(building.position.center);
        // Same entrance placement as for a factory: 1.3 times the radius toward the nearest node,
        // then one footpath node linked to it.
        tempPoint.relocateRadial(building.position.radius * 1.3f, building.position.center.angleTo(closestNodeNearby.position.center));
        ArrayList<RpwPoint> route = generateStorageEntrance(closestNodeNearby, tempPoint);
        addNodes(route, building.faction, RoadType.footpath);
    }


    /**
     * Recreates a node with an explicit id, already unfrozen and constructed, without putting it
     * in plans or changing currentId; walkValue and spawnTime are taken as given.
     */
    public void addNodeManually(int id, RoadType roadType, int faction, int walkValue, boolean built, float x, float y, int spawnTime) {
        RoadNode roadNode = new RoadNode(this);
        nodes.add(roadNode);
        roadNode.id = id;
        roadNode.walkValue = walkValue;
        roadNode.position.center.set(x, y);
        roadNode.spawn(0, faction, roadType, 1, null);
        roadNode.frozen = false;
        roadNode.spawnTime = spawnTime;
        onUnfrozen(roadNode);
        roadNode.forceConstruction();
    }


    /**
     * Route points that carry a node reuse it, the others become new nodes, and consecutive points
     * are linked in order; a route with fewer than two points builds nothing.
     */
    public void addNodes(ArrayList<RpwPoint> route, int fromFaction, RoadType roadType) {
        if (route.size() < 2) return;

        RoadNode previousNode = null;
        // first existing node of the route, used as parent for new nodes
        RoadNode parentNode = null;
        // Counts only the newly created nodes and is passed to spawn as each one's place along the
        // route.
        int index = 0;
        for (RpwPoint rpwPoint : route) {
            if (rpwPoint.node == null) {
                RoadNode currentNode = createNodeObject();
                currentNode.position.center.setBy(rpwPoint.point);
                currentNode.spawn(index, fromFaction, roadType, 200, parentNode);
                linkToPreviousNode(previousNode, currentNode);
                previousNode = currentNode;
                index++;
            } else {
                // The first existing node met becomes the parent of every new node created after
                // it, and new nodes before it get a null parent. For route [new, A, new, new] the
                // new nodes get (index 0, parent null), (1, A) and (2, A).
                RoadNode targetNode = rpwPoint.node;
                linkToPreviousNode(previousNode, targetNode);
                if (parentNode == null) {
                    parentNode = targetNode;
                }
                previousNode = targetNode;
            }
        }
    }


    /**
     * Adds the node to both nodes and plans and gives it the next id; with currentId 5, two calls
     * yield ids 5 and 6.
     */
    RoadNode createNodeObject() {
        RoadNode roadNode = new RoadNode(this);
        nodes.add(roadNode);
        plans.add(roadNode);
        roadNode.id = currentId++;
        return roadNode;
    }


    @Override
    public void dispose() {
        nodes.clear();
        links.clear();
        plans.clear();
        bridges.clear();
    }


    @Override
    public String encode() {
        // Layout is currentId, "!", nodes, "!", links; each node and link entry ends with a comma,
        // so an empty list encodes as an empty section.
        StringBuilder builder = new StringBuilder();
        builder.append(currentId);
        builder.append("!");
        builder.append(encodeRoadNodes());
        builder.append("!");
        builder.append(encodeLinks());

        return builder.toString();
    }


    String encodeLinks() {
        StringBuilder builder = new StringBuilder();
        for (RmLink rmLink : links) {
            builder.append(rmLink.encode());
            builder.append(",");
        }
        return builder.toString();
    }


    String encodeRoadNodes() {
        StringBuilder builder = new StringBuilder();
        for (RoadNode roadNode : nodes) {
            builder.append(roadNode.encode());
            builder.append(",");
        }
        return builder.toString();
    }


    /**
     * Returns the nearest point, keeping the first of equally near ones, or null for an empty
     * list.
     */
    PointYio findClosestPointFromList(ArrayList<PointYio> points, PointYio inputPoint) {
        PointYio answer = null;
        float minReg = 0;
        for (PointYio point : points) {
            float r = point.distanceTo(inputPoint);
            if (answer == null || r < minReg) {
                answer = point;
                minReg = r;
            }
        }
        return answer;
    }


    /**
     * Builds exactly two points, the existing node first and then the free entry point. The entry
     * point is assigned, not copied; addNodes copies it with setBy before tempPoint is reused.
     */
    ArrayList<RpwPoint> generateStorageEntrance(RoadNode roadNode, PointYio entryPoint) {
        ArrayList<RpwPoint> answer = new ArrayList<>();

        RpwPoint rpwPoint1 = new RpwPoint();
        rpwPoint1.setNode(roadNode);
        answer.add(rpwPoint1);

        RpwPoint rpwPoint2 = new RpwPoint();
        rpwPoint2.point = entryPoint;
        answer.add(rpwPoint2);

        return answer;
    }


    /**
     * Linear scan over nodes of the given road type; returns null when there are none and keeps
     * the first of equally near nodes.
     */
    public RoadNode getClosestNode(PointYio point, RoadType roadType) {
        RoadNode answer = null;
        float minR = 0;
        for (RoadNode roadNode : nodes) {
            if (roadNode.roadType != roadType) continue;
            float r = point.distanceTo(roadNode.position.center);
            if (answer == null || r < minR) {
                answer = roadNode;
                minR = r;
            }
        }
        return answer;
    }


    /**
     * Linear scan by id; returns null when no node has it.
     */
    RoadNode getNode(int id) {
        for (RoadNode roadNode : nodes) {
            if (roadNode.id == id) {
                return roadNode;
            }
        }
        return null;
    }


    public RoadPathWorker getPathWorker(int faction) {
        return mapPathWorkers.get(faction);
    }


    /**
     * Both arguments are node ids resolved with getNode, and nodeA takes the previous-node role.
     * If either node is missing, nothing is linked.
     */
    public void linkNodes(int indexA, int indexB) {
        RoadNode nodeA = getNode(indexA);
        if (nodeA == null) return;
        RoadNode nodeB = getNode(indexB);
        if (nodeB == null) return;
        linkToPreviousNode(nodeA, nodeB);
    }


    @Override
    public void moveActually() {
        movePlans();
        repeatUpgrade.move();
    }


    @Override
    public void moveVisually() {
        repeatCache.move();
    }


    @Override
    public void onAdvancedStuffCreated() {
        // Creates one path worker and one upgrade worker for each faction index from 0 to
        // factionsQuantity - 1; clearing first means a repeated call replaces the earlier workers.
        int length = objectsLayer.factionsManager.factionsQuantity;
        mapUpgradeWorkers.clear();
        mapPathWorkers.clear();
        for (int i = 0; i < length; i++) {
            mapPathWorkers.put(i, new RoadPathWorker(this, i));
            mapUpgradeWorkers.put(i, new RmUpgradeWorker(this, i));
        }
    }


    public void onBankruptcy() {
        for (RmLink rmLink : links) {
            rmLink.updateBankrupt();
        }
    }


    /**
     * The house and extractor handlers are empty, and building types not listed fall out of the
     * switch, so none of them does any road work.
     */
    public void onBuilt(Building building) {
        switch (building.type) {
            case house:
                onHouseBuilt(building);
                break;
            case factory:
                onFactoryBuilt(building);
                break;
            case fisherman_hut:
            case farm:
            case sawmill:
            case quarry:
                onExtractorBuilt(building);
                break;
            case storage:
                onStorageBuilt(building);
                break;
        }
    }


    /**
     * Called when a planned node is finished, so movePlans stops moving it.
     */
    void onBuilt(RoadNode roadNode) {
        plans.remove(roadNode);
    }


    public void onCgmCircleSpawned(CgmCircle cgmCircle) {
        matrix.onCgmCircleSpawned(cgmCircle);
    }


    /**
     * Places a node every 0.45 radians at 1.45 times the core's radius. Angles run from 0 to 5.85,
     * which gives 14 nodes, each linked to the one before. The node nearest the centre of the
     * level bounds becomes the building's entry node.
     */
    public void onCoreGenerated(Building building) {
        // create ring of road nodes around core

        PointYio mapCenter = new PointYio();
        RectangleYio levelBounds = objectsLayer.gameController.sizeManager.levelBounds;
        mapCenter.set(levelBounds.x + levelBounds.width / 2, levelBounds.y + levelBounds.height / 2);

        RoadNode entryNode = null;
        float entryHr = 0;

        RoadNode previousNode = null;
        RoadNode firstNode = null;
        for (double angle = 0; angle < 2 * Math.PI; angle += 0.45) {
            tempPoint.setBy(building.position.center);
            tempPoint.relocateRadial(building.position.radius * 1.45f, angle);
            RoadNode currentNode = createNodeObject();
            if (firstNode == null) firstNode = currentNode;
            currentNode.position.center.setBy(tempPoint);
            currentNode.spawn(0, building.faction, RoadType.normal, 1, null);
            linkToPreviousNode(previousNode, currentNode);
            previousNode = currentNode;

            // entry detection
            float rFromMapCenter = mapCenter.distanceTo(tempPoint);
            if (entryNode == null || rFromMapCenter < entryHr) {
                entryHr = rFromMapCenter;
                entryNode = currentNode;
            }
        }
        // Closing link; without it the ring would stay an open arc from angle 0 to 5.85.
        linkToPreviousNode(previousNode, firstNode);

        building.setEntryNode(entryNode);
    }


    /**
     * Feeds every existing ground circle into the matrix after loading, just as circles spawned
     * during play are fed.
     */
    public void onDecoded() {
        for (CgmCircle cgmCircle : objectsLayer.cityGroundManager.cgmCircles) {
            onCgmCircleSpawned(cgmCircle);
        }
    }


    void onLinkAdded(RmLink rmLink) {
        if (rmLink.roadType == RoadType.bridge) {
            bridges.add(rmLink);
        }
    }


    /**
     * Also records a link that became a bridge after it was created.
     */
    void onLinkChangedRoadType(RmLink rmLink) {
        if (rmLink.roadType == RoadType.bridge) {
            bridges.add(rmLink);
        }
    }


    void onNodeAdded(RoadNode roadNode) {
        objectsLayer.factionsManager.onRoadAdded(roadNode);
        objectsLayer.autoPathManager.onRoadNodeAdded(roadNode);
        // Reaches only the upgrade workers that exist at this moment; workers made later by
        // onAdvancedStuffCreated receive later nodes only.
        for (RmUpgradeWorker upgradeWorker : mapUpgradeWorkers.values()) {
            upgradeWorker.onNodeAdded(roadNode);
        }
        objectsLayer.domainManager.onRoadNodeAdded(roadNode);
    }


    /**
     * Marks as cached only the links tagged with this operation id and leaves links from other
     * render passes as they are.
     */
    public void onRoadsRenderedToCache(long operationId) {
        for (RmLink rmLink : links) {
            if (rmLink.operationId != operationId) continue;
            rmLink.setCached(true);
        }
    }


    void onUnfrozen(RoadNode roadNode) {
        objectsLayer.cityGroundManager.onNodeAdded(roadNode);
    }


    public void prepareToRenderRoadsToCache() {
        // With borders disabled no link is reset; otherwise every link is marked uncached ahead of
        // a new render pass.
        if (!bordersEnabled) return;
        if (YioGdxGame.platformType == PlatformType.pc) {
            System.out.println("RoadsManager.prepareToRenderRoadsToCache: should optimize this method");
        }
        for (RmLink rmLink : links) {
            rmLink.setCached(false);
        }
    }


    void renderToCache() {
        objectsLayer.cacheManager.renderRoadsToCache();
    }


    /**
     * A parent id of -1 means no parent; an unknown parent id leaves the child's parent null.
     */
    public void setParentNode(int childId, int parentId) {
        if (parentId == -1) return;
        RoadNode childNode = getNode(childId);
        if (childNode == null) return;
        childNode.parentNode = getNode(parentId);
    }


    /**
     * Runs each faction's upgrade worker once per repeatUpgrade cycle.
     */
    void upgradeRoads() {
        for (RmUpgradeWorker worker : mapUpgradeWorkers.values()) {
            worker.apply();
        }
    }
}
