/*
 * Holds four availability flags and resolves a requested mode against them. If the flag chosen by
 * CryptoReflectionUtils.toZeroBased(mode) is set, the mode is returned unchanged. Otherwise the
 * first set flag, in the order preferred, allowed, sticky, fallback, gives 3, 2, 4 or 5, and 1 is
 * returned when no flag is set.
 */
package unnamed;

public final class ModeResolver {
    public final boolean allowed;
    public final boolean preferred;
    public final boolean sticky;
    public final boolean fallback;

    public ModeResolver(boolean supported, boolean preferred, boolean sticky, boolean fallback, boolean multiWindow) {
        // allowed is false when multiWindow and preferred are both true, even if supported; for
        // example, (true, true, _, _, true) gives allowed = false.
        allowed = supported && !(multiWindow && preferred);
        this.preferred = preferred;
        this.sticky = sticky;
        this.fallback = fallback;
    }

    public final int resolve(int mode) {
        boolean available;
        switch (CryptoReflectionUtils.toZeroBased(mode)) {
            case 1: available = allowed; break;
            case 2: available = preferred; break;
            case 3: available = sticky; break;
            case 4: available = fallback; break;
            // Any other index counts as unavailable and falls through to the default order.
            default: available = false; break;
        }
        if (available) {
            return mode;
        }
        // requested mode unavailable: pick the first available one
        if (preferred) {
            return 3;
        }
        if (allowed) {
            return 2;
        }
        if (sticky) {
            return 4;
        }
        if (fallback) {
            return 5;
        }
        return 1;
    }
}
