package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garretix.sightplus.R;

/**
 * Shows one of four states over a list: the content, a request (loading) view, a failure view with
 * a reload button, or a no-data view. Each show... call hides the other three.
 */
public class StatusSwitchLayout extends FrameLayout {

    private View contentView;
    private final View requestLayout;
    private final View failureLayout;
    private final ImageView failureImage;
    private final TextView failureText;
    private final TextView vFailureReload;
    private final LinearLayout noDataLayout;
    private final ImageView noDataImage;
    private final TextView noDataText;

    public StatusSwitchLayout(Context context) {
        this(context, null);
    }

    public StatusSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the state views become children here and the lookups below find
        // them.
        LayoutInflater.from(context).inflate(R.layout.layout_status_switch, this, true);
        requestLayout = findViewById(R.id.status_request_layout);
        failureLayout = findViewById(R.id.status_failure_layout);
        failureImage = (ImageView) findViewById(R.id.status_failure_image);
        failureText = (TextView) findViewById(R.id.status_failure_text);
        vFailureReload = (TextView) findViewById(R.id.loading_failure_reload);
        noDataLayout = (LinearLayout) findViewById(R.id.status_no_data_layout);
        noDataImage = (ImageView) findViewById(R.id.status_no_data_image);
        noDataText = (TextView) findViewById(R.id.status_no_data_text);
    }

    /** The view shown in the content state (usually the list this layout wraps). */
    public void setContentView(View view) {
        contentView = view;
    }

    /**
     * Exactly one view stays VISIBLE; the rest go GONE so they neither draw nor take touches.
     */
    private void show(View shown) {
        // The content view is optional; without it only the three state views are toggled.
        if (contentView != null) {
            contentView.setVisibility(shown == contentView ? VISIBLE : GONE);
        }
        requestLayout.setVisibility(shown == requestLayout ? VISIBLE : GONE);
        failureLayout.setVisibility(shown == failureLayout ? VISIBLE : GONE);
        noDataLayout.setVisibility(shown == noDataLayout ? VISIBLE : GONE);
        // The state views sit on top of the content child
        if (shown != contentView && shown != null) {
            // bringToFront reorders this layout's children, so child indices change after a state
            // is shown.
            shown.bringToFront();
        }
    }

    /**
     * With no content view set, this passes null and every state view is hidden.
     */
    public void showContentLayout() {
        show(contentView);
    }

    public void showRequestLayout() {
        show(requestLayout);
    }

    /** Failure with only a reload button, labelled reloadText. */
    public void showFailureLayout(String reloadText, int iconResId) {
        showFailureLayout(reloadText, null, iconResId);
    }

    public void showFailureLayout(String reloadText, String message, int iconResId) {
        vFailureReload.setText(reloadText);
        // A null message hides the text line rather than leaving an empty gap.
        failureText.setText(message);
        failureText.setVisibility(message == null ? GONE : VISIBLE);
        failureImage.setImageResource(iconResId);
        show(failureLayout);
    }

    public void showNoDataLayout(String message, int iconResId) {
        showNoDataLayout(false, message, iconResId);
    }

    /** alignTop places the message at the top instead of the centre (for short layouts). */
    public void showNoDataLayout(boolean alignTop, String message, int iconResId) {
        // Only the no-data layout's gravity changes; the failure layout keeps its own.
        noDataLayout.setGravity(alignTop ? Gravity.CENTER_HORIZONTAL | Gravity.TOP : Gravity.CENTER);
        noDataText.setText(message);
        noDataImage.setImageResource(iconResId);
        show(noDataLayout);
    }

    public View getRequestLayout() {
        return requestLayout;
    }

    public View getFailureLayout() {
        return failureLayout;
    }

    public View getvFailureReload() {
        return vFailureReload;
    }

    /** A view inside the request (loading) layout. */
    public View getItemView(int id) {
        // Searches only inside the request layout, so ids elsewhere give null.
        return requestLayout.findViewById(id);
    }
}
