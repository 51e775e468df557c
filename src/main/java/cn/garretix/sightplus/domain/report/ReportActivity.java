/*
 * Lets the user pick one of seven report reasons and submit it through ReportPresenter. initView
 * binds the buttons, routes every click to onClick, and reads the type and id from the launching
 * Intent. onClick records the chosen reason code as a string, and for the submit button it calls
 * submitReport. submitReport checks the network and the selection, then calls reportComment or
 * reportTarget by reportType, passing the application user's token. Either success callback shows
 * a thank-you toast and closes the screen.
 */
package cn.garretix.sightplus.domain.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;

import com.calletix.weldevo.commonframe.base.BaseModel;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import unnamed.ReportContract;
import unnamed.ReportPresenter;

public class ReportActivity extends SwipeBackActivity implements View.OnClickListener, ReportContract.ReportView {

    private ImageButton reportOption1;
    private ImageButton reportOption2;
    private ImageButton reportOption3;
    private ImageButton reportOption4;
    private ImageButton reportOption5;
    private ImageButton reportOption6;
    private ImageButton reportOption7;
    private Button submitButton;
    private TextView reasonText;

    /**
     * Created when the activity object is constructed, with this activity as its view, so it
     * exists before onCreate runs.
     */
    private ReportPresenter reportPresenter = new ReportPresenter(this);
    private String targetId;
    private String commentId;
    /**
     * Reason code "0" means no option has been picked yet; submitReport refuses to send while it
     * holds this value.
     */
    private String selectedReason = "0";
    /**
     * 2 reports a user; any other value reports a show.
     */
    private int reportType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_report);
    }

    @Override
    protected void initView() {
        super.initView();
        baseHelper().setTitle(getString(R.string.report));
        reportOption1 = (ImageButton) findViewById(R.id.report1);
        reportOption2 = (ImageButton) findViewById(R.id.report2);
        reportOption3 = (ImageButton) findViewById(R.id.report3);
        reportOption4 = (ImageButton) findViewById(R.id.report4);
        reportOption5 = (ImageButton) findViewById(R.id.report5);
        reportOption6 = (ImageButton) findViewById(R.id.report6);
        reportOption7 = (ImageButton) findViewById(R.id.report7);
        submitButton = (Button) findViewById(R.id.report);
        reasonText = (TextView) findViewById(R.id.reason);

        reportOption1.setOnClickListener(this);
        reportOption2.setOnClickListener(this);
        reportOption3.setOnClickListener(this);
        reportOption4.setOnClickListener(this);
        reportOption5.setOnClickListener(this);
        reportOption6.setOnClickListener(this);
        reportOption7.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        Intent intent = getIntent();
        // Without extras, reportType stays 1 and both ids stay null. With extras but no "type"
        // entry, it becomes -1, which also takes the target branch.
        if (intent.getExtras() != null) {
            reportType = intent.getIntExtra("type", -1);
            // Type 2 stores the id as commentId and shows the second reason text. Every other type
            // stores it as targetId, and submitReport later picks the presenter call by the same
            // test.
            if (2 == reportType) {
                reasonText.setText(getString(R.string.report_reason2));
                commentId = intent.getExtras().getString("id");
            } else targetId = intent.getExtras().getString("id");
        }
    }

    @Override
    public void onClick(View v) {
        // Each option sets the reason code to its position, e.g. the third button gives "3". A
        // later tap replaces the earlier code.
        switch (v.getId()) {
            case R.id.report1:
                selectOption(v);
                selectedReason = "1";
                break;
            case R.id.report2:
                selectOption(v);
                selectedReason = "2";
                break;
            case R.id.report3:
                selectOption(v);
                selectedReason = "3";
                break;
            case R.id.report4:
                selectOption(v);
                selectedReason = "4";
                break;
            case R.id.report5:
                selectOption(v);
                selectedReason = "5";
                break;
            case R.id.report6:
                selectOption(v);
                selectedReason = "6";
                break;
            case R.id.report7:
                selectOption(v);
                selectedReason = "7";
                break;
            case R.id.report:
                submitReport();
                break;
        }
    }

    private void submitReport() {
        // The network is checked before the reason, so with no connection the user sees the
        // network message even if nothing is selected.
        if (!NetWorkUtils.isNetWorkConn(ReportActivity.this)) {
            Toaster.showToast(SightPlusApplication.getContext(), R.string.scan_net_wrong);
            return;
        }
        if (selectedReason.equals("0")) {
            Toaster.showToast(SightPlusApplication.getContext(), R.string.please_report_reason);
            return;
        } else {
            if (reportType == 2) {
                reportPresenter.reportComment(((SightPlusApplication) getApplication()).user().getToken(), commentId, selectedReason);
            } else
                reportPresenter.reportTarget(((SightPlusApplication) getApplication()).user().getToken(), targetId, selectedReason);
        }
    }


    /**
     * Clears all seven options before selecting the tapped one, so at most one button shows as
     * selected at a time.
     */
    private void selectOption(View selected) {
        reportOption1.setSelected(false);
        reportOption2.setSelected(false);
        reportOption3.setSelected(false);
        reportOption4.setSelected(false);
        reportOption5.setSelected(false);
        reportOption6.setSelected(false);
        reportOption7.setSelected(false);
        selected.setSelected(true);
    }


    @Override
    public void onReportStart() {

    }

    @Override
    public void onReportSuccess(CommonResponse commonResponse) {
        // Both success callbacks act the same: thank the user and finish the activity.
        Toaster.showToast(SightPlusApplication.getContext(), R.string.thinks_report);
        finish();
    }

    @Override
    public void onReportSubmitted(BaseModel baseModel) {
        Toaster.showToast(SightPlusApplication.getContext(), R.string.thinks_report);
        finish();
    }

    @Override
    public void onReportFailed(BaseModel baseModel) {

    }
}
