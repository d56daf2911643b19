/*
 * Holds the level generation seed, version and preset type, and encodes them separated by spaces
 * in the order version, seed, preset.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.generation.LgPresetType;

public class GenerationData implements Encodeable{

    public long seed;
    public int version;
    public LgPresetType presetType;

    @Override
    public String encode() {
        return "" + version + " " + seed + " " + presetType;
    }
}
