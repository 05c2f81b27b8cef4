/*
 * Value key for a Resources and Theme pair: two keys are equal only when they have the same class,
 * equal resources and equal themes, and Objects.hash gives a matching hash. The theme may be null,
 * but equals dereferences resources, so resources must be non-null.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourceThemeKey {

    public final Resources resources;

    public final Resources.Theme theme;

    public ResourceThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ResourceThemeKey.class != obj.getClass()) {
            return false;
        }
        ResourceThemeKey other = (ResourceThemeKey) obj;
        if (!this.resources.equals(other.resources) || !Objects.equals(this.theme, other.theme)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.resources, this.theme);
    }
}
