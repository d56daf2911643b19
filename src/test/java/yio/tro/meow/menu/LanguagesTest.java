/*
 * Checks how LanguagesManager reads a language file, and which languages it offers and falls back
 * to.
 */
package yio.tro.meow.menu;

import com.badlogic.gdx.files.FileHandle;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import yio.tro.meow.GameTest;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class LanguagesTest extends GameTest {

    @Test
    void aLanguageFileIsReadLineByLine(@TempDir File folder) throws Exception {
        File file = new File(folder, "xx_XX.txt");
        // The text holds a byte order mark, a comment, a blank line, a padded pair whose value
        // contains another equals sign, a CRLF ending, a line with no separator, one with no key
        // and an escaped newline. Only two pairs survive: each is split at the first equals sign
        // and trimmed, and the escape becomes a newline.
        Files.writeString(file.toPath(), "\uFEFF# a comment\n\n title = A = B \r\nno separator\n= no key\ntext = one\\ntwo\n");
        HashMap<String, String> map = LanguagesManager.readFile(new FileHandle(file));
        assertEquals(2, map.size());
        assertEquals("A = B", map.get("title"));
        assertEquals("one\ntwo", map.get("text"));
    }


    @Test
    void onlyLanguagesWithAFileAreOfferedOrTaken() {
        Locale locale = Locale.getDefault();
        run(() -> {
            LanguagesManager languages = LanguagesManager.getInstance();
            ArrayList<LanguageChooseItem> items = languages.getChooseListItems();
            assertEquals(1, items.size());
            assertEquals("English", items.get(0).title);
            // An unknown key comes back as itself.
            assertEquals("no_such_key", languages.getString("no_such_key"));

            // A choice (or a system language) with no file gives the default language.
            LocaleWorker.setManuallyChosenLanguage("de_DE");
            Locale.setDefault(Locale.FRANCE);
            LocaleWorker.loadLanguage();
            assertEquals(LanguagesManager.DEFAULT_LANGUAGE, languages.getLanguage());
            Locale.setDefault(Locale.US);
            assertEquals("en_UK", LocaleWorker.detectSystemLanguage());
        });
        // Locale.setDefault changes the whole JVM, so the old default is restored.
        Locale.setDefault(locale);
    }
}
