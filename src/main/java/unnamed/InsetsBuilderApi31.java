package unnamed;

/** Insets builder for API 31 and up. */
public class InsetsBuilderApi31 extends InsetsBuilderApi30 {
}
