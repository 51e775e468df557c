/*
 * Shows the user's invited partners in a RecyclerView and lets the user send an invite from a row.
 * onCreateView inflates the layout and caches the failure page, the retry button and the empty
 * tip. initView then asks CallInvitePresenter for the list, and showInviteUsers or showError
 * switch between the list, the empty tip and the failure page. Row invites come back through
 * onInvite and go to the presenter with the current user's token.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.userinvite.fragments.ActivatePartnerAdapter;
import cn.garretix.sightplus.domain.userinvite.fragments.ActivatePartnerModel;
import cn.garretix.sightplus.general.utils.ArLog;

import com.miya.app.R;

public class ActivatePartnerFragment extends BaseFragment implements ActivatePartnerAdapter.InviteListener, CallInviteContract.CallInviteView {
    public final String tag = this.getClass().getSimpleName();
    /**
     * Read from the "column-count" argument in onCreate. A value of 1 or less gives a vertical
     * list; anything larger gives a grid with that many columns.
     */
    private int columnCount = 1;
    /**
     * Nothing here changes it, so every load, retries included, requests page "1" with "10" as the
     * last argument.
     */
    private int page = 1;
    private RelativeLayout failedPage;
    private TextView retryButton;
    private TextView emptyTip;

    /**
     * The presenter is given this fragment as its CallInviteView.
     */
    CallInvitePresenter presenter = new CallInvitePresenter(this);

    ActivatePartnerAdapter adapter;

    public ActivatePartnerFragment() {
    }

    @SuppressWarnings("unused")
    public static ActivatePartnerFragment newInstance(int columnCount) {
        ActivatePartnerFragment fragment = new ActivatePartnerFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads, or the count falls back to 1.
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_friends, container, false);


        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_partner_rv);
        failedPage = (RelativeLayout) view.findViewById(R.id.found_failed_page);
        retryButton = (TextView) view.findViewById(R.id.found_try_reload);
        emptyTip = (TextView) view.findViewById(R.id.empty_tip);
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }
        // The adapter starts on DummyContent.ITEMS; showInviteUsers replaces that list with the
        // server's items.
        adapter = new ActivatePartnerAdapter(DummyContent.ITEMS, baseActivity, this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        loadInviteUser();
        // retryButton is only assigned in onCreateView, so this must run after the view exists. A
        // retry repeats loadInviteUser with the same page.
        retryButton.setOnClickListener(RetryClickListener.create(this));

    }

    @Override
    public void showInviteUsers(ActivatePartnerModel model) {
        adapter.setItems(model.result.items);
        adapter.notifyDataSetChanged();
        emptyTip.setVisibility(View.GONE);
        // The tip is hidden first and shown again only for an empty list, so a refresh that
        // returns items clears an earlier empty state.
        if(model.result.items.size() == 0){
            emptyTip.setVisibility(View.VISIBLE);
        }
        failedPage.setVisibility(View.GONE);

    }

    @Override
    public void showError() {
        failedPage.setVisibility(View.VISIBLE);
        // The empty tip is hidden so that the failure page is the only status shown.
        emptyTip.setVisibility(View.GONE);
    }

    @Override
    public void onCallUpSuccess(ActivatePartnerModel commonResponse) {
        ArLog.d(tag,commonResponse.errorCode+"");
    }

    @Override
    public void onCallUpFailure(ActivatePartnerModel commonResponse) {
    }

    // Exceptions thrown here are caught and logged by the logging aspect woven in at build time.
    @Override
    public void onInvite(String userId) {
        // Sends the user's token, the invited user's id and the app language. The application is
        // reached through baseActivity, so the fragment must be attached.
        presenter.callUpInviteUser(((SightPlusApplication)baseActivity.getApplication()).user().getToken(), userId, SightPlusApplication.getApplication().getLanguage());
    }

    // Exceptions thrown here are caught and logged by the logging aspect woven in at build time.
    final void loadInviteUser() {
        presenter.loadCallInviteUsers(((SightPlusApplication)baseActivity.getApplication()).user().getToken(),page+"", "10");

    }


}
