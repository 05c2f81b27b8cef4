package unnamed;

/** Insets builder for API 35 and up. */
public class InsetsBuilderApi35 extends InsetsBuilderApi34 {
}
