/*
 * Mutable holder for a label, a value and a list of items, with value-based equality. equals and
 * hashCode both use the same three fields, so two groups that compare equal always hash alike, and
 * null fields are handled by Objects.equals and Objects.hash.
 */
package unnamed;

import java.util.Objects;

import java.util.List;

public final class ItemGroup
{
    public String label;
    public String value;
    public List items;

    public ItemGroup()
    {
    }

    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof ItemGroup))
            return false;
        obj = (ItemGroup)obj;
        // The items lists are compared with List.equals, which depends on element order as well as
        // content.
        return Objects.equals(label, ((ItemGroup) (obj)).label) && Objects.equals(value, ((ItemGroup) (obj)).value) && Objects.equals(items, ((ItemGroup) (obj)).items);
    }

    public final int hashCode()
    {
        Object aobj[] = new Object[3];
        aobj[0] = label;
        aobj[1] = value;
        aobj[2] = items;
        return Objects.hash(aobj);
    }
}
