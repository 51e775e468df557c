package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garretix.sightplus.R;

/**
 * First tab of the invite screen: the rules of the invitation campaign (fixed text of the
 * layout). The two arguments are kept as the other tabs keep theirs; nothing reads them yet.
 */
public class CampaignDescriptionFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The framework recreates the fragment through this no-argument constructor, which is why the
     * values travel in setArguments rather than in fields.
     */
    public CampaignDescriptionFragment() {
    }

    public static CampaignDescriptionFragment newInstance(String param1, String param2) {
        CampaignDescriptionFragment fragment = new CampaignDescriptionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_campaign_description, container, false);
    }
}
