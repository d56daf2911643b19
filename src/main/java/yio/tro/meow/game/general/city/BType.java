package yio.tro.meow.game.general.city;

// Written by name in level codes. PriceManager.getMaintenanceCost switches on the ordinal:
// 1 factory, 3 house, 4-7 extractors, 8 storage; core and wasteland pay nothing.
public enum BType {

    core,

    factory,

    wasteland,

    house,

    farm,

    sawmill,

    fisherman_hut,

    quarry,

    storage,

}
