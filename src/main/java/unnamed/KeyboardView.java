/*
 * An on-screen QWERTY keyboard built from plain TextViews placed by absolute margins inside a
 * FrameLayout. The constructor creates the 26 letter keys with DispatchingClickListener and the
 * delete, mode, space and search keys with KeyActionListener kinds 0 to 3. layoutKeys sizes and
 * places every key as percentages of a ScreenDimensions and must run before any background is
 * built, because createKeyBackground reads the dimens field it stores. setNumericMode relabels
 * only the top row, and hideKeyboard puts the letters back when it hides the view.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elverio.playerpro.R;

public final class KeyboardView extends FrameLayout {
	/**
	 * Background type shared by delete, mode and space; letters use 1 and the search key 3.
	 */
	private static final int KEY_FUNCTION = 2;

	public final TextView[] topRow = new TextView[10];

	public final TextView[] middleRow = new TextView[9];

	public final TextView[] bottomRow = new TextView[7];

	public final TextView spaceKey;

	public final TextView deleteKey;

	public final TextView modeKey;

	public final TextView searchKey;

	public SearchKeyboardListener listener;

	/**
	 * Set only by layoutKeys; createKeyBackground reads it, so backgrounds can be built only after
	 * a layout.
	 */
	public ScreenDimensions dimens;

	public boolean numeric;

	/**
	 * The units and size of the last layout; all start at 0, so the first layoutKeys call lays out
	 * unless every new value is also 0.
	 */
	public int lastUnitWidth;

	public int lastUnitHeight;

	public int lastWidth;

	public int lastHeight;

	public KeyboardView(BaseActivity activity) {
		super(activity);
		setClickable(true);
		setFocusable(false);
		setSoundEffectsEnabled(false);
		setClipChildren(false);
		setClipToPadding(false);
		setOnTouchListener(new TouchListener(this, (byte) 0));
		for (int i = 0; i < this.topRow.length; i++) {
			// The loop bound matches the string length, so index i picks the i-th letter.
			TextView key = createKey(String.valueOf("QWERTYUIOP".charAt(i)));
			key.setOnClickListener(new DispatchingClickListener(this, key, (byte) 1));
			this.topRow[i] = key;
		}
		for (int i = 0; i < this.middleRow.length; i++) {
			TextView key = createKey(String.valueOf("ASDFGHJKL".charAt(i)));
			key.setOnClickListener(new DispatchingClickListener(this, key, (byte) 1));
			this.middleRow[i] = key;
		}
		for (int i = 0; i < this.bottomRow.length; i++) {
			TextView key = createKey(String.valueOf("ZXCVBNM".charAt(i)));
			key.setOnClickListener(new DispatchingClickListener(this, key, (byte) 1));
			this.bottomRow[i] = key;
		}
		this.deleteKey = createKey(activity.getString(R.string.key_delete_text));
		this.deleteKey.setOnClickListener(new KeyActionListener(this, (byte) 0));
		this.modeKey = createKey("123");
		this.modeKey.setOnClickListener(new KeyActionListener(this, (byte) 1));
		this.spaceKey = createKey(activity.getString(R.string.space_vietnamese_text));
		this.spaceKey.setOnClickListener(new KeyActionListener(this, (byte) 2));
		this.searchKey = createKey(activity.getString(R.string.key_search_text));
		this.searchKey.setTypeface(Typeface.DEFAULT, 1);
		this.searchKey.setOnClickListener(new KeyActionListener(this, (byte) 3));
	}

	/**
	 * Unit 0 in setTextSize is pixels, and position comes from the margins measured from the
	 * frame's top-left corner.
	 */
	public static void layoutKey(TextView key, int x, int y, int width, int height, int textSize) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		lp.leftMargin = x;
		lp.topMargin = y;
		key.setLayoutParams(lp);
		key.setTextSize(0, textSize);
	}

	/**
	 * Each key's edges are rounded separately from float positions, so widths may differ by a
	 * pixel but gaps never drift: with keyWidth 10.4 and gap 2, key 0 spans 0 to 10 and key 1
	 * spans round(12.4)=12 to round(22.8)=23.
	 */
	public static void layoutRow(TextView[] row, int x, int y, float keyWidth, int gap, int keyHeight,
			int textSize) {
		for (int i = 0; i < row.length; i++) {
			float pos = i * (keyWidth + gap);
			int left = Math.round(pos) + x;
			int right = Math.round(pos + keyWidth) + x;
			layoutKey(row[i], left, y, right - left, keyHeight, textSize);
		}
	}

	public final void layoutKeys(ScreenDimensions dims, int screenW, int screenH) {
		int curUnitW = dims.percentOfWidth(100.0F);
		int curUnitH = dims.percentOfHeight(100.0F);
		// Skip the relayout when neither the screen units nor the size changed
		if (this.lastUnitWidth == curUnitW && this.lastUnitHeight == curUnitH && this.lastWidth == screenW
				&& this.lastHeight == screenH) {
			return;
		}
		lastUnitWidth = curUnitW;
		lastUnitHeight = curUnitH;
		lastWidth = screenW;
		lastHeight = screenH;
		this.dimens = dims;
		// Four rows share the height left after top and bottom padding and three row gaps.
		int pad = dims.percentOfWidth(3.4F);
		int vPad = dims.percentOfHeight(1.0F);
		int gap = dims.percentOfWidth(0.35F);
		int gapY = dims.percentOfHeight(0.75F);
		int availableW = screenW - pad * 2;
		int availableH = screenH - vPad * 2 - gapY * 3;
		int keyH = availableH / 4;
		int keyTextSize = dims.percentOfHeight(2.7F);
		int functionTextSize = dims.percentOfHeight(2.1F);
		// Ten keys and nine gaps fill availableW; with availableW 1000 and gap 5 each key is
		// (1000-45)/10 = 95.5 pixels wide.
		layoutRow(this.topRow, pad, vPad, (availableW - gap * 9.0F) / 10.0F, gap, keyH,
				keyTextSize);
		int dy = keyH + gapY;
		// The middle row starts half a key plus half a gap to the right and the bottom row a whole
		// key plus gap, staggering rows like a physical keyboard; with 95.5 and 5 that is 50 and
		// 101 pixels.
		layoutRow(this.middleRow, pad + Math.round(
				((availableW - gap * 9.0F) / 10.0F + gap) / 2.0F), vPad + dy,
				(availableW - gap * 9.0F) / 10.0F, gap, keyH, keyTextSize);
		layoutRow(this.bottomRow, pad + Math.round(
				(availableW - gap * 9.0F) / 10.0F + gap), vPad + dy * 2,
				(availableW - gap * 9.0F) / 10.0F, gap, keyH, keyTextSize);
		// Delete takes two key widths plus one gap, 196 in the example above, and sits flush with
		// the right padded edge on the bottom row.
		int deleteW = Math.round(((availableW - gap * 9.0F) / 10.0F) * 2.0F + gap);
		TextView deleteKey = this.deleteKey;
	  	layoutKey(deleteKey, pad + availableW - deleteW, vPad + dy * 2, deleteW, keyH, functionTextSize);
	  	int row4Y = vPad + dy * 3;
		// Mode takes 1.5 keys, space 5 keys plus 4 gaps, search 2.5 keys plus a gap; the row is
		// then centered as a group.
		int modeW = Math.round(((availableW - gap * 9.0F) / 10.0F) * 1.5F);
		int spaceW = Math.round(((availableW - gap * 9.0F) / 10.0F) * 5.0F + gap * 4);
		int searchW = Math.round(((availableW - gap * 9.0F) / 10.0F) * 2.5F + gap);
		int row4W = modeW + gap + spaceW + gap + searchW;
		int x = pad + (availableW - row4W) / 2;
		TextView modeKey = this.modeKey;
	  	layoutKey(modeKey, x, row4Y, modeW, keyH, functionTextSize);
	  	x += modeW + gap;
		TextView spaceKey = this.spaceKey;
	  	layoutKey(spaceKey, x, row4Y, spaceW, keyH, functionTextSize);
	  	x += spaceW + gap;
		TextView searchKey = this.searchKey;
	  	layoutKey(searchKey, x, row4Y, searchW, keyH, functionTextSize);
		// Backgrounds are rebuilt on every relayout because their corner radius and stroke depend
		// on the current dims.
		for (TextView key : this.topRow) {
			key.setBackground(createKeyBackground(1));
		}
		for (TextView key : this.middleRow) {
			key.setBackground(createKeyBackground(1));
		}
		for (TextView key : this.bottomRow) {
			key.setBackground(createKeyBackground(1));
		}
		deleteKey.setBackground(createKeyBackground(KEY_FUNCTION));
		modeKey.setBackground(createKeyBackground(KEY_FUNCTION));
		spaceKey.setBackground(createKeyBackground(KEY_FUNCTION));
		searchKey.setBackground(createKeyBackground(3));
		TextView searchBox = searchKey;
		// The icon is sized to a square as tall as the function text.
		Drawable text = getContext().getDrawable(R.drawable.ic_split_search_textbox);
		if (text != null) {
			Drawable drawable = text.mutate();
			drawable.setBounds(0, 0, functionTextSize, functionTextSize);
			int padding = dims.percentOfWidth(0.45F);
			searchBox.setCompoundDrawables(drawable, null, null, null);
			searchBox.setCompoundDrawablePadding(padding);
			int textPadding = (int) Math
					.ceil(searchBox.getPaint().measureText(searchBox.getText().toString()));
			// Center icon and label together inside the search key
			int right = Math.max(dims.percentOfWidth(0.8F),
					(searchW - functionTextSize - padding - textPadding) / 2);
			searchBox.setPadding(right, 0, right, 0);
		}
	}

	public final void hideKeyboard() {
		// 8 is View.GONE; hiding also drops numeric mode so the keyboard reopens on letters.
		if (getVisibility() != 8) {
			setVisibility(View.GONE);
		}
		if (numeric) {
			setNumericMode(false);
		}
	}

	public final boolean isKeyboardVisible() {
		// 0 is View.VISIBLE.
		return getVisibility() == 0;
	}

	public final TextView createKey(String label) {
		TextView key = new TextView(getContext());
		key.setText(label);
		key.setTextColor(-460036);
		// Gravity 17 is Gravity.CENTER.
		key.setGravity(17);
		key.setIncludeFontPadding(false);
		key.setSingleLine(true);
		key.setClickable(true);
		key.setFocusable(false);
		key.setSoundEffectsEnabled(false);
		key.setHapticFeedbackEnabled(false);
		addView(key);
		return key;
	}

	public final StateListDrawable createKeyBackground(int type) {
		// Radius and stroke scale with height; the stroke is kept at least 1 pixel so the border
		// stays visible on small screens.
		int radius = this.dimens.percentOfHeight(1.1111112F);
		int stroke = Math.max(1, this.dimens.percentOfHeight(0.1388889F));
		int[] normal;
		int[] pressed;
		int border;
		int pressedBorder;
		// Type 1 letter keys take the default look, 2 function keys case 1, 3 the search key case 2.
		switch (type - 1) {
			case 1 -> {
				pressedBorder = -10573644;
				normal = new int[] { -14995648, -15457229 };
				pressed = new int[] { -13741976, -14599091 };
				border = getContext().getColor(R.color.settings_border);
			}
			case 2 -> {
				pressedBorder = -6620185;
				normal = new int[] { -15305603, -15574683 };
				pressed = new int[] { -14772574, -15305598 };
				border = -12535603;
			}
			default -> {
				pressedBorder = -10573644;
				normal = new int[] { -14401964, -15061438 };
				pressed = new int[] { -13278855, -14333864 };
				border = getContext().getColor(R.color.settings_control_border);
			}
		}
		StateListDrawable drawable = new StateListDrawable();
		// Pressing shows at once; releasing fades back over 80 ms.
		drawable.setEnterFadeDuration(0);
		drawable.setExitFadeDuration(80);
		GradientDrawable pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				pressed);
		pressedDrawable.setStroke(stroke, pressedBorder);
		pressedDrawable.setCornerRadius(radius);
		// The pressed entry must come before the empty state set, since StateListDrawable takes
		// the first matching entry and the empty set matches every state.
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				normal);
		normalDrawable.setStroke(stroke, border);
		normalDrawable.setCornerRadius(radius);
		drawable.addState(new int[0], normalDrawable);
		return drawable;
	}

	public final void setNumericMode(boolean numeric) {
		// A repeated call with the current mode does nothing; only the top row and the mode key's
		// label change, the other letter rows stay as they are.
		if (this.numeric == numeric) {
			return;
		}
		this.numeric = numeric;
		String layer = numeric ? "1234567890" : "QWERTYUIOP";
		for (int i = 0; i < this.topRow.length; i++) {
			this.topRow[i].setText(String.valueOf(layer.charAt(i)));
		}
		String modeText = numeric ? "ABC" : "123";
		this.modeKey.setText(modeText);
	}
}
