package unnamed;

/** Insets builder for API 34 and up. */
public class InsetsBuilderApi34 extends InsetsBuilderApi31 {
}
