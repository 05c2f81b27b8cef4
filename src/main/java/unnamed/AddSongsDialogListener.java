package unnamed;

public final class AddSongsDialogListener {
}
