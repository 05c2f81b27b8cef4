package unnamed;

/**
 * Adds access to the current StateRegistry on top of BaseSession.
 */
public interface SessionSource extends BaseSession
{
    StateRegistry currentSession();
}
