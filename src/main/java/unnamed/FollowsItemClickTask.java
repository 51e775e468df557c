/*
 * Holds the state captured for a click so it can run later, and passes slots 0 to 2 to
 * FollowsActivity$3.confirmUnfollow.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.personal.follows.FollowsActivity$3;
import org.aspectj.lang.JoinPoint;

public class FollowsItemClickTask extends ClickTask {

    public FollowsItemClickTask(Object[] clickState) {
        super(clickState);

    }

    @Override
    public Object invoke(Object[] args) {
        Object[] clickState = this.state;
        // Slot 0 must be the FollowsActivity$3 instance, slot 1 the view and slot 2 the join
        // point.
        FollowsActivity$3.confirmUnfollow((FollowsActivity$3) clickState[0], (View) clickState[1], (JoinPoint) clickState[2]);
        return null;
    }
}
