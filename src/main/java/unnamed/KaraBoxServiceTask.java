/*
 * Starts or stops the service's local API server: action 0 builds and starts a PreferenceApiServer
 * and publishes it in serviceState, retrying through a handler after a failure, and any other
 * action stops the published server and ends the HTTP thread. The stopping flag is checked both
 * before and after start, so a shutdown that arrives during start wins.
 */
package unnamed;

import android.util.Log;

import com.elverio.playerpro.KaraBoxService;

import java.io.IOException;

public final class KaraBoxServiceTask implements Runnable {
    public final byte action;
    public final KaraBoxService service;

    public KaraBoxServiceTask(KaraBoxService karaBoxService, byte action) {
        this.action = action;
        this.service = karaBoxService;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                PreferenceApiServer apiServer = null;
                Exception e;
                KaraBoxService karaBoxService = service;
                // Skips the start when shutdown has begun or a server is already published, so a
                // repeated post cannot open a second server.
                if (karaBoxService.stopping || karaBoxService.serviceState != null) {
                    return;
                }
                try {
                    apiServer = new PreferenceApiServer(karaBoxService.getApplicationContext());
                    apiServer.start();
                    // If shutdown began while start ran, the new server is stopped and never
                    // stored in serviceState.
                    if (karaBoxService.stopping) {
                        try {
                            apiServer.stop();
                            return;
                        } catch (RuntimeException stopException) {
                            Log.w("KaraBoxService", "Unable to fully stop KaraBox API", stopException);
                            return;
                        }
                    }
                    karaBoxService.serviceState = apiServer;
                    Log.i("KaraBoxService", "KaraBox API listening on port 9090");
                    return;
                } catch (IOException | RuntimeException startException) {
                    e = startException;
                }
                // apiServer is assigned before start is called, so a server whose start failed is
                // still stopped here; it stays null only when construction itself threw.
                if (apiServer != null) {
                    try {
                        apiServer.stop();
                    } catch (RuntimeException stopException) {
                        Log.w("KaraBoxService", "Unable to fully stop KaraBox API", stopException);
                    }
                }
                Log.e("KaraBoxService", "Unable to start KaraBox API; retrying in 10 seconds", e);
                // Retries by posting httpRunnable again after 10000 ms, unless the service is
                // stopping.
                if (!karaBoxService.stopping) {
                    karaBoxService.httpHandler.postDelayed(karaBoxService.httpRunnable, 10000L);
                    return;
                }
                return;
            default:
                KaraBoxService karaBoxService2 = service;
                try {
                    if (karaBoxService2.serviceState != null) {
                        karaBoxService2.serviceState.stop();
                    }
                } catch (RuntimeException stopException) {
                    Log.w("KaraBoxService", "Unable to fully stop KaraBox API", stopException);
                }
                karaBoxService2.serviceState = null;
                karaBoxService2.httpThread.quitSafely();
        }
    }
}
