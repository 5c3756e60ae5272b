/*
 * Looks up display strings from the StringResource-Py3d resource bundle, which is loaded for the
 * default locale when the class loads. setLanguage replaces that shared bundle and the recorded
 * tag, and later getString, getLanguage and isJapanese calls read both.
 */
package app.core;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedStrings {

    private static ResourceBundle bundle = ResourceBundle.getBundle("StringResource-Py3d", Locale.getDefault());
    private static String languageTag = Locale.getDefault().toLanguageTag();

    public static String getString(final String key) {
        if (bundle == null) {
            return "Missing file: StringResource-Py3d";
        }
        try {
            byte[] bytes = bundle.getString(key).getBytes(StandardCharsets.UTF_8);
            String result = null;
            try {
                result = new String(bytes, StandardCharsets.UTF_8);
            } catch (Exception ex) {
                ex.printStackTrace();
                return bundle.getString(key);
            }
            return result;
        } catch (MissingResourceException e) {
            System.out.println("StringResource-Py3d Missing String - " + key);
            // An absent key is logged and returned wrapped in exclamation marks, so key "title"
            // shows as "!title!".
            return "!" + key + "!";
        }
    }

    public static void setLanguage(final String tag) {
        // The tag "default", in any case, keeps the current bundle, but it is still stored as the
        // language tag.
        if (!tag.equalsIgnoreCase("default")) {
            bundle = ResourceBundle.getBundle("StringResource-Py3d", Locale.forLanguageTag(tag));
        }
        languageTag = tag;
    }

    public static String getLanguage() {
        return languageTag;
    }

    public static boolean isJapanese() {
        // Both "ja" and region forms such as "ja-JP" count as Japanese.
        if (languageTag.equalsIgnoreCase(Locale.JAPANESE.getLanguage()) || languageTag.startsWith("ja")) {
            return true;
        }
        return false;
    }
}
