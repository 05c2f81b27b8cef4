/*
 * Builds the remote support screen in code and ties a remote support session to the activity's
 * lifecycle. The screen shows a QR frame, a support code, an address and a status pill. onResume
 * sets the application-wide supportActive flag, asks KaraBoxService for remote support with this
 * activity, and starts pollTask on the main-thread handler. onPause and the back key clear that
 * flag, disconnect any open session and cancel the in-flight HTTP call held in pendingCall.
 * onDestroy then drops all handler work and hands the OkHttp client to one last job on the single
 * background executor before shutting it down.
 */
package com.elverio.playerpro;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import unnamed.ClickAction2;
import unnamed.TaskRunnable3;
import unnamed.ImageButtonView;
import unnamed.ScaledActivity;
import unnamed.SupportSessionClient;
import unnamed.SwitchRunnable;
import unnamed.ViewUtils;

public class RemoteSupportActivity extends unnamed.ScaledActivity {
    public static final int DEFAULT_STATUS_CODE = 0;
    /**
     * Main-looper handler that schedules pollTask; onDestroy removes every callback and message
     * queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single worker thread, so submitted jobs run one at a time in submission order; onDestroy
     * queues its last job here just before shutdown.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Connect and read are each capped at 8 s, and callTimeout bounds the whole call at 10 s. A
     * slow connect followed by a slow read therefore fails at 10 s instead of running up to 16 s.
     */
    public final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .callTimeout(10, TimeUnit.SECONDS)
            .build();
    public ImageView qrImage;
    public TextView codeView;
    public TextView addressView;
    public TextView statusView;
    public View qrHintView;
    public View qrLoadingView;
    public View statusDotView;
    /**
     * True between onResume and onPause; onPause clears it before tearing down polling and the
     * pending call.
     */
    public boolean resumed;
    /**
     * Volatile because it can be written off the main thread. Every reader copies it into a local
     * before testing it, so a concurrent write between the null check and cancel() cannot cause a
     * null dereference.
     */
    public volatile Call pendingCall;
    /**
     * Deadline on the SystemClock.elapsedRealtime clock, set by showQrUnavailable to ten seconds
     * after the hint appears.
     */
    public long qrHideDeadline;
    /**
     * Starts empty and is reset to empty by onPause only when a pending call had to be cancelled.
     */
    public String currentCode = "";

    /**
     * Posted to mainHandler by onResume and removed by onPause; the removal in onDestroy covers it
     * as well.
     */
    public final TaskRunnable3 pollTask = new TaskRunnable3(this, (byte) 17);

    /**
     * The back key ends the session the same way onPause does: it clears the flag, then
     * disconnects any session. It finishes the activity directly instead of calling the
     * superclass.
     */
    @Override
    public final void onBackPressed() {
        // The flag is written under the lock on ElveRioPlayerApplication.class, so the change is
        // ordered with any other code that synchronizes on the same class.
        synchronized (ElveRioPlayerApplication.class) {
            ElveRioPlayerApplication.supportActive = false;
        }
        // Reads the static session once into a local, so the null check and the disconnect call
        // act on the same object.
        SupportSessionClient remoteSupport = KaraBoxService.supportSessionDialog;
        if (remoteSupport != null) {
            remoteSupport.disconnect();
        }
        finish();
    }

    /**
     * Builds the whole view tree programmatically, attaches it, and then looks up the views it
     * needs by the IDs it assigned along the way.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullscreen and keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Every view below is created with this themed wrapper instead of the activity, so each
        // takes its default styling from that theme.
        ContextThemeWrapper ctx = ViewUtils.createSettingsThemeWrapper(this);
        LinearLayout root = new LinearLayout(ctx);
        root.setPadding(0, 0, 0, 0);
        root.setBackgroundResource(com.elverio.playerpro.R.drawable.bg_support_screen);
        root.setOrientation(LinearLayout.VERTICAL);
        // The first call sets top and bottom padding to 26 dp and 20 dp. The relative call after
        // it sets start and end to 40 dp while keeping those top and bottom values.
        root.setPadding(root.getPaddingLeft(), unnamed.ViewUtils.themedDpToPx(ctx, 26.0f), root.getPaddingRight(), unnamed.ViewUtils.themedDpToPx(ctx, 20.0f));
        root.setPaddingRelative(unnamed.ViewUtils.themedDpToPx(ctx, 40.0f), root.getPaddingTop(), unnamed.ViewUtils.themedDpToPx(ctx, 40.0f), root.getPaddingBottom());
        root.setLayoutParams(unnamed.ViewUtils.createLayoutParams(null, -1, -1, 0.0f, -1));

        FrameLayout header = new FrameLayout(ctx);
        // Fixed 48 dp header frame. Its children overlap, and their positions come from gravity
        // and margins.
        header.setLayoutParams(unnamed.ViewUtils.createLayoutParams(root, -1, unnamed.ViewUtils.themedDpToPx(ctx, 48.0f), 0.0f, -1));
        root.addView(header);

        AppCompatButton backButton = new AppCompatButton(ctx, null);
        backButton.setId(com.elverio.playerpro.R.id.support_back);
        backButton.setPadding(0, 0, 0, 0);
        backButton.setBackgroundResource(com.elverio.playerpro.R.drawable.bg_support_back_button);
        backButton.setCompoundDrawablesRelativeWithIntrinsicBounds(com.elverio.playerpro.R.drawable.ic_support_arrow_back, 0, 0, 0);
        backButton.setCompoundDrawablePadding(unnamed.ViewUtils.themedDpToPx(ctx, 10.0f));
        // Focusable in both touch and key modes, so D-pad or keyboard focus can land on the
        // button; onCreate gives it initial focus at the end.
        backButton.setFocusable(true);
        backButton.setFocusableInTouchMode(true);
        // Gravity 17 is Gravity.CENTER.
        backButton.setGravity(17);
        backButton.setMinimumWidth(unnamed.ViewUtils.themedDpToPx(ctx, 132.0f));
        backButton.setMinWidth(unnamed.ViewUtils.themedDpToPx(ctx, 132.0f));
        // Minimum height is forced to zero on both the view and the text view, so the button can
        // follow the 48 dp header height instead of a theme minimum.
        backButton.setMinimumHeight(unnamed.ViewUtils.themedDpToPx(ctx, 0.0f));
        backButton.setMinHeight(unnamed.ViewUtils.themedDpToPx(ctx, 0.0f));
        backButton.setText(ctx.getText(com.elverio.playerpro.R.string.remote_support_back));
        backButton.setAllCaps(false);
        backButton.setTextColor(-657412);
        // Unit 0 is pixels, with the size computed by hand as scaledDensity times the sp value and
        // rounded. For example, scaledDensity 2.0 × 17 gives 34 px, and 2.75 × 17 = 46.75 rounds
        // to 47 px.
        backButton.setTextSize(0, Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 17.0f));
        // Clearing both tint lists keeps the theme from tinting the custom background drawable.
        backButton.setBackgroundTintList((ColorStateList) null);
        backButton.setSupportBackgroundTintList((ColorStateList) null);
        backButton.setTypeface(Typeface.create("sans-serif-medium", 0), 0);
        backButton.setPadding(backButton.getPaddingLeft(), backButton.getPaddingTop(), backButton.getPaddingRight(), backButton.getPaddingBottom());
        backButton.setPaddingRelative(unnamed.ViewUtils.themedDpToPx(ctx, 16.0f), backButton.getPaddingTop(), unnamed.ViewUtils.themedDpToPx(ctx, 18.0f), backButton.getPaddingBottom());
        // Gravity 8388627 is START | CENTER_VERTICAL, which places the button at the leading edge
        // of the header.
        backButton.setLayoutParams(unnamed.ViewUtils.createLayoutParams(header, -2, -1, 0.0f, 8388627));
        header.addView(backButton);

        AppCompatTextView title = new AppCompatTextView(ctx, null);
        title.setId(com.elverio.playerpro.R.id.support_title);
        title.setGravity(17);
        title.setMaxLines(1);
        title.setText(ctx.getText(com.elverio.playerpro.R.string.remote_support_title));
        title.setTextColor(-657412);
        title.setTextSize(0, Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 28.0f));
        title.setTypeface(Typeface.create("sans-serif-medium", 0), 0);
        ViewGroup.MarginLayoutParams titleLp = unnamed.ViewUtils.createLayoutParams(header, -1, -1, 0.0f, -1);
        titleLp.setMargins(unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f));
        // The 210 dp start and end margins keep the centered title's box clear of the back button
        // at the start and the status pill at the end, which share the same frame.
        titleLp.setMarginStart(unnamed.ViewUtils.themedDpToPx(ctx, 210.0f));
        titleLp.setMarginEnd(unnamed.ViewUtils.themedDpToPx(ctx, 210.0f));
        title.setLayoutParams(titleLp);
        header.addView(title);

        LinearLayout status = new LinearLayout(ctx);
        status.setPadding(0, 0, 0, 0);
        status.setBackgroundResource(com.elverio.playerpro.R.drawable.bg_support_status);
        status.setGravity(16);
        status.setOrientation(LinearLayout.HORIZONTAL);
        status.setPadding(status.getPaddingLeft(), unnamed.ViewUtils.themedDpToPx(ctx, 9.0f), status.getPaddingRight(), unnamed.ViewUtils.themedDpToPx(ctx, 9.0f));
        status.setPaddingRelative(unnamed.ViewUtils.themedDpToPx(ctx, 14.0f), status.getPaddingTop(), unnamed.ViewUtils.themedDpToPx(ctx, 14.0f), status.getPaddingBottom());
        // Gravity 8388629 is END | CENTER_VERTICAL, which pins the status pill to the trailing
        // edge of the header.
        status.setLayoutParams(unnamed.ViewUtils.createLayoutParams(header, -2, -2, 0.0f, 8388629));
        header.addView(status);

        View statusDot = new View(ctx);
        statusDot.setId(com.elverio.playerpro.R.id.support_status_dot);
        statusDot.setPadding(0, 0, 0, 0);
        statusDot.setBackgroundResource(com.elverio.playerpro.R.drawable.bg_support_status_dot);
        statusDot.setLayoutParams(unnamed.ViewUtils.createLayoutParams(status, unnamed.ViewUtils.themedDpToPx(ctx, 7.0f), unnamed.ViewUtils.themedDpToPx(ctx, 7.0f), 0.0f, -1));
        status.addView(statusDot);

        AppCompatTextView statusText = new AppCompatTextView(ctx, null);
        statusText.setId(com.elverio.playerpro.R.id.support_status);
        // Mode 1 is the polite live region, so accessibility services announce status text changes
        // without interrupting speech.
        statusText.setAccessibilityLiveRegion(1);
        statusText.setText(ctx.getText(com.elverio.playerpro.R.string.remote_support_connecting));
        statusText.setTextColor(-3353632);
        statusText.setTextSize(0, Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 14.0f));
        ViewGroup.MarginLayoutParams statusTextLp = unnamed.ViewUtils.createLayoutParams(status, -2, -2, 0.0f, -1);
        statusTextLp.setMargins(unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f));
        statusTextLp.setMarginStart(unnamed.ViewUtils.themedDpToPx(ctx, 8.0f));
        statusText.setLayoutParams(statusTextLp);
        status.addView(statusText);

        FrameLayout content = new FrameLayout(ctx);
        content.setPadding(content.getPaddingLeft(), unnamed.ViewUtils.themedDpToPx(ctx, 22.0f), content.getPaddingRight(), unnamed.ViewUtils.themedDpToPx(ctx, 20.0f));
        // Zero height with weight 1 makes this frame take all vertical space left after the header
        // and footer.
        content.setLayoutParams(unnamed.ViewUtils.createLayoutParams(root, -1, unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), 1.0f, -1));
        root.addView(content);

        LinearLayout card = new LinearLayout(ctx);
        card.setPadding(0, 0, 0, 0);
        card.setBackgroundResource(com.elverio.playerpro.R.drawable.bg_support_card);
        card.setGravity(16);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setPadding(unnamed.ViewUtils.themedDpToPx(ctx, 28.0f), unnamed.ViewUtils.themedDpToPx(ctx, 28.0f), unnamed.ViewUtils.themedDpToPx(ctx, 28.0f), unnamed.ViewUtils.themedDpToPx(ctx, 28.0f));
        card.setLayoutParams(unnamed.ViewUtils.createLayoutParams(content, -1, -1, 0.0f, -1));
        content.addView(card);

        LinearLayout qrColumn = new LinearLayout(ctx);
        qrColumn.setGravity(17);
        qrColumn.setOrientation(LinearLayout.VERTICAL);
        // The QR column is 236 dp wide, the same as the square QR frame inside it.
        qrColumn.setLayoutParams(unnamed.ViewUtils.createLayoutParams(card, unnamed.ViewUtils.themedDpToPx(ctx, 236.0f), -2, 0.0f, -1));
        card.addView(qrColumn);

        FrameLayout qrFrame = new FrameLayout(ctx);
        qrFrame.setPadding(0, 0, 0, 0);
        qrFrame.setBackgroundResource(com.elverio.playerpro.R.drawable.bg_support_qr);
        // The 14 dp inner padding leaves a 208 dp square for the QR image inside the 236 dp frame.
        qrFrame.setPadding(unnamed.ViewUtils.themedDpToPx(ctx, 14.0f), unnamed.ViewUtils.themedDpToPx(ctx, 14.0f), unnamed.ViewUtils.themedDpToPx(ctx, 14.0f), unnamed.ViewUtils.themedDpToPx(ctx, 14.0f));
        qrFrame.setLayoutParams(unnamed.ViewUtils.createLayoutParams(qrColumn, unnamed.ViewUtils.themedDpToPx(ctx, 236.0f), unnamed.ViewUtils.themedDpToPx(ctx, 236.0f), 0.0f, -1));
        qrColumn.addView(qrFrame);

        ImageButtonView qrImageView = new ImageButtonView(ctx);
        qrImageView.setId(com.elverio.playerpro.R.id.support_qr);
        qrImageView.setContentDescription(ctx.getText(com.elverio.playerpro.R.string.remote_support_qr_description));
        qrImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // INVISIBLE rather than GONE, so the image keeps its space while the spinner and hint are
        // drawn over it in the same frame.
        qrImageView.setVisibility(View.INVISIBLE);
        qrImageView.setLayoutParams(unnamed.ViewUtils.createLayoutParams(qrFrame, -1, -1, 0.0f, -1));
        qrFrame.addView(qrImageView);

        ProgressBar qrProgress = new ProgressBar(ctx, null, android.R.attr.progressBarStyleSmall);
        qrProgress.setId(com.elverio.playerpro.R.id.support_qr_loading);
        // The spinner is a small indeterminate progress bar, centered in the frame by gravity 17.
        qrProgress.setIndeterminateTintList(ColorStateList.valueOf(-2867630));
        qrProgress.setLayoutParams(unnamed.ViewUtils.createLayoutParams(qrFrame, unnamed.ViewUtils.themedDpToPx(ctx, 32.0f), unnamed.ViewUtils.themedDpToPx(ctx, 32.0f), 0.0f, 17));
        qrFrame.addView(qrProgress);

        AppCompatTextView qrHint = new AppCompatTextView(ctx, null);
        qrHint.setId(com.elverio.playerpro.R.id.support_qr_hint);
        qrHint.setGravity(17);
        qrHint.setText(ctx.getText(com.elverio.playerpro.R.string.remote_support_qr_unavailable));
        qrHint.setTextColor(-10722187);
        qrHint.setTextSize(0, Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 16.0f));
        // The unavailable hint starts GONE; showQrUnavailable swaps it in for the image and
        // spinner.
        qrHint.setVisibility(View.GONE);
        qrHint.setLayoutParams(unnamed.ViewUtils.createLayoutParams(qrFrame, -1, -2, 0.0f, 17));
        qrFrame.addView(qrHint);

        AppCompatTextView scanLabel = new AppCompatTextView(ctx, null);
        scanLabel.setText(ctx.getText(com.elverio.playerpro.R.string.remote_support_scan_label));
        scanLabel.setTextColor(-4011046);
        scanLabel.setTextSize(0, Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 16.0f));
        ViewGroup.MarginLayoutParams scanLabelLp = unnamed.ViewUtils.createLayoutParams(qrColumn, -2, -2, 0.0f, -1);
        scanLabelLp.setMargins(unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 14.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f));
        scanLabel.setLayoutParams(scanLabelLp);
        qrColumn.addView(scanLabel);

        LinearLayout details = new LinearLayout(ctx);
        details.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the details column fill the card width left after the 236
        // dp QR column and the 38 dp start margin.
        ViewGroup.MarginLayoutParams detailsLp = unnamed.ViewUtils.createLayoutParams(card, unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), -2, 1.0f, -1);
        detailsLp.setMargins(unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f));
        detailsLp.setMarginStart(unnamed.ViewUtils.themedDpToPx(ctx, 38.0f));
        details.setLayoutParams(detailsLp);
        card.addView(details);

        AppCompatTextView codeLabel = new AppCompatTextView(ctx, null);
        codeLabel.setLetterSpacing(0.09f);
        codeLabel.setText(ctx.getText(com.elverio.playerpro.R.string.remote_support_code_label));
        codeLabel.setTextColor(-5852988);
        codeLabel.setTextSize(0, Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 14.0f));
        codeLabel.setTypeface(Typeface.create("sans-serif-medium", 0), 0);
        codeLabel.setLayoutParams(unnamed.ViewUtils.createLayoutParams(details, -1, -2, 0.0f, -1));
        details.addView(codeLabel);

        AppCompatTextView codeValue = new AppCompatTextView(ctx, null);
        codeValue.setId(com.elverio.playerpro.R.id.support_code);
        codeValue.setIncludeFontPadding(false);
        codeValue.setMaxLines(1);
        codeValue.setText(ctx.getText(com.elverio.playerpro.R.string.remote_support_code_placeholder));
        codeValue.setTextColor(-1);
        codeValue.setTextSize(0, Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 64.0f));
        // Style 1 is Typeface.BOLD applied to monospace at 64 sp, so every character of the code
        // takes the same width.
        codeValue.setTypeface(Typeface.create("monospace", 0), 1);
        ViewGroup.MarginLayoutParams codeValueLp = unnamed.ViewUtils.createLayoutParams(details, -1, -2, 0.0f, -1);
        codeValueLp.setMargins(unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 4.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f));
        codeValue.setLayoutParams(codeValueLp);
        details.addView(codeValue);

        AppCompatTextView instructions = new AppCompatTextView(ctx, null);
        instructions.setText(ctx.getText(com.elverio.playerpro.R.string.remote_support_instructions));
        instructions.setTextColor(-5852988);
        instructions.setTextSize(0, Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 17.0f));
        ViewGroup.MarginLayoutParams instructionsLp = unnamed.ViewUtils.createLayoutParams(details, -1, -2, 0.0f, -1);
        instructionsLp.setMargins(unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 10.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f));
        instructions.setLayoutParams(instructionsLp);
        details.addView(instructions);

        View divider = new View(ctx);
        divider.setPadding(0, 0, 0, 0);
        divider.setBackgroundColor(-14011835);
        ViewGroup.MarginLayoutParams dividerLp = unnamed.ViewUtils.createLayoutParams(details, -1, unnamed.ViewUtils.themedDpToPx(ctx, 1.0f), 0.0f, -1);
        dividerLp.setMargins(unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 24.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 20.0f));
        divider.setLayoutParams(dividerLp);
        details.addView(divider);

        AppCompatTextView addressLabel = new AppCompatTextView(ctx, null);
        addressLabel.setText(ctx.getText(com.elverio.playerpro.R.string.remote_support_address_label));
        addressLabel.setTextColor(-5852988);
        addressLabel.setTextSize(0, Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 15.0f));
        addressLabel.setLayoutParams(unnamed.ViewUtils.createLayoutParams(details, -1, -2, 0.0f, -1));
        details.addView(addressLabel);

        AppCompatTextView addressValue = new AppCompatTextView(ctx, null);
        addressValue.setId(com.elverio.playerpro.R.id.support_address);
        // The shown address is the support base URL with "/settings" appended.
        addressValue.setText(ViewUtils.getSupportBaseUrl().concat("/settings"));
        addressValue.setTextColor(-657412);
        addressValue.setTextSize(0, Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 23.0f));
        addressValue.setTypeface(Typeface.create("sans-serif-medium", 0), 0);
        ViewGroup.MarginLayoutParams addressValueLp = unnamed.ViewUtils.createLayoutParams(details, -1, -2, 0.0f, -1);
        addressValueLp.setMargins(unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 7.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f));
        addressValue.setLayoutParams(addressValueLp);
        details.addView(addressValue);

        LinearLayout footer = new LinearLayout(ctx);
        footer.setGravity(16);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setLayoutParams(unnamed.ViewUtils.createLayoutParams(root, -1, -2, 0.0f, -1));
        root.addView(footer);

        AppCompatTextView brand = new AppCompatTextView(ctx, null);
        brand.setLetterSpacing(0.12f);
        brand.setText("TuneNest");
        brand.setTextColor(-8418396);
        brand.setTextSize(0, Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 14.0f));
        brand.setTypeface(Typeface.create("sans-serif-medium", 0), 0);
        // Zero width with weight 1 makes the brand text absorb the spare footer width, which
        // pushes the icon and back hint to the trailing edge.
        brand.setLayoutParams(unnamed.ViewUtils.createLayoutParams(footer, unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), -2, 1.0f, -1));
        footer.addView(brand);

        ImageButtonView backIcon = new ImageButtonView(ctx);
        // Value 2 marks the icon as not important for accessibility, so screen readers skip it and
        // read only the hint text beside it.
        backIcon.setImportantForAccessibility(2);
        backIcon.setImageResource(com.elverio.playerpro.R.drawable.ic_support_back);
        ViewGroup.MarginLayoutParams backIconLp = unnamed.ViewUtils.createLayoutParams(footer, unnamed.ViewUtils.themedDpToPx(ctx, 18.0f), unnamed.ViewUtils.themedDpToPx(ctx, 18.0f), 0.0f, -1);
        backIconLp.setMargins(unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f), unnamed.ViewUtils.themedDpToPx(ctx, 0.0f));
        backIconLp.setMarginEnd(unnamed.ViewUtils.themedDpToPx(ctx, 8.0f));
        backIcon.setLayoutParams(backIconLp);
        footer.addView(backIcon);

        AppCompatTextView backHint = new AppCompatTextView(ctx, null);
        backHint.setText(ctx.getText(com.elverio.playerpro.R.string.remote_support_back_hint));
        backHint.setTextColor(-6641988);
        backHint.setTextSize(0, Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 14.0f));
        backHint.setLayoutParams(unnamed.ViewUtils.createLayoutParams(footer, -2, -2, 0.0f, -1));
        footer.addView(backHint);

        // findViewById only finds views once the tree is attached, so the lookups below must stay
        // after setContentView.
        setContentView(root);
        setTitle(com.elverio.playerpro.R.string.remote_support_title);
        // Hides the platform action bar only if one exists and is currently showing.
        if (getActionBar() != null) {
            android.app.ActionBar actionBar = getActionBar();
            if (actionBar.isShowing()) {
                actionBar.hide();
            }
        }
        // These fields point to the same views built above, located by the IDs set on them.
        qrImage = findViewById(com.elverio.playerpro.R.id.support_qr);
        codeView = findViewById(com.elverio.playerpro.R.id.support_code);
        addressView = findViewById(com.elverio.playerpro.R.id.support_address);
        statusView = findViewById(com.elverio.playerpro.R.id.support_status);
        qrHintView = findViewById(com.elverio.playerpro.R.id.support_qr_hint);
        qrLoadingView = findViewById(com.elverio.playerpro.R.id.support_qr_loading);
        statusDotView = findViewById(com.elverio.playerpro.R.id.support_status_dot);
        View backButtonView = findViewById(com.elverio.playerpro.R.id.support_back);
        // The click listener is attached to the back button found by its ID.
        backButtonView.setOnClickListener(new ClickAction2(this, (byte) 2));
        // Gives the back button initial focus, so key navigation starts there.
        backButtonView.requestFocus();
    }

    /**
     * Final teardown runs in a fixed order: clear the handler, cancel the call, queue the client
     * job, shut the executor, then call the superclass.
     */
    @Override
    public final void onDestroy() {
        // A null token removes every pending callback and message on this handler, including any
        // pollTask still queued.
        mainHandler.removeCallbacksAndMessages(null);
        // Takes the call and clears the field before cancelling it, unlike onPause, which clears
        // it only when a call was present.
        Call call = pendingCall;
        pendingCall = null;
        if (call != null) {
            call.cancel();
        }
        OkHttpClient okHttpClient = httpClient;
        // Queues the client job before shutdown. Shutdown still runs already-queued tasks but
        // rejects new ones, so reversing these two calls would make execute throw
        // RejectedExecutionException.
        executor.execute(new SwitchRunnable(okHttpClient, (byte) 13));
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Mirrors onBackPressed's session teardown, then stops the activity's own polling and network
     * work.
     */
    @Override
    public final void onPause() {
        synchronized (ElveRioPlayerApplication.class) {
            ElveRioPlayerApplication.supportActive = false;
        }
        SupportSessionClient remoteSupport = KaraBoxService.supportSessionDialog;
        if (remoteSupport != null) {
            remoteSupport.disconnect();
        }
        // Clears resumed and removes pollTask, so no further poll runs until onResume posts it
        // again.
        resumed = false;
        mainHandler.removeCallbacks(pollTask);
        // A call left pending is cancelled, and currentCode is emptied along with it. When no call
        // is pending, currentCode is left unchanged.
        Call call = pendingCall;
        if (call != null) {
            call.cancel();
            pendingCall = null;
            currentCode = "";
        }
        super.onPause();
    }

    /**
     * Calls the superclass first, then marks support active and starts the session and polling.
     */
    @Override
    public final void onResume() {
        super.onResume();
        synchronized (ElveRioPlayerApplication.class) {
            ElveRioPlayerApplication.supportActive = true;
        }
        resumed = true;
        // Passes this activity to KaraBoxService to request a remote support session.
        KaraBoxService.requestRemoteSupport(this);
        // Removing pollTask before posting it guarantees only one instance is queued, even if
        // onResume runs while an earlier post is still pending.
        mainHandler.removeCallbacks(pollTask);
        mainHandler.post(pollTask);
    }

    /**
     * Switches the QR frame to its unavailable state: the image stays hidden but keeps its space,
     * the spinner is removed from layout, and the hint becomes visible.
     */
    public final void showQrUnavailable() {
        qrImage.setVisibility(View.INVISIBLE);
        qrLoadingView.setVisibility(View.GONE);
        qrHintView.setVisibility(View.VISIBLE);
        // Sets the deadline 10,000 ms ahead on the elapsedRealtime clock, which keeps counting
        // through sleep and ignores wall-clock changes. For example, a call at 50,000 ms of uptime
        // stores 60,000.
        qrHideDeadline = SystemClock.elapsedRealtime() + 10000L;
    }

}
