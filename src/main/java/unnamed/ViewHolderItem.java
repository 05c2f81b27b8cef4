package unnamed;

public class ViewHolderItem {
}
