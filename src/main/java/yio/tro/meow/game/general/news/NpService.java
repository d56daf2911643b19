/*
 * Holds one bought newspaper request: its category, the faction it targets and, for ads, a
 * mineral. NewsManager keeps these until the next edition, and encode lets decodeServices rebuild
 * them.
 */
package yio.tro.meow.game.general.news;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbType;

public class NpService implements Encodeable{

    public NbType type;
    public int targetFaction;
    public MineralType mineralType;


    public NpService(NbType newsType) {
        this.type = newsType;
    }


    public NpService(NbType newsType, int targetFaction) {
        this.type = newsType;
        this.targetFaction = targetFaction;
    }


    public NpService(NbType newsType, MineralType mineralType) {
        this.type = newsType;
        this.mineralType = mineralType;
    }


    @Override
    public String encode() {
        // An unset mineral is written as "null", which decodeServices reads back as none. An unset
        // faction is written as 0.
        return type + " " + targetFaction + " " + mineralType;
    }


    @Override
    public String toString() {
        // Shows only the field that matters for the type.
        switch (type) {
            case ad:
                return "[" + type + " " + mineralType + "]";
            case espionage:
            case dirt:
                return "[" + type + " " + targetFaction + "]";
        }
        return "[" + type + "]";
    }
}
