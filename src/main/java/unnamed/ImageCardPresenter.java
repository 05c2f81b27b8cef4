/*
 * Builds and binds leanback media cards for song ids. onCreateViewHolder assembles a card view in
 * code. onBindViewHolder fills the title, content text, thumbnail and a badge that reflects where
 * the id sits in the playlist. onUnbindViewHolder clears the badge, cancels the thumbnail load and
 * drops the image. Detaching a card from the window cancels its running animations so a recycled
 * card does not keep transient state.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class ImageCardPresenter implements Releasable {

	public ImageCardPresenter() {
	}

	/**
	 * Called when a card leaves the window; stops animations that would otherwise keep the card's
	 * views in transient state.
	 */
	public void onViewDetachedFromWindow(AnimationProperty animationBehavior) {
		cancelTransientAnimations(animationBehavior.view);
	}

	@Override
	public final void releaseResources() {
	}

	// Cancels running animations on views with transient state, recursing into children.
	public static void cancelTransientAnimations(View view) {
		if (view != null) {
			if (view.hasTransientState()) {
				final ViewPropertyAnimator animator = view.animate();
				animator.cancel();
				if (view instanceof ViewGroup) {
					final ViewGroup group = (ViewGroup) view;
					final int count = group.getChildCount();
					// The loop stops once the parent no longer reports transient state, since a
					// ViewGroup's flag includes its children's; children after that point are not
					// visited.
					for (int i = 0; view.hasTransientState() && i < count; i++) {
						final View child = group.getChildAt(i);
						cancelTransientAnimations(child);
					}
				}
			}
		}
	}

	public void onBindViewHolder(AnimationProperty animationBehavior, Object obj) {
		// obj must be an Integer song id: another type throws ClassCastException, and null throws
		// NullPointerException on unboxing.
		int objectId = (Integer) obj;
		final MediaCardView cardView = (MediaCardView) animationBehavior.view;
		// The title string is upper-cased and the content string is word-capitalized before they
		// are shown.
		cardView.setTitleText(JNI.getInstance().ff69(objectId).toUpperCase());
		cardView.setContentText((EvoHomeClient.capitalizeWords(JNI.getInstance().ff70(objectId))));
		ThumbnailLoader.loadSongThumbnail(cardView.getMainImageView(), objectId, ElveRioPlayerApplication.thumbnailConfig, true);
		// The image is made visible here because onCreateViewHolder starts it as INVISIBLE.
		cardView.getMainImageView().setVisibility(View.VISIBLE);

		// Badge: play icon for the first entry, next icon for the second one, check icon otherwise.
		if (PlaylistManager.getInstance().containsId(objectId)) {
			// The first playlist entry gets the play icon, and the method returns early.
			if (objectId == PlaylistManager.getInstance().first().id) {
				cardView.setBadgeImage(ElveRioPlayerApplication.playIcon);
				return;
			}
			// The playlist is copied into an ArrayList so it can be indexed; a one-entry playlist
			// skips the search, since its only entry is the first.
			if (((LinkedList) PlaylistManager.getInstance().items).size() > 1) {
				ArrayList list = new ArrayList<>((LinkedList) PlaylistManager.getInstance().items);
				int position = -1;
				for (int i = 0; i < list.size(); i++) {
					if (((SongItem) list.get(i)).id == objectId) {
						position = i;
						break;
					}
				}
				// Position 1, the entry right after the first, gets the next icon: with playlist
				// ids [7, 9, 4], id 9 shows next and id 4 shows check.
				if (position == 1) {
					cardView.setBadgeImage(ElveRioPlayerApplication.nextIcon);
					return;
				}
			}
			// Reached for any queued id beyond position 1, and also when the id is not found in
			// the copy.
			cardView.setBadgeImage(ElveRioPlayerApplication.checkIcon);
		} else {
			// Clearing the badge keeps a recycled card from showing a badge left over from a
			// previous id.
			cardView.setBadgeImage(null);
		}
	}

	public AnimationProperty onCreateViewHolder(ViewGroup parent) {
		// The static highlight colors are reset from application fields each time a card is
		// created.
		TitleHighlighter.normalColor = ElveRioPlayerApplication.leanbackCardBgColor;
		TitleHighlighter.selectedColor = ElveRioPlayerApplication.cardSelectedBgColor;

		final Context context = parent.getContext();
		final SelectableView cardView = new SelectableView(context);
		final BitmapSafeImageView imageView = new BitmapSafeImageView(context);
		cardView.mainImage = imageView;
		imageView.setId(R.id.main_image);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		CustomLayoutParams imageViewLayoutParams = new CustomLayoutParams(-2);
		imageViewLayoutParams.gravity = Gravity.NO_GRAVITY;
		cardView.addView(imageView, imageViewLayoutParams);
		// Starts INVISIBLE, so it keeps its layout space until onBindViewHolder shows it.
		imageView.setVisibility(View.INVISIBLE);
		FrameLayout infoField = new FrameLayout(context);
		infoField.setId(R.id.info_field);
		final CustomLayoutParams params2 = new CustomLayoutParams(-1);
		params2.gravity = Gravity.CENTER_HORIZONTAL;
		cardView.addView(infoField, params2);
		cardView.infoArea = infoField;
		final LinearLayout textItems = new LinearLayout(context);
		textItems.setOrientation(LinearLayout.VERTICAL);
		final FrameLayout.LayoutParams textItemsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		infoField.addView(textItems, textItemsParams);
		final TextView titleTextView = new TextView(context);
		titleTextView.setId(R.id.title_text);
		titleTextView.setIncludeFontPadding(false);
		titleTextView.setMaxLines(1);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
		cardView.titleView = titleTextView;
		titleTextView.setEllipsize(TextUtils.TruncateAt.END);
		final LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textItems.addView(titleTextView, titleViewParams);
		final TextView contentTextView = new TextView(context);
		contentTextView.setId(R.id.content_text);
		contentTextView.setIncludeFontPadding(false);
		contentTextView.setMaxLines(1);
		contentTextView.setTextColor(Color.WHITE);
		contentTextView.setTypeface(contentTextView.getTypeface(), Typeface.BOLD);
		cardView.contentView = contentTextView;
		final LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textItems.addView(contentTextView, contentViewParams);
		final ImageView badgeImageView = new ImageView(context);
		cardView.badgeImageView = badgeImageView;
		badgeImageView.setId(R.id.extra_badge);
		badgeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		badgeImageView.setVisibility(View.GONE);
		// The badge has zero width and height, starts GONE and sits at the bottom end of the info
		// field.
		final FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(0, 0, Gravity.END | Gravity.BOTTOM);
		infoField.addView(badgeImageView, params4);

		// Reads the info area background from the card style attribute; recycle in finally
		// releases the TypedArray even if reading fails.
		TypedArray a = context.obtainStyledAttributes(null, KaraokeStyleable.imageCardViewAttrs, R.attr.imageCardViewStyle, 0);
		try {
			cardView.setInfoAreaBackground(a.getDrawable(0));
		} finally {
			a.recycle();
		}
		cardView.setFocusable(true);
		cardView.setFocusableInTouchMode(true);
		// The text views are looked up again by id so the application typefaces can replace the
		// bold typefaces applied earlier.
		TextView mTextView = (TextView) cardView.findViewById(R.id.title_text);
		TextView mContentTextView = (TextView) cardView.findViewById(R.id.content_text);
		mTextView.setTypeface(ElveRioPlayerApplication.regularTypeface);
		mContentTextView.setTypeface(ElveRioPlayerApplication.mediumTypeface);
		// MARQUEE with horizontal scrolling lets a long title scroll, replacing the END ellipsize
		// set earlier.
		mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mTextView.setHorizontallyScrolling(true);
		// Starts the new card in the non-highlighted state.
		TitleHighlighter.applyHighlight(cardView, false);
		return new AnimationProperty(cardView);
	}

	public void onUnbindViewHolder(AnimationProperty animationBehavior) {
		final MediaCardView card = (MediaCardView) animationBehavior.view;
		card.setBadgeImage(null);
		final ImageView imageView = card.getMainImageView();
		// The pending thumbnail request is cancelled before the image is cleared, so a late result
		// does not land on a recycled card.
		ThumbnailLoader.cancelRequest(imageView);
		card.setMainImage(null);
	}

	public void onViewAttachedToWindow(AnimationProperty holder) {
	}
}
