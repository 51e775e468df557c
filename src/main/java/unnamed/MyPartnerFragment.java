/*
 * Shows the current user's invited partners in a RecyclerView, as a single list or as a grid,
 * depending on a column count passed in the arguments. The adapter starts with the sample items.
 * initView then asks the presenter for page 1, and the presenter calls back into showInviteUsers
 * or showError. Those callbacks toggle an empty-list tip and a failure page whose retry button
 * repeats the same request.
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
import cn.garretix.sightplus.domain.userinvite.fragments.InviteUserModel;
import cn.garretix.sightplus.domain.userinvite.fragments.MyPartnerAdapter;

import com.miya.app.R;

/**
 * A fragment showing the list of users invited by the current user.
 */
public class MyPartnerFragment extends BaseFragment implements InviteListContract.InviteListView {

    /**
     * Bundle key shared by newInstance, which writes it, and onCreate, which reads it.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";

    private int columnCount = 1;
    MyPartnerAdapter adapter;
    private RelativeLayout failedPage;
    private TextView retryButton;
    private TextView emptyTip;
    private int page=1;
    /**
     * Created along with the fragment and given this fragment as its view, so the presenter's
     * callbacks reach this instance.
     */
    InviteListPresenter inviteListPresenter=new InviteListPresenter(this);

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MyPartnerFragment() {
    }

    @SuppressWarnings("unused")
    public static MyPartnerFragment newInstance(int columnCount) {
        MyPartnerFragment fragment = new MyPartnerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the default of one column stays in effect.
        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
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
        emptyTip=(TextView)view.findViewById(R.id.empty_tip);
        // A count of one or less, including zero or a negative value, gives a vertical list; for
        // example, 3 gives a three-column grid.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }
        // The sample items fill the list until showInviteUsers passes the loaded items to
        // setItems.
        adapter=new MyPartnerAdapter(DummyContent.ITEMS, this.baseActivity);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // retryButton is assigned in onCreateView, so this line relies on initView running after
        // it.
        loadInviteUser();
        retryButton.setOnClickListener(RetryClickListener2.create(this));
    }

    @Safe
    final void loadInviteUser(){
        requestInviteUsers(this);
    }

   private void requestInviteUsers(MyPartnerFragment fragment){
       // The token comes from the application's current user; page stays 1 because nothing here
       // advances it, and size is fixed at 10.
       fragment.inviteListPresenter.loadInviteUsers(((SightPlusApplication) fragment.baseActivity.getApplication()).user().getToken(), fragment.page + "", "10");
   }

    @Override
    public void showInviteUsers(InviteUserModel model) {
        // The loaded items replace what the adapter shows even when the list is empty.
        adapter.setItems(model.result.items);
        adapter.notifyDataSetChanged();
        // The tip is hidden first and shown again only for an empty result, so a tip left over
        // from an earlier empty load does not survive a non-empty one.
        emptyTip.setVisibility(View.GONE);
        if(model.result.items.size()==0){
            emptyTip.setVisibility(View.VISIBLE);

        }
        failedPage.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Only the failure page is shown; the adapter is not touched, so the earlier items remain
        // behind it.
        failedPage.setVisibility(View.VISIBLE);
        emptyTip.setVisibility(View.GONE);
    }
}
