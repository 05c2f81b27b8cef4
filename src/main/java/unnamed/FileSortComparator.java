/*
 * Implements one Comparator whose mode, fixed at construction, picks the kind of object and the
 * ordering. Most modes compare NameNormalizer.normalizedKey strings. Modes 3 and 4 order files by
 * modification time, 5 orders SortableItem keys, 6 orders view-holder items, 13 orders
 * StorageEntry labels ignoring case, and any other mode orders File names ignoring case. Passing
 * objects of another type than the mode expects fails with ClassCastException.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Comparator;

public final class FileSortComparator implements Comparator
{
    public final byte mode;

    public FileSortComparator(byte mode)
    {
        this.mode = mode;
    }

    @Override
    public final int compare(Object a, Object b)
    {
        switch(mode)
        {
            // Any mode without a case, such as 15 or a negative value, compares File names
            // ignoring case, so "B.mp3" sorts before "c.mp3".
            default:
            {
                File aFile = (File)a;
                File bFile = (File)b;
                return aFile.getName().compareToIgnoreCase(bFile.getName());
            }
            case 0:
            {
                // Plain String order is case-sensitive, so "Zed" sorts before "abc" because
                // uppercase letters have lower code points.
                NameNormalizer normalizerA = (NameNormalizer)a;
                NameNormalizer normalizerB = (NameNormalizer)b;
                return normalizerA.normalizedKey.compareTo(normalizerB.normalizedKey);
            }
            case 1:
            {
                NameNormalizer track1 = (NameNormalizer)a;
                NameNormalizer track2 = (NameNormalizer)b;
                return track1.normalizedKey.compareTo(track2.normalizedKey);
            }
            case 2:
            {
                NameNormalizer fileA = (NameNormalizer)a;
                NameNormalizer fileB = (NameNormalizer)b;
                return fileA.normalizedKey.compareTo(fileB.normalizedKey);
            }
            case 3:
            {
                File fileA = (File)a;
                File fileB = (File)b;
                // A null File counts as time 0 and sorts first; File.lastModified also returns 0
                // for a missing file.
                long lastModifiedA = fileA == null ? 0L : fileA.lastModified();
                long lastModifiedB = fileB == null ? 0L : fileB.lastModified();
                return Long.compare(lastModifiedA, lastModifiedB);
            }
            case 4:
            {
                File aFile = (File)a;
                File bFile = (File)b;
                long lastModifiedA = aFile == null ? 0L : aFile.lastModified();
                long lastModifiedB = bFile == null ? 0L : bFile.lastModified();
                // The operands are swapped, so the newest file comes first.
                return Long.compare(lastModifiedB, lastModifiedA);
            }
            case 5:
            {
                SortableItem itemA = (SortableItem)a;
                SortableItem itemB = (SortableItem)b;
                // Ascending by sortKey: keys 3 and 7 give -4, so the item with key 3 comes first.
                return itemA.sortKey - itemB.sortKey;
            }
            case 6:
            {
                ViewHolderItem viewHolderA = (ViewHolderItem)a;
                ViewHolderItem viewHolderB = (ViewHolderItem)b;
                RecyclerView viewA = viewHolderA.view;
                // Items with a view come before those without one, then pinned items come first.
                if((viewA == null) != (viewHolderB.view == null))
                    return viewA == null ? 1 : -1;
                if(viewHolderA.pinned != viewHolderB.pinned)
                    return viewHolderA.pinned ? -1 : 1;
                // Higher priority sorts first: priority 5 against 2 gives 2 - 5 = -3, so the
                // priority 5 item comes first. Ties fall back to ascending order.
                int priorityDiff = viewHolderB.priority - viewHolderA.priority;
                if(priorityDiff != 0)
                    return priorityDiff;
                int orderDiff = viewHolderA.order - viewHolderB.order;
                return orderDiff != 0 ? orderDiff : 0;
            }
            case 7:
            {
                NameNormalizer fileA7 = (NameNormalizer)a;
                NameNormalizer fileB7 = (NameNormalizer)b;
                return fileA7.normalizedKey.compareTo(fileB7.normalizedKey);
            }
            case 8:
            {
                NameNormalizer fileA8 = (NameNormalizer)a;
                NameNormalizer fileB8 = (NameNormalizer)b;
                return fileA8.normalizedKey.compareTo(fileB8.normalizedKey);
            }
            case 9:
            {
                NameNormalizer fileA9 = (NameNormalizer)a;
                NameNormalizer fileB9 = (NameNormalizer)b;
                return fileA9.normalizedKey.compareTo(fileB9.normalizedKey);
            }
            case 10:
            {
                NameNormalizer fileA10 = (NameNormalizer)a;
                NameNormalizer fileB10 = (NameNormalizer)b;
                return fileA10.normalizedKey.compareTo(fileB10.normalizedKey);
            }
            case 11:
            {
                NameNormalizer fileA11 = (NameNormalizer)a;
                NameNormalizer fileB11 = (NameNormalizer)b;
                return fileA11.normalizedKey.compareTo(fileB11.normalizedKey);
            }
            case 12:
            {
                NameNormalizer fileA12 = (NameNormalizer)a;
                NameNormalizer fileB12 = (NameNormalizer)b;
                return fileA12.normalizedKey.compareTo(fileB12.normalizedKey);
            }
            case 13:
            {
                StorageEntry strA = (StorageEntry)a;
                StorageEntry strB = (StorageEntry)b;
                // Labels compare ignoring case.
                return strA.label.compareToIgnoreCase(strB.label);
            }
            case 14:
            {
                NameNormalizer fileA14 = (NameNormalizer)a;
                NameNormalizer fileB14 = (NameNormalizer)b;
                return fileA14.normalizedKey.compareTo(fileB14.normalizedKey);
            }
        }
    }
}
