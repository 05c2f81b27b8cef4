package unnamed;

public final class DefaultBase extends AbstractBase
{
}
