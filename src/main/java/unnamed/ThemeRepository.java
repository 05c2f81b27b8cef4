package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import com.elverio.playerpro.ElveRioPlayerApplication;

/**
 * The VJ background themes: the videos in the storage's "vj" folder, each with its cover image.
 * A theme's id is its file name.
 */
public abstract class ThemeRepository {
    public static final Random random = new Random();

    public static ArrayList getAll() {
        ArrayList themes = new ArrayList();
        // In the order and under the names that the phone's media manager saves (.order.txt, the info file).
        for (Object entry : new MediaFileHelper(ElveRioPlayerApplication.appContext).listMediaItems("vj")) {
            MediaItem2 item = (MediaItem2) entry;
            VjTheme2 theme = new VjTheme2();
            theme.id = item.fileName;
            theme.name = theme.title = item.displayName;
            theme.path = theme.videoPath = item.mediaPath;
            theme.thumbnailPath = theme.previewPath = item.thumbnailPath;
            themes.add(theme);
        }
        return themes;
    }

    public static ArrayList listThemes() {
        return getAll();
    }

    public static VjTheme2 findById(String id) {
        if (id == null) return null;
        for (Object theme : getAll())
            if (id.equals(((VjTheme2) theme).id)) return (VjTheme2) theme;
        return null;
    }

    public static VjTheme2 findTheme(String id) {
        return findById(id);
    }

    /** The first theme, or null when the folder holds none. */
    public static VjTheme2 getDefault() {
        ArrayList themes = getAll();
        return themes.isEmpty() ? null : (VjTheme2) themes.get(0);
    }

    public static VjTheme2 pickRandom() {
        ArrayList themes = getAll();
        return themes.isEmpty() ? null : (VjTheme2) themes.get(random.nextInt(themes.size()));
    }

    public static VjTheme2 randomTheme() {
        return pickRandom();
    }

    /** A theme can be played while its video file is still there. */
    public static boolean isAvailable(VjTheme2 theme) {
        return theme != null && theme.videoPath != null && new File(theme.videoPath).isFile();
    }

    public static boolean isPlayable(VjTheme2 theme) {
        return isAvailable(theme);
    }

    public static boolean isUsable(VjTheme2 theme) {
        return isAvailable(theme);
    }

    public static boolean isValid(VjTheme2 theme) {
        return isAvailable(theme);
    }
}
