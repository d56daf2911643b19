/*
 * Keeps a stack of chat lines whose ChatMessage objects come from a pool that works on the
 * messages list itself. say takes a fresh object and spawns it with a type and text. Each onMove
 * first moves the pool, then moves each message with its current list index, which sets its row.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class ChatElement extends InterfaceElement<ChatElement> {

    public ArrayList<ChatMessage> messages;
    /**
     * Built over messages, so the pool and the element share one list.
     */
    ObjectPoolYio<ChatMessage> poolMessages;


    public ChatElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        messages = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        // Each new message gets a back reference to this element so it can read the element's
        // position and the list.
        poolMessages = new ObjectPoolYio<ChatMessage>(messages) {
            @Override
            public ChatMessage createObject() {
                return new ChatMessage(ChatElement.this);
            }
        };
        poolMessages.setRemovalFrequency(10);
    }


    private void moveMessages() {
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage chatMessage = messages.get(i);
            // The index sets the message's row: index 0 sits at the top of the element and later
            // ones go lower.
            chatMessage.move(i);
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderChatElement;
    }


    @Override
    protected ChatElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {

    }


    public void onBasicStuffCreated() {
        // Empties the shared list through the pool, dropping every message at once.
        poolMessages.clearExternalList();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        // The pool moves before the messages, so the indices handed out match the list as the pool
        // leaves it.
        poolMessages.move();
        moveMessages();
    }


    public void say(MessageType type, String text) {
        // spawn finds its own index with indexOf on messages, so it relies on the fresh object
        // already being in that list.
        ChatMessage chatMessage = poolMessages.getFreshObject();
        chatMessage.spawn(type, text);
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }
}
