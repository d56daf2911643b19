/*
 * Holds one law as a type plus the parameter fields that type needs, and converts it to and from a
 * space-separated line of id, type name, pass time, bad mineral or null, previous law id and
 * faction.
 */
package yio.tro.meow.game.general.laws;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class Law implements Encodeable, ReusableYio {

    // basic stuff
    public int id, passTime;
    public LawType type;

    // parameters
    public MineralType paramBadMineralType;
    public int paramPreviousLawId;
    public int paramFaction;


    public Law() {
        reset();
    }


    /**
     * Lines under 7 characters or with fewer than 5 fields return early and leave the current
     * fields as they are; the faction is read only when a sixth field exists, so a five-field line
     * keeps the existing faction value.
     */
    void decode(String line) {
        if (line.length() < 7) return;
        String[] parts = line.split(" ");
        if (parts.length < 5) return;
        id = Integer.valueOf(parts[0]);
        type = LawType.valueOf(parts[1]);
        passTime = Integer.valueOf(parts[2]);
        if (!parts[3].equals("null")) {
            paramBadMineralType = MineralType.valueOf(parts[3]);
        } else {
            paramBadMineralType = null;
        }
        paramPreviousLawId = Integer.valueOf(parts[4]);
        if (parts.length > 5) paramFaction = Integer.valueOf(parts[5]);
    }


    /**
     * Field order must match decode; the trailing space adds no field there because String.split
     * drops trailing empty strings.
     */
    public String encode() {
        return id + " " +
                type + " " +
                passTime + " " +
                paramBadMineralType + " " +
                paramPreviousLawId + " " +
                paramFaction + " ";
    }


    /**
     * Overloads rather than overrides Object.equals, so list removal still compares by identity;
     * for matching types only the parameter that type uses is compared.
     */
    public boolean equals(Law otherLaw) {
        if (otherLaw.type != type) return false;
        switch (type) {
            default:
                return true;
            case declare_resource_bad:
                return paramBadMineralType == otherLaw.paramBadMineralType;
            case cancel_previous_law:
                return paramPreviousLawId == otherLaw.paramPreviousLawId;
            case rename_city:
                return paramFaction == otherLaw.paramFaction;
        }
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    @Override
    public void reset() {
        id = -1;
        type = null;
        passTime = -1;

        paramBadMineralType = null;
        paramPreviousLawId = -1;
        paramFaction = -1;
    }


    @Override
    public String toString() {
        return "[Law: " + id + " " + type + "]";
    }


}
