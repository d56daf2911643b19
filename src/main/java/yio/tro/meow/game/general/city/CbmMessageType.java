package yio.tro.meow.game.general.city;

// The names are also the language keys of the bubbles.
public enum CbmMessageType {

    where_are_storages,

    can_not_work_without_road,

    wool_production_prohibited,

    beyond_influence,

    too_close_to_another_city,

}
