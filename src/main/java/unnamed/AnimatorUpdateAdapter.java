package unnamed;

public final class AnimatorUpdateAdapter {
}
