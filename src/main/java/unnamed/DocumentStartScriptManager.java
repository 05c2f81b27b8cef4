/*
 * Registers scripts that run at document start in the player's web view, probing support once on
 * the first add and keeping each returned handler so removeAll can detach them later. Any runtime
 * or linkage failure, whether probing, adding or removing, switches the feature off for the rest
 * of the manager's life, so later adds return false and the caller must use its page-level path
 * instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public final class DocumentStartScriptManager {
    public final ComponentWrapper host;
    public final ArrayList<ScriptHandlerWrapper> scripts = new ArrayList<>();
    public final LogOrJoinConsumer logger;
    /**
     * Becomes true once support has been probed, even when probing failed; enabled alone decides
     * whether adds may proceed.
     */
    public boolean initialized;
    public boolean enabled;

    public DocumentStartScriptManager(final PlayerWebView webView) {
        this.host = new ComponentWrapper(webView);
        this.logger = new LogOrJoinConsumer();
    }

    public boolean addDocumentStartJavaScript(final String javaScript, final Set<String> allowedOriginRules) {
        try {
            if (!initialized) {
                initialized = true;
                // Probe support once by adding and immediately removing an empty script
                if (WebViewFeatureSupport.isSupported("DOCUMENT_START_SCRIPT")) {
                    host.addDocumentStartScript("", allowedOriginRules).mDelegate.remove();
                    enabled = true;
                }
            }
            if (!enabled) {
                return false;
            }

            scripts.add(host.addDocumentStartScript(javaScript, allowedOriginRules));
            return true;
        } catch (RuntimeException | LinkageError failure) {
            initialized = true;
            enabled = false;
            logger.accept("Document-start scripts unavailable; using page fallback", failure);
            return false;
        }
    }

    public void removeAll() {
        // Copies and then clears first, so the list ends up empty even when some removals throw,
        // and one failed removal does not stop the rest.
        ArrayList<ScriptHandlerWrapper> registered = new ArrayList<>(scripts);
        scripts.clear();
        for (ScriptHandlerWrapper script : registered) {
            try {
                script.mDelegate.remove();
            } catch (RuntimeException | LinkageError failure) {
                initialized = true;
                enabled = false;
                logger.accept("Unable to remove document-start script; continuing player cleanup", failure);
            }
        }
    }
}
