package unnamed;

import java.io.Closeable;

/** Closes connections, ignoring null ones and errors on close. */
public final class ConnectionUtils {
    public static void closeAll(Closeable... connections) {
        for (Closeable connection : connections) {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
