package yio.tro.meow.menu.elements.gameplay;

// Icons of script hints. Textures are loaded by name ("menu/icons/hve_" + type + ".png").
public enum HveIconType {

    apply,

    build,

    roads,

    house,

    storage,

    extraction,

    factory,

    core,

    info,

    laws,

    newspaper,

    statistics,

    stock,

}
