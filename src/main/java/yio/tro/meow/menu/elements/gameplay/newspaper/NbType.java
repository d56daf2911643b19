package yio.tro.meow.menu.elements.gameplay.newspaper;

// Newspaper services a city can order. Written by name in the "news" section; NewsManager maps
// news types onto these by name (law, dirt, praise, espionage, ad).
public enum NbType {

    law,

    dirt,

    praise,

    espionage,

    ad,

}
