package unnamed;

/** A span found in text; its flags record whether it was kept (bit 4 set: matched and rejected). */
public class MatchedSpan {
    public int flags;
}
