package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
        File dir = new MediaFileHelper(ElveRioPlayerApplication.appContext).getTypeDir("vj");
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) return themes;
        Arrays.sort(files);
        for (File file : files) {
            if (!file.isFile() || !MediaFileHelper.isAllowedExtension("vj", MediaFileHelper.getExtension(file.getName()))) continue;
            VjTheme2 theme = new VjTheme2();
            theme.id = file.getName();
            theme.name = MediaFileHelper.stripExtension(file.getName());
            theme.title = theme.name;
            theme.path = file.getAbsolutePath();
            theme.videoPath = theme.path;
            File cover = MediaFileHelper.getCoverFile(file);
            theme.thumbnailPath = cover != null ? cover.getAbsolutePath() : "";
            theme.previewPath = theme.thumbnailPath;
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
