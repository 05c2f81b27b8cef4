package unnamed;

public final class DownloadDialogListener {
}
