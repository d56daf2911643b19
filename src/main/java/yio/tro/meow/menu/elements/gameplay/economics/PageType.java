package yio.tro.meow.menu.elements.gameplay.economics;

// One tab of the economics menu each, in the order EconomicsMenuElement adds the pages. Icons are
// loaded by name ("menu/gameplay/" + type + ".png").
public enum PageType {

    contracts,

    laws,

    stock,

    statistics,

}
