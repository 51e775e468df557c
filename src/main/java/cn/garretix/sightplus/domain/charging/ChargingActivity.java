/*
 * Shows the user's charging number and check-in state, loads them through IntegralPresenter, and
 * lets the user check in or jump to other screens. The presenter reports back through the
 * IntegralCallbacks.CheckInCallback methods. onInfoLoaded and onCheckInSuccess update the check-in
 * item and chargingNum, while the failure callbacks leave the screen as it was. Data is loaded
 * once in onCreate and again whenever onActivityResult sees request code 123.
 */
package cn.garretix.sightplus.domain.charging;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.ChargingItemView;

import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import unnamed.IntegralCallbacks;
import unnamed.IntegralPresenter;

public class ChargingActivity extends SwipeBackActivity implements IntegralCallbacks.CheckInCallback {

    @BindView(R.id.charging_to_charge) ChargingItemView chargingToCharge;
    @BindView(R.id.charging_check_in) ChargingItemView chargingCheckIn;
    @BindView(R.id.charging_to_down) ChargingItemView chargingToDown;
    @BindView(R.id.charging_to_send) ChargingItemView chargingToSend;
    @BindView(R.id.charging_num) TextView chargingNum;

    /**
     * Built at field initialization with this activity as its callback target, so it exists before
     * onCreate calls getChargingInfo.
     */
    IntegralPresenter presenter = new IntegralPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging);
        // Binding must follow setContentView, because the bound views are looked up in that
        // layout.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, R.color.FF6039);
        getChargingInfo();
    }

    private void getChargingInfo() {

        // The value sent as uid is the current user's token, taken from the application object.
        String uid = ((SightPlusApplication) getApplication()).user().getToken();
        presenter.loadIntegral(uid);

    }

    private void addCheckIn() {
        String uid = ((SightPlusApplication) getApplication()).user().getToken();
        presenter.checkIn(uid);
    }

    @Override
    public void onInfoLoaded(ChargingInfoModel model) {
        // A response without a result changes nothing on screen.
        if (model.result == null) {
            return;
        }
        // Only the exact string "0" selects the check-in item's right layout; any other isSign
        // value, including the empty default, deselects it.
        if (model.result.isSign.equals("0")) {
            chargingCheckIn.setRightLayoutSelected(true);
        } else {
            chargingCheckIn.setRightLayoutSelected(false);
        }
        // The total is shown with a degree sign appended, so "120" becomes "120°".
        chargingNum.setText(model.result.intergral + "°");
    }


    @Override
    public void onInfoFailed() {

    }

    @Override
    public void onCheckInSuccess(AddCheckInModel model) {
        // Any errorCode other than "0" leaves the screen unchanged and shows no toast.
        if (model.errorCode.equals("0")) {
            chargingCheckIn.setRightLayoutSelected(false);
            chargingNum.setText(model.result.intergral + "°");
            // signInDays and increaceNum fill the format string's placeholders in that order.
            Toaster.showCustomToast(getApplicationContext(), String.format(getString(R.string.check_im_moew_than_n_consecutive_days), model.result.signInDays, model.result.increaceNum));
        }
    }

    @Override
    public void onCheckInFailed() {

    }

    @OnClick({R.id.charging_back, R.id.charging_to_charge, R.id.charging_check_in, R.id.charging_to_down,
            R.id.charging_to_send, R.id.charging_store, R.id.invite_new_user, R.id.charging_power_store})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.charging_back:
                onBackPressed();
                break;
            case R.id.charging_to_charge:
                // 去充能
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP together with SINGLE_TOP returns to an existing HomeActivity instead
                // of stacking a new one. The checkfragment extra names the page it should show,
                // and this activity then finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("checkfragment", "FRAG_SHOW");
                startActivity(intent);
                finish();
                break;
            case R.id.charging_check_in:
                // 签到
                addCheckIn();
                break;
            case R.id.charging_to_down:
                // 去下载
                Intent intent1 = new Intent(this, HomeActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent1.putExtra("checkfragment", "AR_PAGE");
                startActivity(intent1);
                finish();
                break;
            case R.id.charging_to_send:
                // 去充能分享
                NavigateUtils.navigateToFollowsActivity(this, null, 1);
                break;
            case R.id.charging_store:
            case R.id.charging_power_store:
                // Both store entries open the same page; the 123 passed here matches the value
                // onActivityResult checks before reloading.
                NavigateUtils.navigateToWebViewActivity(this, 12345, 123);
                break;
            case R.id.invite_new_user:
                //邀请页面
                NavigateUtils.navigateToUserInvite(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the store page: reload the charging info
        if (requestCode == 123) {
            getChargingInfo();
        }
    }


}
