/*
 * Shows an agreement line with the agreement name coloured and handles two taps through one shared
 * listener. Tapping the text opens the agreement page for the current language in WebViewActivity.
 * Tapping the image is reported to checkListener, along with the fragment and that image. The host
 * must assign checkListener, or the image tap has no effect.
 */
package cn.garretix.sightplus.UI.Me;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.webview.WebViewActivity;

public class AgreementFragment extends Fragment {
    private TextView agreeToText;
    private ImageView agreeToImage;

    private String firstParam;
    private String secondParam;

    AgreementCheckListener checkListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both arguments are optional: without a Bundle the two fields stay null.
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_agreement, container, false);
        agreeToImage = (ImageView) inflate.findViewById(R.id.agree_to_img);
        agreeToText = (TextView) inflate.findViewById(R.id.agree_to);

        String leadString = getResources().getString(R.string.agree_to) + " ";
        String protocol = getResources().getString(R.string.user_agreement);
        Spannable spannable = new SpannableString(leadString + protocol);
        // The span starts after the lead text and its trailing space and ends at the end of the
        // whole string. For example, with a 9-character lead including the space and a
        // 14-character protocol, it covers indexes 9 to 23 and colours only the protocol.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#00a0c9")), leadString.length(), leadString.length() + protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeToText.setText(spannable);
        agreeToText.setOnClickListener(clickListener);
        agreeToImage.setOnClickListener(clickListener);
        return inflate;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Created in a field initializer, so the listener already exists when onCreateView attaches
     * it; it tells the two views apart by id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.agree_to:
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("load_url", String.format("http://app.example/%s/agreement.html", SightPlusApplication.getApplication().getLanguage()));
                    startActivity(intent);
                    break;
                case R.id.agree_to_img:
                    if (checkListener != null) checkListener.onCheck(AgreementFragment.this, agreeToImage);
                    break;
            }
        }
    };

    interface AgreementCheckListener{
        void onCheck(AgreementFragment fragment, ImageView schemeView);
    }
}
