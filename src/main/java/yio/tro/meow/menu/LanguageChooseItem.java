package yio.tro.meow.menu;

/**
 * One row of the language list: the language code (for example "en_UK") and the title shown.
 */
public class LanguageChooseItem {

    public String name;
    public String title;


    public LanguageChooseItem(String name, String title) {
        this.name = name;
        this.title = title;
    }


    @Override
    public String toString() {
        return "[Language: " + name + " (" + title + ")]";
    }
}
