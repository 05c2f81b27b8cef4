/*
 * run picks a branch by kind and casts target to the wrapper that kind's caller passed, to reach
 * the cache or activity inside. Kind 1 blocks for as long as its socket accepts. Kind 5 reloads
 * the split screen's file list and then calls playAds. The suggestion branches read a list the
 * activity already holds and either show it scrolled to its top or hide the list. Any kind other
 * than 1, 5, 6, 11 or 12 runs the default branch, which serves the portrait screen.
 */
package unnamed;

import android.view.View;

import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * One job per kind: 1 is the thumbnail server's accept loop (ConnectionCache), 5 reloads the split
 * screen after its media server changed the files, 6, 11, 12 and 15 show the candidates that a
 * translation left on a touch screen.
 */
public final class RefreshTask implements Runnable {
    public final Object target;
    public final byte kind;

    public RefreshTask(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // The cache holds the listening server socket in target and the thread pool in
                // container.
                ConnectionCache cache = (ConnectionCache) target;
                try {
                    // Each client is served on the pool; the loop ends when the socket is closed.
                    while (true) {
                        ((ThreadPoolExecutor) cache.container).execute(new ThumbnailHttpHandler(((ServerSocket) cache.target).accept()));
                    }
                } catch (IOException e) {
                    // accept throws an IOException once the socket is closed or fails, and that
                    // ends the job.
                    return;
                }
            }
            case 5: {
                TouchScreenSplitPortraitActivity host = ((ActivityRef) target).host;
                host.reloadFileList();
                host.playAds();
                return;
            }
            case 6: {
                TouchScreenSplitPortraitActivity a = (TouchScreenSplitPortraitActivity) ((ActivityWrapper) ((DispatchTask) target).payload).activity;
                ArrayList items = a.playlistSuggestions;
                // With no results the suggestion list is hidden, not emptied.
                if (items != null && items.size() > 0) {
                    a.suggestionAdapter.setItems(items);
                    a.suggestionList.setVisibility(View.VISIBLE);
                    // Each time the suggestions are shown, the list starts again at its first row.
                    a.suggestionList.setSelection(0);
                } else {
                    a.suggestionList.setVisibility(View.GONE);
                }
                return;
            }
            case 11: {
                TouchScreenV2Activity a = ((ActivityStateRunnable) target).activityRef;
                ArrayList items = a.translation;
                // An empty or null result leaves the shown list as it is.
                if (items != null && items.size() > 0) {
                    // The adapter takes the activity's list object itself, not a copy, and the
                    // list then scrolls to its first item.
                    a.chineseAdapter.items = items;
                    a.chineseAdapter.notifyDataSetChanged();
                    a.chineseLayoutManager.scrollToPosition(0);
                }
                return;
            }
            case 12: {
                TouchScreenV2Activity a = ((ActivityStateRunnable) target).activityRef;
                ArrayList items = a.translation;
                if (items != null && items.size() > 0) {
                    // Same source list as kind 11, but it goes to the queue adapter, and the
                    // history list is hidden when there is nothing to show.
                    a.queueAdapter.items = items;
                    a.queueAdapter.notifyDataSetChanged();
                    a.historyList.setVisibility(View.VISIBLE);
                    a.historyList.setSelection(0);
                } else {
                    a.historyList.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                TouchScreenV2PortraitActivity a = (TouchScreenV2PortraitActivity) ((ActivityWrapper) ((DispatchTask) target).payload).activity;
                // No list is handed to the adapter here: the branch checks the adapter's own items
                // and only redraws them.
                ArrayList items = a.primaryAdapter.items;
                if (items != null && items.size() > 0) {
                    a.primaryAdapter.notifyDataSetChanged();
                    a.listSuggestions.setVisibility(View.VISIBLE);
                    a.listSuggestions.setSelection(0);
                } else {
                    a.listSuggestions.setVisibility(View.GONE);
                }
            }
        }
    }
}
