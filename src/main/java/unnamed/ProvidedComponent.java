package unnamed;

/** The component that a ProviderHolder hands out; it declares no members. */
public interface ProvidedComponent {
}
