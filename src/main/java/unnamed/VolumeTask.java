package unnamed;

public final class VolumeTask implements Runnable {
    public final AnimatorHost holder;
    public final float volume;
    /** 0 applies the value as the upper limit; any other value applies it as the current value. */
    public final byte mode;

    public VolumeTask(AnimatorHost host, float volume, byte mode) {
        this.mode = mode;
        this.holder = host;
        this.volume = volume;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final float volume = this.volume;
                final PropertyAnimator animator = holder.animator;
                if (!animator.released && animator.active && animator.overrideState == null) {
                    final InterpolatorState state = animator.state;
                    state.maxValue = InterpolatorState.normalize(volume);
                    if (state.maxValue > 0 && state.currentValue > state.maxValue)
                    {
                        state.currentValue = state.maxValue;
                    }
                }

                for (final AnimationListener listener : holder.animator.getListeners())
                    listener.onLimitChanged(holder.animator.getInstance(), volume);
            }
            break;
            default: {
                final float volume = this.volume;
                PropertyAnimator animator = holder.animator;
                if (!animator.released && animator.active && animator.overrideState == null) {
                    animator.state.currentValue = InterpolatorState.normalize(volume);
                }

                for (final AnimationListener listener : animator.getListeners()) {
                    listener.onValueChanged(animator.getInstance(), volume);
                }
            }
        }
    }
}
