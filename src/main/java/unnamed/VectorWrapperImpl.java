package unnamed;

/** The VectorWrapper that VectorConstantState creates. */
public final class VectorWrapperImpl extends VectorWrapper {
}
