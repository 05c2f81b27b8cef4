/*
 * Abstract holder of two tables of rect arrays, indexed by type slot and filled from a source when
 * the object is constructed. load walks each power-of-two flag from 1 to 512, maps it to a slot
 * with CardUtils.typeIndex, and stores the source's lists as arrays.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public abstract class RectTable {
    public final Rect[][] primaryRects;
    public final Rect[][] secondaryRects;

    public RectTable() {
        this(new nm0());
    }

    public RectTable(nm0 initialInsets) {
        // Ten slots, one for each flag 1, 2, 4 … 512.
        this.primaryRects = new Rect[10][];
        this.secondaryRects = new Rect[10][];
        // load runs inside the constructor, before any subclass constructor body, so an override
        // can't rely on subclass fields being set.
        load(initialInsets);
    }

    public abstract nm0 getSource();
    public abstract void onAttach(rm windowInsets);
    public abstract void onDetach(rm windowInsets);

    public final void init() {
    }

    public void load(nm0 source) {
        // One slot per type flag from 1 up to 512; flag 8 has no secondary list
        for (int i = 1; i <= 512; i <<= 1) {
            List<Rect> primary = source.a.e(i);
            int index = CardUtils.typeIndex(i);
            this.primaryRects[index] = (Rect[]) primary.toArray(new Rect[primary.size()]);
            if (i != 8) {
                List<Rect> secondary = source.a.f(i);
                this.secondaryRects[index] = (Rect[]) secondary.toArray(new Rect[secondary.size()]);
            }
        }
    }
}
