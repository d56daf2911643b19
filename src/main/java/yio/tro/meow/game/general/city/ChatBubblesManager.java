/*
 * Owns the on-screen chat bubbles, drawing them from a pool and limiting how many of each message
 * type can appear at once. Every bubble request goes through canMessageBeShown, which checks a
 * per-type permission map and a count of live bubbles of that type. For where_are_storages, a
 * further check and a throttled overlay message tie the limit to the human faction's production
 * buildings. Bubbles are only moved in moveVisually, with the pool updated before the bubbles
 * themselves.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class ChatBubblesManager extends AbstractGameplayManager {

    public ArrayList<ChatBubble> bubbles;
    ObjectPoolYio<ChatBubble> poolBubbles;
    HashMap<CbmMessageType, Boolean> mapPermissions;
    int lastTimeShownNoFreeSpace;


    public ChatBubblesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        bubbles = new ArrayList<>();
        lastTimeShownNoFreeSpace = 0;
        initMapPermissions();
        initPools();
    }


    /**
     * Counts buildings of faction 0 that are either factories or extractors.
     */
    private int countExtractorsAndFactories() {
        FactionsManager fm = objectsLayer.factionsManager;
        int result = 0;
        for (Building building : fm.getBuildings(0)) {
            if (building.isNot(BType.factory) && !building.isExtractor()) continue;
            result++;
        }
        return result;
    }


    private void initMapPermissions() {
        mapPermissions = new HashMap<>();
        resetPermissions();
    }


    private void initPools() {
        poolBubbles = new ObjectPoolYio<ChatBubble>(bubbles) {
            @Override
            public ChatBubble createObject() {
                return new ChatBubble(ChatBubblesManager.this);
            }
        };
        poolBubbles.setRemovalFrequency(107);
    }


    private void moveBubbles() {
        for (ChatBubble bubble : bubbles) {
            bubble.move();
        }
    }


    /**
     * This runs after setCbmMessageType, so the new bubble's type is already set when count scans
     * the list. The overlay message is shown at most once per 60 units of timeSinceMatchStarted.
     * For example, if it was last shown at 100, a request at 150 is skipped and one at 160 shows
     * it.
     */
    private void onBubbleShown(CbmMessageType type) {
        switch (type) {
            case where_are_storages:
                int count = count(type);
                if (count < 3) return;
                if (objectsLayer.timeSinceMatchStarted - lastTimeShownNoFreeSpace < 60) return;
                lastTimeShownNoFreeSpace = objectsLayer.timeSinceMatchStarted;
                Scenes.simulationOverlay.say(MessageType.neutral,
                        LanguagesManager.getInstance().getString("no_free_storage"));
                break;
        }
    }


    boolean canMessageBeShown(CbmMessageType type) {
        // resetPermissions fills every enum value at construction, so this lookup always finds an
        // entry.
        if (!mapPermissions.get(type)) return false;

        int count = count(type);
        if (count >= 3) return false;
        if (type != CbmMessageType.where_are_storages) return true;

        // If there are two factories or extractors, at most two storage bubbles can be shown at
        // once. With none, no storage bubble is shown at all.
        return count < countExtractorsAndFactories();
    }


    int count(CbmMessageType type) {
        int result = 0;
        for (int i = 0; i < bubbles.size(); i++) {
            if (bubbles.get(i).cbmMessageType == type) result++;
        }
        return result;
    }


    @Override
    public void dispose() {

    }


    public void doShowBubble(Building building, CbmMessageType type) {
        doShowBubble(building.position.center, type);
    }


    public void doShowBubble(PointYio pos, CbmMessageType type) {
        if (!canMessageBeShown(type)) return;
        ChatBubble bubble = poolBubbles.getFreshObject();
        // Each bubble gets its own hook circle, whose radius of 0.025 * GraphicsYio.width also
        // sets the bubble's text offset and arrow size.
        CircleYio circle = new CircleYio();
        circle.radius = 0.025f * GraphicsYio.width;
        circle.center.setBy(pos);
        bubble.setHook(circle);
        bubble.setCbmMessageType(type);
        onBubbleShown(type);
    }


    @Override
    public String encode() {
        return null;
    }


    public void forbid(CbmMessageType type) {
        mapPermissions.put(type, false);
    }


    @Override
    public void moveActually() {

    }


    @Override
    public void moveVisually() {
        poolBubbles.move();
        moveBubbles();
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void resetPermissions() {
        for (CbmMessageType type : CbmMessageType.values()) {
            mapPermissions.put(type, true);
        }
    }
}
