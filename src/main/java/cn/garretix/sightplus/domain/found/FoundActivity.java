/*
 * Hosts two fragments, the found screen and the me screen, in one container and switches between
 * them by hiding and showing rather than replacing, so each is added once and later found again by
 * its tag. Which fragment shows is chosen from the current intent's extras, read first in initView
 * and again on each onNewIntent once setIntent has stored the new intent. Extras can also end the
 * activity, and a successful result for request 207 is passed on to the found fragment. Bugtags is
 * given the resume, pause and touch events.
 */
package cn.garretix.sightplus.domain.found;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.StatusBarUtil;

import com.bugtags.library.Bugtags;
import com.calletix.weldevo.commonframe.base.BaseActivity;

import unnamed.FoundFragment;
import unnamed.MeFragment;

public class FoundActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_found);
    }

    @Override
    protected void initView() {
        super.initView();

        // Picks the visible fragment from the intent the activity was started with.
        showFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ArLog.d("FoundActivity", " FoundActivity: onNewIntent");
        // Stored first so that showFragment below and onResume, which the platform runs after
        // onNewIntent, read the new extras rather than the launching ones.
        setIntent(intent);
        // An isExit extra of true finishes the activity; false or absent keeps it open.
        if(intent.getBooleanExtra("isExit", false))
            finish();

        showFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);

        // A string extra "finish" equal to "true" closes the activity on resume; any other value,
        // or none, is ignored.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            String finish = extras.getString("finish");
            if(finish != null){
                if(finish.equals("true"))
                    finish();
            }
        }
    }

    // Shows the fragment named by the "frag" extra; the found fragment otherwise
    private void showFragment(){
        // Three paths: no extras, a frag extra of "me" or "found", and anything else; the first
        // and last act alike and both end on the found fragment.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Tags are the only handle on existing fragments, so a fragment added under FRAG_FOUND
            // is reused instead of being added a second time.
            Fragment fragmentFound = fragmentManager.findFragmentByTag("FRAG_FOUND");

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Fragments are hidden, never removed, so the fragment returned here may be a hidden
            // one.
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.found_fragmentcontainer);

            if (fragmentFound != null) {
                // A hidden found fragment means another fragment is on screen; the me fragment is
                // taken as that one, so the next check fails and found is shown over it.
                if (currentFragment == fragmentFound && fragmentFound.isHidden())
                    currentFragment = fragmentManager.findFragmentByTag("FRAG_ME");
                // Found is already current, so nothing is committed.
                if(currentFragment instanceof FoundFragment)
                {
                    ArLog.d("FoundActivity", "found should be visible");
                }
                else if (currentFragment != null)
                    transaction.hide(currentFragment).show(fragmentFound).commit();
                else
                    transaction.show(fragmentFound).commit();
            } else {
                // First visit: create the found fragment, tag it and show it, hiding whatever held
                // the container, all in one transaction.
                FoundFragment fragment = FoundFragment.newInstance(null, null);
                if (currentFragment != null)
                    transaction.hide(currentFragment).add(R.id.found_fragmentcontainer, fragment, "FRAG_FOUND").show(fragment).commit();
                else
                    transaction.add(R.id.found_fragmentcontainer, fragment, "FRAG_FOUND").show(fragment).commit();
            }
        }
        else {
            String oldFrag = extras.getString("frag");
            // A missing frag value, or any value other than "me" or "found", falls through to the
            // default branch below.
            if (oldFrag != null && (oldFrag.equals("me") || oldFrag.equals("found"))) {
                if (oldFrag.equals("me")) {

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragmentMe = fragmentManager.findFragmentByTag("FRAG_ME");

                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment currentFragment = fragmentManager.findFragmentById(R.id.found_fragmentcontainer);

                    if (fragmentMe != null) {
                        // This branch tests isVisible rather than isHidden, so a MeFragment that
                        // is current but hidden is shown again.
                        if (currentFragment instanceof MeFragment && currentFragment.isVisible()) {
                            ArLog.d("FoundActivity", "MeFragment should be visible");
                        } else {
                            if (currentFragment != null)
                                transaction.hide(currentFragment).show(fragmentMe).commit();
                            else
                                transaction.show(fragmentMe).commit();
                        }
                    } else {
                        // Example: frag "me" with only the found fragment added hides it, adds a
                        // MeFragment tagged FRAG_ME and shows it in one commit.
                        MeFragment fragment = MeFragment.newInstance(null, null);

                        if(currentFragment != null)
                            transaction.hide(currentFragment).add(R.id.found_fragmentcontainer, fragment, "FRAG_ME").show(fragment).commit();
                        else
                            transaction.add(R.id.found_fragmentcontainer, fragment, "FRAG_ME").show(fragment).commit();
                    }
                } else if (oldFrag.equals("found")) {

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragmentFound = fragmentManager.findFragmentByTag("FRAG_FOUND");

                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment currentFragment = fragmentManager.findFragmentById(R.id.found_fragmentcontainer);

                    if (fragmentFound != null) {
                        if (currentFragment == fragmentFound && fragmentFound.isHidden())
                            currentFragment = fragmentManager.findFragmentByTag("FRAG_ME");
                        if(currentFragment instanceof FoundFragment)
                        {
                            ArLog.d("FoundActivity", "found should be visible");

                            // The tab hint is applied only when found is already current;
                            // switching to found from another fragment ignores checkfragment.
                            String checkFragment = extras.getString("checkfragment");
                            if(checkFragment != null)
                            {
                                // Only FRAG_SHOW and FRAG_RES are passed on; any other value
                                // leaves the tab as it was.
                                if(checkFragment.equals("FRAG_SHOW"))
                                    ((FoundFragment)fragmentFound).setDefaultTab("FRAG_SHOW");
                                else if(checkFragment.equals("FRAG_RES"))
                                    ((FoundFragment)fragmentFound).setDefaultTab("FRAG_RES");
                            }
                        }
                        else if(currentFragment != null)
                            transaction.hide(currentFragment).show(fragmentFound).commit();
                        else
                            transaction.show(fragmentFound).commit();
                    } else {
                        FoundFragment fragment = FoundFragment.newInstance(null, null);

                        if(currentFragment != null)
                            transaction.hide(currentFragment).add(R.id.found_fragmentcontainer, fragment, "FRAG_FOUND").show(fragment).commit();
                        else
                            transaction.add(R.id.found_fragmentcontainer, fragment, "FRAG_FOUND").show(fragment).commit();

                        // Set on the new instance after commit has been called on its transaction.
                        String checkFragment = extras.getString("checkfragment");
                        if(checkFragment != null)
                        {
                            if(checkFragment.equals("FRAG_SHOW"))
                                ((FoundFragment)fragment).setDefaultTab("FRAG_SHOW");
                            else if(checkFragment.equals("FRAG_RES"))
                                ((FoundFragment)fragment).setDefaultTab("FRAG_RES");
                        }
                    }
                }
            }
            else{
                // Same handling as the no-extras path: the found fragment is reused or created.
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragmentFound = fragmentManager.findFragmentByTag("FRAG_FOUND");

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment currentFragment = fragmentManager.findFragmentById(R.id.found_fragmentcontainer);

                if (fragmentFound != null) {
                    if (currentFragment == fragmentFound && fragmentFound.isHidden())
                        currentFragment = fragmentManager.findFragmentByTag("FRAG_ME");
                    if(currentFragment instanceof FoundFragment)
                    {
                        ArLog.d("FoundActivity", "found should be visible");
                    }
                    else if (currentFragment != null)
                        transaction.hide(currentFragment).show(fragmentFound).commit();
                    else
                        transaction.show(fragmentFound).commit();
                } else {
                    FoundFragment fragment = FoundFragment.newInstance(null, null);
                    if (currentFragment != null)
                        transaction.hide(currentFragment).add(R.id.found_fragmentcontainer, fragment, "FRAG_FOUND").show(fragment).commit();
                    else
                        transaction.add(R.id.found_fragmentcontainer, fragment, "FRAG_FOUND").show(fragment).commit();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for request code 207 are handled here; any other result stops at
        // the superclass.
        if(requestCode == 207 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if(extras == null)
                return;

            String id = extras.getString("id");
            boolean up = extras.getBoolean("up");

            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragmentFound = fragmentManager.findFragmentByTag("FRAG_FOUND");
            // The update reaches the found fragment only when an id came back and the fragment
            // exists and is visible; otherwise the result is dropped.
            if(id != null && fragmentFound != null && fragmentFound.isVisible())
                ((FoundFragment)fragmentFound).onLoadStateChanged(id, up);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Bugtags sees each touch before normal dispatch, whose result is returned unchanged.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }
}
