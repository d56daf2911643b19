package yio.tro.meow.stuff.name_generator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Makes names from masks. Each letter of a mask names a group, and a random piece of that group
 * takes its place; letters that name no group stay as they are.
 */
public class NameGenerator {

    HashMap<Character, String[]> groups;
    ArrayList<String> masks;
    boolean capitalize;
    Random random;


    public NameGenerator() {
        groups = new HashMap<>();
        masks = new ArrayList<>();
        capitalize = true;
        random = new Random();
    }


    /**
     * The pieces are separated by spaces. A piece written twice is picked twice as often.
     */
    public void addGroup(String key, String pieces) {
        groups.put(key.charAt(0), pieces.trim().split("\\s+"));
    }


    public void addMask(String mask) {
        masks.add(mask);
    }


    public void setCapitalize(boolean capitalize) {
        this.capitalize = capitalize;
    }


    public String generate() {
        if (masks.size() == 0) return "";
        String mask = masks.get(random.nextInt(masks.size()));
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            String[] pieces = groups.get(c);
            if (pieces == null) {
                builder.append(c);
                continue;
            }
            builder.append(pieces[random.nextInt(pieces.length)]);
        }
        String result = builder.toString();
        if (capitalize && result.length() > 0) {
            result = Character.toUpperCase(result.charAt(0)) + result.substring(1);
        }
        return result;
    }
}
