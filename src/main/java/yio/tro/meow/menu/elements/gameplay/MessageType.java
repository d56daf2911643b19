package yio.tro.meow.menu.elements.gameplay;

// Chat message moods. Backgrounds are loaded by name ("menu/chat/" + type + ".png").
public enum MessageType {

    neutral,

    good,

    bad,

}
