package unnamed;

import com.elverio.YoutubeDL.ExtractorDiagnostics;

import java.util.concurrent.atomic.AtomicBoolean;

/** Watches one extraction's diagnostic events and raises pluginUsed when a "plugin" event shows the dynamic plugin took part. */
public final class ExtractEventListener implements ExtractorDiagnostics.Listener {
    public final ExtractionTask task;
    public final AtomicBoolean pluginUsed;

    public ExtractEventListener(ExtractionTask task, AtomicBoolean pluginUsed) {
        this.task = task;
        this.pluginUsed = pluginUsed;
    }

    @Override
    public void onEvent(String type, String message, Throwable throwable) {
        if ("plugin".equals(type)) {
            pluginUsed.set(true);
        }
    }
}
