package yio.tro.meow.menu.elements.gameplay;

// Buttons of the construction menu, in the order they are laid out.
public enum CmbType {

    roads,

    house,

    storage,

    extraction,

    factory,

}
