package unnamed;

import android.os.LocaleList;

/** A list of locales, kept as a platform LocaleList and read back as language tags. */
public final class zr {
    /** The list itself; a() gives its language tags. */
    public static final class Tags {
        public final LocaleList list;

        public Tags(LocaleList list) {
            this.list = list;
        }

        public String a() {
            return list.toLanguageTags();
        }
    }

    public final Tags a;

    public zr(LocaleList list) {
        this.a = new Tags(list);
    }

    /** From comma-separated language tags, e.g. "en-US,vi". */
    public static zr b(String tags) {
        return new zr(LocaleList.forLanguageTags(tags));
    }
}
