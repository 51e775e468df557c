// Stand-in for Bugtags' network tracing (io.bugtags.agent.instrumentation.HttpInstrumentation):
// hands the connection back as it is.
package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
