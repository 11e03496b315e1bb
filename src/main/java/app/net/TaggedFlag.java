/*
 * Immutable pair of a label and an on/off flag, printed like {x}true.
 */
package app.net;

public final class TaggedFlag
{
    public final boolean enabled;

    public final String label;

    public TaggedFlag(String label, boolean enabled)
    {
        this.label = label;
        this.enabled = enabled;
    }

    public final String toString()
    {
        return "{" + label + "}" + enabled;
    }
}
