/*
 * Routes calls from several interfaces to whichever object the bridge wraps in mRes, and each
 * method casts mRes to the one type it needs. Keyboard and submit calls drive a SpeakerV3Activity,
 * the idle timer drives a SpeakerV2Activity, and the WebView methods wrap factory objects in
 * proxies. A shared instance from getInstance holds an ArrayBackedList that loadUserMusicFromDir
 * fills and getCachedValue reads. An instance can serve only the methods whose cast matches the
 * object it was built with; any other call fails with ClassCastException.
 */
package unnamed;

import android.os.Handler;
import android.widget.EditText;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV2Activity;
import com.elverio.playerpro.SpeakerV3Activity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public final class AppBridge
        implements
                Iterable,
                SearchKeyboardListener,
                TempStoreFactory,
                IdleTimerListener,
                CancelListener,
                Callback,
                WebViewProviderFactory
{
    /**
     * The shared bridge created by getInstance; its mRes is always the ArrayBackedList used as the
     * user-music cache.
     */
    public static AppBridge instance;
    /**
     * The wrapped object, set once by the constructor or by getInstance; its runtime type decides
     * which methods can be called.
     */
    public Object mRes;

    public AppBridge(Object paramObject)
    {
        mRes = paramObject;
    }

    /**
     * Creates the shared instance on first use with an empty ArrayBackedList and returns that same
     * object on later calls.
     */
    public static AppBridge getInstance()
    {
        AppBridge bridge = instance;
        if(bridge == null)
        {
            bridge = new AppBridge();
            bridge.mRes = new ArrayBackedList(0);
            instance = bridge;
        }
        return bridge;
    }

    @Override
    public void commitText(String paramString)
    {
        SpeakerV3Activity speakerV3Activity = (SpeakerV3Activity)mRes;
        speakerV3Activity.insertTextAtCursor(paramString);
    }

    @Override
    public void backspace()
    {
        SpeakerV3Activity speakerV3Activity = (SpeakerV3Activity)mRes;

        // Nothing happens when there is no active input or when it holds no text.
        EditText mEditText = speakerV3Activity.getActiveInput();
        if((mEditText == null) || (mEditText.length() == 0))
            return;
        // Focus is requested before the selection is read, so the deletion happens in the field
        // the user sees as active.
        if(!mEditText.hasFocus())
            mEditText.requestFocus();
        int selectionEnd = mEditText.getSelectionEnd();
        int selectionStart = mEditText.getSelectionStart();
        // A negative start or end means there is no cursor, so the last character goes: "abc"
        // becomes "ab".
        if((selectionStart < 0) || (selectionEnd < 0))
        {
            mEditText.getText().delete(mEditText.length() - 1, mEditText.length());
            return;
        }
        // A range selection is removed whole, whatever its direction: start 5 and end 2 deletes
        // characters 2 to 5. With a caret at position 0 nothing is deleted.
        if(selectionStart != selectionEnd)
            mEditText.getText().delete(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
        else if(selectionEnd > 0)
            mEditText.getText().delete(selectionEnd - 1, selectionEnd);
    }

    @Override
    public void submit()
    {
        onSubmitAction();
    }

    @Override
    public TempFileFactory create()
    {
        // The temp folder ".split_media_upload_tmp" under the storage root is created if needed
        // before the factory receives it.
        File mFile = new File(new File(((MediaFileHelper)mRes).getStorageRoot()), ".split_media_upload_tmp");
        MediaFileHelper.ensureDir(mFile);
        return new TempFileFactory(mFile);
    }

    @Override
    public String[] getFeatureNames()
    {
        return ((WebViewProviderFactoryBoundaryInterface)mRes).getSupportedFeatures();
    }

    @Override
    public void insertSpace()
    {
        SpeakerV3Activity speakerV3Activity = (SpeakerV3Activity)mRes;
        speakerV3Activity.insertTextAtCursor(" ");
    }

    @Override
    public void resetIdleTimer(boolean paramBoolean)
    {
        // Message 33 is always cancelled, and it is rescheduled one minute (60000 ms) later unless
        // paramBoolean is true, so repeated calls keep pushing it back.
        SpeakerV2Activity speakerV2Activity = (SpeakerV2Activity)mRes;
        speakerV2Activity.resetIdleTimer();
        speakerV2Activity.handler.removeMessages(33);
        if(!paramBoolean)
        {
            Handler handler = speakerV2Activity.handler;
            handler.sendMessageDelayed(handler.obtainMessage(33), 60000L);
        }
        // The search runs only once activityReady is set, which happens at the end of the first
        // call, and only while the YouTube box has text. The keyboard of the current tab's input
        // is hidden first: tab 0 is searchInput, tab 1 youTubeSearchInput, tab 2
        // soundCloudSearchInput, and any other tab hides none.
        if((speakerV2Activity.activityReady) && (speakerV2Activity.youTubeSearchInput.getText().length() > 0))
        {
            speakerV2Activity.karaokeSwitch.setEnabled(false);
            switch(speakerV2Activity.currentTab)
            {
                default:
                    break;
                case 0:
                    speakerV2Activity.hideKeyboard(speakerV2Activity.searchInput);
                    break;
                case 1:
                    speakerV2Activity.hideKeyboard(speakerV2Activity.youTubeSearchInput);
                    break;
                case 2:
                    speakerV2Activity.hideKeyboard(speakerV2Activity.soundCloudSearchInput);
                    break;
            }
            speakerV2Activity.searchYouTube();
        }
        speakerV2Activity.activityReady = true;
    }

    public void onSubmitAction()
    {
        SpeakerV3Activity speakerV3Activity = (SpeakerV3Activity)mRes;
        // The input and panels are hidden first; tabMode 0 then searches karaoke, 1 YouTube and 2
        // SoundCloud, and any other value only hides.
        speakerV3Activity.hideInputAndPanels(speakerV3Activity.getActiveInput());
        switch(speakerV3Activity.tabMode)
        {
            default:
                break;
            case 0:
                speakerV3Activity.searchKaraoke();
                break;
            case 1:
                speakerV3Activity.searchYouTube();
                break;
            case 2:
                speakerV3Activity.searchSoundCloud();
                break;
        }
    }

    @Override
    public StaticsBoundaryInterface getStatics()
    {
        Object staticsBoundaryInterface = ((WebViewProviderFactoryBoundaryInterface)mRes).getStatics();
        // The returned object is cast to InvocationHandler and wrapped in a proxy that implements
        // StaticsBoundaryInterface.
        return ((StaticsBoundaryInterface)ViewUtils.createProxy(StaticsBoundaryInterface.class, (InvocationHandler) staticsBoundaryInterface));
    }

    @Override
    public WebViewProviderBoundaryInterface createProvider(PlayerWebView paramWebView)
    {
        // Same wrapping as getStatics, applied to the provider created for the given web view.
        Object webViewProviderBoundaryInterface = ((WebViewProviderFactoryBoundaryInterface)mRes).createWebView(paramWebView);
        return (WebViewProviderBoundaryInterface)(ViewUtils.createProxy(WebViewProviderBoundaryInterface.class, (InvocationHandler) webViewProviderBoundaryInterface));
    }

    @Override
    public Iterator iterator()
    {
        ViewSequenceFactory source = (ViewSequenceFactory)mRes;
        ViewSequenceIterator _next2 = new ViewSequenceIterator();
        // The iterator itself is passed twice to the factory, and the returned walk is stored
        // back into it before use.
        _next2.nextStep = source.create(_next2, _next2);
        return _next2;
    }

    /**
     * Returns the stored file path for a key such as "user_music_0", or null when user music is
     * disabled or the key is absent.
     */
    public String getCachedValue(String paramString)
    {
        ArrayBackedList userMusicTrackTitleCache = (ArrayBackedList)mRes;
        if(!ElveRioPlayerApplication.userMusicDisabled)
            if(userMusicTrackTitleCache.containsKey(paramString))
                return (String)userMusicTrackTitleCache.get(paramString);
        return null;
    }

    // Maps "user_music_<n>" keys to the files of the given folder, at most 1000 of them
    public void loadUserMusicFromDir(String paramString)
    {
        ArrayBackedList userMusicTrackTitleCache = (ArrayBackedList)mRes;
        // The cache is cleared before any check, so a disabled flag, a missing folder or a failed
        // listing leaves it empty rather than holding an older folder's entries.
        userMusicTrackTitleCache.clear();
        if(ElveRioPlayerApplication.userMusicDisabled)
            return;
        File mFile = new File(paramString);
        if(!mFile.exists())
            return;
        String[] allMusicFiles = null;
        try
        {
            // An exception from the listing is printed and treated the same as an empty folder.
            allMusicFiles = mFile.list(new ExtensionFilter((byte) 28));
        } catch(Exception exception) {
            exception.printStackTrace();
            allMusicFiles = null;
        }
        if((allMusicFiles == null) || (allMusicFiles.length <= 0))
            return;
        int i = 0;
        StringBuilder stringBuilder = new StringBuilder();
        while(i < allMusicFiles.length)
        {
            if(i >= 1000)
                break;
            String songId = allMusicFiles[i];
            StringBuilder finalProfile = new StringBuilder("user_music_");
            finalProfile.append(String.valueOf(i));
            String mFinalProfile = finalProfile.toString();
            stringBuilder.append(mFinalProfile);
            // Each entry line reads key, "[Music] " and the name, then the heart label and "-2",
            // separated by semicolons. File "a.mp3" at index 0 gives "user_music_0;[Music] a.mp3;♥
            // (High quality);;-2".
            StringBuilder userMusicTrackTitle = new StringBuilder(";[Music] ");
            userMusicTrackTitle.append(songId);
            userMusicTrackTitle.append(";\u2665 (High quality)");
            userMusicTrackTitle.append(";;-2");
            userMusicTrackTitle.append('\n');
            stringBuilder.append(userMusicTrackTitle.toString());
            // The key maps to the folder and file name joined by "/", for example "/music/a.mp3".
            userMusicTrackTitleCache.put(mFinalProfile, paramString + "/" + songId);
            ++i;
        }
        i = stringBuilder.length();
        // Drops the final newline if the built text ends with one.
        if((i <= 0) || (stringBuilder.charAt(i - 1) != '\n'))
            return;
        int l = stringBuilder.length() - 1;
        stringBuilder.setLength(l);
    }

    public void cancelPending()
    {
        ((FlowSubscription)mRes).cancel();
    }

    @Override
    public void onFailure(Call call, IOException iOException)
    {
        ((UiEventDispatcher)mRes).dispatchToUi(false);
    }

    @Override
    public void onResponse(Call paramCall, Response response)
    {
        // Try-with-resources closes the response once the UI has been told whether the status was
        // successful (2xx).
        try (Response closeable = response)
        {
            ((UiEventDispatcher)mRes).dispatchToUi(response.isSuccessful());
        }
    }

    /**
     * Leaves mRes null; getInstance fills it before sharing the instance.
     */
    public AppBridge()
    {
    }
}
