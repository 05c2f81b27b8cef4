// Stand-in for the WebView support library boundary interface ScriptHandlerBoundaryInterface.
package org.chromium.support_lib_boundary;

public interface ScriptHandlerBoundaryInterface {
    void remove();
}
