package unnamed;

public final class NoticeViews {
}
