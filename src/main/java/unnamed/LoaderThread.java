/*
 * Background worker for the loading screen: the byte given to the constructor picks one of four
 * startup jobs, and each job reports back to the activity through a lock-and-condition pair or a
 * CountDownLatch. Type 0 refreshes the catalog's slides, 1 obtains the translation service
 * instance, 2 applies remote settings and loads resources, and any other value resolves the
 * country code. Every signal and countdown sits in a finally block, so the waiting side is
 * released even when the job throws. Exceptions are printed and never propagated out of run().
 */
package unnamed;

import com.elverio.YoutubeDL.InnerTube;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.LoadingActivity;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class LoaderThread extends Thread {
    public final byte taskType;
    public final LoadingActivity activity;
    
    public LoaderThread(final LoadingActivity activity, final byte b) {
        super();
        this.taskType = b;
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        switch(taskType) {
            case 0:
                final LoadingActivity lockLoadingActivity = this.activity;
                final Condition slidesCondition = lockLoadingActivity.tertiaryCondition;
                final ReentrantLock slidesLock = lockLoadingActivity.tertiaryLock;
                try {
					SoundCloudCatalog.getDefault().refreshSlides();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// signal() must be called while holding the lock the condition belongs to, or
					// it throws IllegalMonitorStateException. It wakes at most one waiting thread.
					slidesLock.lock();
					try {
						slidesCondition.signal();
					} finally {
						slidesLock.unlock();
					}
				}
				break;
            // Same pattern as type 0, but it uses the secondary lock and condition. Only the call
            // that obtains the instance is guarded.
            case 1:
                final LoadingActivity observerActivity = this.activity;
                final Condition observerCondition = observerActivity.secondaryCondition;
                final ReentrantLock observerLock = observerActivity.secondaryLock;
                try {
                	TranslationService.getInstance();
                } catch (Exception e) {
                	e.printStackTrace();
                } finally {
                	observerLock.lock();
                	try {
                		observerCondition.signal();
                	} finally {
                		observerLock.unlock();
                	}
                }
                break;
            case 2:
            	final LoadingActivity latchActivity = this.activity;
                final CountDownLatch readyLatch = latchActivity.readyLatch;
                final CountDownLatch dataLatch = latchActivity.dataLatch;
                try {
                    // readyLatch is counted down as soon as remote settings have been applied,
                    // even if applying them fails. This lets its waiter continue before the rest
                    // of this job; dataLatch is counted down only at the very end.
                    try {
                        try {
                            RemoteConfig.applyAllSettings();
                        } finally {
                            readyLatch.countDown();
                        }
                        BaseComponent.initialize();
                    } finally {
                        // Resources are loaded and switch task 11 is posted to the UI thread even
                        // if BaseComponent.initialize throws. In that case the exception then
                        // skips everything below and lands in the outer catch.
                        try {
                            activity.loadResources();
                        } finally {
                            activity.runOnUiThread(new SwitchRunnable(this, (byte)11));
                        }
                    }
                    // Reached only when settings, initialization and resource loading all finished
                    // without throwing.
                    ViewUtils.reportAppConfig();
                    InnerTube.getInstance().checkDynamicPluginUpdateInLoadingActivity();
                    YtcIndexManager.instance.ensureLoaded();
                  
                    if (activity.messageHandler != null) {
                        // Message 14 is sent twice: once now and again after 1500 ms.
                        activity.messageHandler.obtainMessage(14).sendToTarget();
                        activity.messageHandler.sendMessageDelayed(activity.messageHandler.obtainMessage(14), 1500L);
                    }
                    // A positive expiry count takes priority over the custom notice. For example,
                    // with expireDays 3 the string's {0} becomes "3" and {1} becomes "#" followed
                    // by the encoded stored active code.
                    if (ElveRioPlayerApplication.expireDays > 0) {
                        ElveRioPlayerApplication.noticeMessage = activity
                                .getString(R.string.near_to_expire_msg).
                                replace("{0}", String.valueOf(ElveRioPlayerApplication.expireDays));
                        final int activeCode = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_active_code");
                        ElveRioPlayerApplication.noticeMessage = ElveRioPlayerApplication.noticeMessage.replace("{1}", "#".concat(AppUtils.toBase36Code(activeCode)));
                    }
                    else if (ElveRioPlayerApplication.customNoticeEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.customNotice)) {
                        ElveRioPlayerApplication.noticeMessage = ElveRioPlayerApplication.customNotice;
                    }
                    if (ElveRioPlayerApplication.ivModeEnabled) {
                        if (AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_iv_mode") == 1) {
                            System.setProperty(AppUtils.decryptXor("", JNI.getInstance().ff34()), "true");
                        }
                        else {
                            System.setProperty(AppUtils.decryptXor("", JNI.getInstance().ff34()), "true");
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    // Counted down on every path through this job, so a thread waiting on
                    // dataLatch is released whether or not the work succeeded.
                    dataLatch.countDown();
                }
                return;
            default:
                final LoadingActivity countryActivity = this.activity;
                final Condition countryCondition = countryActivity.lockCondition;
                final ReentrantLock countryLock = countryActivity.lock;
                try {
                    // The cached code is kept only when fastLoading is on and the cached value is
                    // non-empty. Otherwise it is fetched remotely, and the fetched value replaces
                    // the in-memory code even if it is empty. Only a non-empty result is written
                    // back to preferences.
                    ElveRioPlayerApplication.countryCode = AppUtils.getStringPref(ElveRioPlayerApplication.appContext, "key_country_code");
                    if (!activity.fastLoading || AppUtils.isNullOrEmpty(ElveRioPlayerApplication.countryCode)) {
                    	final String fetchedCode = RemoteConfig.fetchCountryCode();
                        ElveRioPlayerApplication.countryCode = fetchedCode;
                        if (!AppUtils.isNullOrEmpty(fetchedCode)) {
                            AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_country_code", ElveRioPlayerApplication.countryCode);
                        }
                    }
                } catch (Exception e) {
					e.printStackTrace();
				} finally {
                    // Signalled in finally so the thread waiting for the country code wakes even
                    // if the preference read or the fetch failed.
                    countryLock.lock();
                    try {
                        countryCondition.signal();
                    } finally {
                        countryLock.unlock();
                    }
                }
                break;
        }
    }
}
