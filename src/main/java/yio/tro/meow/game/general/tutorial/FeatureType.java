package yio.tro.meow.game.general.tutorial;

// Features that a tutorial level can switch off (SimplificationManager). Saved by name.
public enum FeatureType {

    economics_menu,

    factories,

    stock,

    demand,

    laws,

    newspaper,

    goals,

    annoyance_growth,

    chaos,

}
