/*
 * Text watcher for SpeakerV2Activity's search input, in which only onTextChanged does any work. In
 * mode 0, non-empty text starts a SpeakerLoadTask on a new thread. Text that becomes empty
 * restores the default candidates for keyboard type 0 and hides the suggestions for other types.
 * Any other mode only resets the idle timer, and only for keyboard type 1.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.elverio.playerpro.SpeakerV2Activity;

import java.util.ArrayList;

public final class SpeakerTextWatcher implements TextWatcher {
    public final byte mode;
    public final SpeakerV2Activity activity;

    public SpeakerTextWatcher(final SpeakerV2Activity activity, final byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void afterTextChangedMode0(final Editable editable) {
    }

    private void afterTextChangedMode1(final Editable editable) {
    }

    private void beforeTextChangedMode0(final int n, final int n2, final int n3, final CharSequence charSequence) {
    }

    private void beforeTextChangedMode1(final int n, final int n2, final int n3, final CharSequence charSequence) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        final SpeakerV2Activity activity = this.activity;
        switch (this.mode) {
            case 0: {
                if (activity.keyboardType == 0) {
                    if (activity.youTubeSearchInput.getText().length() > 0) {
                        // When textWatchEnabled is false, this change is skipped and the flag is
                        // set, so exactly one change is ignored while it is off.
                        if (activity.textWatchEnabled) {
                            // A pending search or an active composition suppresses the lookup for
                            // this change; the pending flag is then cleared so the next change
                            // searches.
                            if (!activity.youTubeSearchPending && !activity.composing) {
                                final String query = activity.youTubeSearchInput.getText().toString();
                                // Each qualifying change starts its own thread; earlier threads
                                // are not cancelled here.
                                new Thread(new SpeakerLoadTask(this, query, (byte)0)).start();
                            }
                            activity.youTubeSearchPending = false;
                        }
                        else {
                            activity.textWatchEnabled = true;
                        }
                    }
                    else if (!activity.composing) {
                        // Empty input resets the candidate list to TranslationService's items and
                        // scrolls to the first one, unless a composition is in progress.
                        activity.candidateAdapter.items = (ArrayList)TranslationService.getInstance().items;
                        activity.candidateAdapter.notifyDataSetChanged();
                        activity.chineseLayoutManager.scrollToPosition(0);
                    }
                }
                else {
                    // For the other keyboard types composition is not checked, and the load task
                    // runs in mode 1.
                    activity.resetIdleTimer();
                    if (activity.youTubeSearchInput.getText().length() > 0) {
                        if (activity.textWatchEnabled) {
                            if (!activity.youTubeSearchPending) {
                                final String query = activity.youTubeSearchInput.getText().toString();
                                new Thread(new SpeakerLoadTask(this, query, (byte)1)).start();
                            }
                            activity.youTubeSearchPending = false;
                        }
                        else {
                            activity.textWatchEnabled = true;
                        }
                    }
                    else {
                        activity.suggestionList.setVisibility(View.GONE);
                    }
                }
                break;
            }
            default: {
                if (activity.keyboardType == 1) {
                    activity.resetIdleTimer();
                }
                break;
            }
        }
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
    }
}
