package yio.tro.meow.game.save_system;

/**
 * One save slot: a level code made by ExportManager, the name shown in the slot list and the
 * moment it was written (milliseconds since the epoch).
 */
public class SmItem {

    public String key;
    public SaveType type;
    public String name;
    public long date;
    public String levelCode;


    public SmItem() {
        key = "";
        type = SaveType.normal;
        name = "";
        date = 0;
        levelCode = "";
    }


    @Override
    public String toString() {
        return "[SmItem: " + key + " " + type + " " + name + "]";
    }
}
