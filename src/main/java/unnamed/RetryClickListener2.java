/*
 * A click listener that re-runs the invite-list request on the fragment it was built for. Because
 * the constructor is private, instances come only from the static create method.
 */
package unnamed;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener{
    private final MyPartnerFragment fragment;

    private RetryClickListener2(MyPartnerFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MyPartnerFragment fragment){
        return new RetryClickListener2(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.loadInviteUser();
    }
}
