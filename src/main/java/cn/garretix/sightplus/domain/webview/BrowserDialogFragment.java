package cn.garretix.sightplus.domain.webview;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garretix.sightplus.R;

/**
 * The options of WebBrowserViewActivity's share button: WeChat friend, WeChat moments, copy the
 * link, open it in the browser. Each button hands its click to the activity, which runs it.
 */
public class BrowserDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_browser_options, container, false);
        // The hosting activity must implement View.OnClickListener, or this cast throws
        // ClassCastException.
        View.OnClickListener listener = (View.OnClickListener) getActivity();
        int[] buttons = {R.id.web_wechat_friend, R.id.web_wechat_moments, R.id.web_copy_link, R.id.web_browser};
        // Each id must exist in the layout, or findViewById returns null here. No click closes the
        // dialog from this class.
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(listener);
        }
        return view;
    }
}
