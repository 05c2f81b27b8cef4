// Stand-in for AndroidX leanback SearchBar: a search field with a speech button, its keyboard and its sounds.
package androidx.leanback.widget;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SearchBar extends RelativeLayout {
    public final SearchEditText mSearchTextEditor;
    /** mSpeechOrbView. */
    public final ImageView b;
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final InputMethodManager mInputMethodManager;
    /** Start listening once focus arrives. */
    public boolean mAutoStartRecognition;
    public boolean mRecognizing;
    public final SoundPool mSoundPool;
    public final SparseIntArray mSoundMap = new SparseIntArray();
    private String mSearchQuery = "";

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mSoundPool = new SoundPool.Builder().setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
        b = new ImageView(context);
        b.setId(View.generateViewId());
        b.setFocusable(true);
        b.setImageResource(android.R.drawable.ic_btn_speak_now);
        LayoutParams orbParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        orbParams.addRule(ALIGN_PARENT_START);
        orbParams.addRule(CENTER_VERTICAL);
        addView(b, orbParams);
        mSearchTextEditor = new SearchEditText(context);
        mSearchTextEditor.setSingleLine(true);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(END_OF, b.getId());
        textParams.addRule(CENTER_VERTICAL);
        addView(mSearchTextEditor, textParams);
    }

    public void setSearchQuery(String query) {
        mSearchTextEditor.setText(query);
        setSearchQueryInternal(query);
    }

    public void setSearchQueryInternal(String query) {
        // Stores the query without telling anyone; leanback reports a changed query to its search
        // bar listener.
        mSearchQuery = query == null ? "" : query;
    }

    public String getSearchQuery() {
        return mSearchQuery;
    }

    public void startRecognition() {
        // Only flips state and the orb; leanback also starts listening through its speech
        // recognizer.
        mRecognizing = true;
        b.setSelected(true);
        mSearchTextEditor.setHint(null);
    }

    public void stopRecognition() {
        // Leanback also stops and cancels its recognizer here.
        mRecognizing = false;
        b.setSelected(false);
    }

    /** The field shows whether it or the speech button has focus. */
    public void updateUi(boolean hasFocus) {
        mSearchTextEditor.setActivated(hasFocus && !b.isFocused());
        b.setActivated(b.isFocused());
    }
}
