/*
 * Package-private listener for the partner list's retry button. Each click calls the fragment's
 * loadInviteUser again, which repeats the same page request.
 */
package unnamed;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final ActivatePartnerFragment fragment;

    private RetryClickListener(ActivatePartnerFragment activatePartnerFragment) {
        this.fragment = activatePartnerFragment;
    }

    public static View.OnClickListener create(ActivatePartnerFragment activatePartnerFragment) {
        return new RetryClickListener(activatePartnerFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.loadInviteUser();
    }
}
