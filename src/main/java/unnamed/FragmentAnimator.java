/*
 * Works out, at most once per instance, which enter or exit animation a pending fragment operation
 * plays, and keeps the outcome. loadAnimation picks the push or pop enter or exit id from the
 * entry's transition spec using popFragment and the entry kind. It then resets the source's next
 * animations and clears the removing-view tag. If the container has no layout transition, it
 * derives an id from the transit style when none was set. The id is loaded as a view Animation or
 * a property Animator and wrapped in an ImageLoader.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elverio.playerpro.R;

/**
 * Resolves and caches the transition animation of a fragment operation.
 */
public final class FragmentAnimator extends ActionDispatcher {

    /**
     * True selects popEnter or popExit from the spec, false selects pushEnter or pushExit; the
     * entry kind then picks enter or exit.
     */
    public boolean popFragment;
    /**
     * Set even when the result is null, so a missing animation is cached and not looked up again.
     */
    public boolean animationResolved;
    public ImageLoader cachedAnimation;

    public FragmentAnimator(PendingEntry entry, FragmentHost host) {
        super(entry, host);
    }

    public final ImageLoader loadAnimation(Context context) {
        if (this.animationResolved) {
            return this.cachedAnimation;
        }
        PendingEntry pending = (PendingEntry) this.entry;
        ErrorSource cont = pending.source;
        // Kind 2 picks the enter resource in both branches below; any other kind picks the exit
        // resource.
        boolean isPop = pending.kind == 2;
        boolean isPopFrag = this.popFragment;
        TransitionSpec spec = cont.transition;
        int transStyle = spec == null ? 0 : spec.transitStyle;
        int resId = 0;
        if (isPopFrag) {
            if (isPop) {
                if (spec != null) {
                    resId = spec.popEnter;
                }
            } else if (spec != null) {
                resId = spec.popExit;
            }
        } else if (isPop) {
            if (spec != null) {
                resId = spec.pushEnter;
            }
        } else if (spec != null) {
            resId = spec.pushExit;
        }
        // Runs after the ids are copied into locals, so this call still uses the values read
        // above.
        cont.setNextAnimations(0, 0, 0, 0);

        View containerView = cont.container;
        ImageLoader result = null;
        if (containerView != null && containerView.getTag(R.id.visible_removing_fragment_view_tag) != null) {
            cont.container.setTag(R.id.visible_removing_fragment_view_tag, (Object) null);
        }

        ViewGroup group = cont.container;
        resolve:
        {
            // A container with a LayoutTransition gets no animation: the block is skipped and null
            // is cached.
            if (group == null || group.getLayoutTransition() == null) {
                // Without an explicit animation, derive one from the transit code
                if (resId == 0 && transStyle != 0) {
                    // Example: style 4097 with isPop true gives fragment_open_enter and otherwise
                    // fragment_open_exit. 8194 gives the close animators and 4099 the fade
                    // animators. 8197 and 4100 read the theme's activity close and open
                    // animations. Any other nonzero style sets -1.
                    if (transStyle != 4097) {
                        if (transStyle != 8194) {
                            if (transStyle != 8197) {
                                if (transStyle != 4099) {
                                    if (transStyle != 4100) {
                                        resId = -1;
                                    } else if (isPop) {
                                        resId = DrawableUtils.resolveResourceId(context, android.R.attr.activityOpenEnterAnimation);
                                    } else {
                                        resId = DrawableUtils.resolveResourceId(context, android.R.attr.activityOpenExitAnimation);
                                    }
                                } else if (isPop) {
                                    resId = R.animator.fragment_fade_enter;
                                } else {
                                    resId = R.animator.fragment_fade_exit;
                                }
                            } else if (isPop) {
                                resId = DrawableUtils.resolveResourceId(context, android.R.attr.activityCloseEnterAnimation);
                            } else {
                                resId = DrawableUtils.resolveResourceId(context, android.R.attr.activityCloseExitAnimation);
                            }
                        } else if (isPop) {
                            resId = R.animator.fragment_close_enter;
                        } else {
                            resId = R.animator.fragment_close_exit;
                        }
                    } else if (isPop) {
                        resId = R.animator.fragment_open_enter;
                    } else {
                        resId = R.animator.fragment_open_exit;
                    }
                }
                if (resId != 0) {
                    // The resource type name decides the first attempt: anim resources are tried
                    // as view Animations, all others go straight to AnimatorInflater.
                    boolean isAnim = "anim".equals(context.getResources().getResourceTypeName(resId));
                    if (isAnim) {
                        try {
                            Animation animation = AnimationUtils.loadAnimation(context, resId);
                            if (animation != null) {
                                result = new ImageLoader(animation);
                            }
                            // Leaves the block even if loadAnimation returned null, so a parsed
                            // anim resource is never retried as an Animator.
                            break resolve;
                        } catch (Resources.NotFoundException e) {
                            // A missing resource is rethrown instead of being retried as an
                            // Animator.
                            throw e;
                        } catch (RuntimeException e) {
                            // fall back to loading it as an animator
                        }
                    }
                    try {
                        Animator animator = AnimatorInflater.loadAnimator(context, resId);
                        if (animator != null) {
                            result = new ImageLoader(animator);
                        }
                    } catch (RuntimeException e) {
                        // An anim resource that already failed both ways is rethrown; a non-anim
                        // resource that fails as an Animator gets one last try as an Animation.
                        if (isAnim) {
                            throw e;
                        }
                        Animation animation = AnimationUtils.loadAnimation(context, resId);
                        if (animation != null) {
                            result = new ImageLoader(animation);
                        }
                    }
                }
            }
        }
        this.cachedAnimation = result;
        this.animationResolved = true;
        return result;
    }
}
