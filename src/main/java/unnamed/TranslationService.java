package unnamed;

import android.icu.text.Transliterator;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Chinese input for the on-screen keyboards: turns typed pinyin into candidate characters. The
 * characters are the 3755 common ones of GB2312 level 1, which that table keeps in pinyin order;
 * the platform's Han-Latin transliterator gives each one its pinyin.
 */
public final class TranslationService {
    private static TranslationService instance;
    /** Every candidate in pinyin order: the list shown while nothing is typed. */
    public final ArrayList items = new ArrayList();
    private final ArrayList<String> pinyin = new ArrayList<>();

    private TranslationService() {
        Charset gb2312 = Charset.forName("GB2312");
        Transliterator toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        for (int high = 0xB0; high <= 0xD7; high++) {
            // row 0xD7 ends at 0xF9
            for (int low = 0xA1; low <= (high == 0xD7 ? 0xF9 : 0xFE); low++) {
                String character = new String(new byte[]{(byte) high, (byte) low}, gb2312);
                items.add(character);
                pinyin.add(toPinyin.transliterate(character));
            }
        }
    }

    public static synchronized TranslationService getInstance() {
        if (instance == null) instance = new TranslationService();
        return instance;
    }

    /** Characters whose pinyin starts with the typed letters; "ni" gives 你, 尼, 泥... */
    public ArrayList translate(String typed) {
        String key = typed.toLowerCase(Locale.ROOT).replace(" ", "");
        ArrayList result = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            if (pinyin.get(i).startsWith(key)) result.add(items.get(i));
        }
        return result;
    }
}
