package unnamed;

public final class NoticePanel {
}
