package unnamed;

/** Insets builder for API 36 and up. */
public class InsetsBuilderApi36 extends InsetsBuilderApi35 {
}
