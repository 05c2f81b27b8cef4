package unnamed;

/**
 * Adds access to the current SessionCore on top of BaseSession.
 */
public interface SessionSource extends BaseSession
{
    SessionCore currentSession();
}
