/*
 * Holds the state captured for a tap on a follow row so it can run later. invoke unpacks the state
 * array by slot and passes it to FollowsActivity.openPersonMain.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.personal.follows.FollowsActivity;
import cn.garretix.sightplus.domain.personal.follows.FollowsResponse;
import org.aspectj.lang.JoinPoint;

public class FollowsActivityItemTask extends ClickTask {

    public FollowsActivityItemTask(Object[] clickState) {
        super(clickState);

    }

    @Override
    public Object invoke(Object[] args) {
        Object[] clickState = this.state;
        // Slots must hold, in order: activity, view, bean, position and join point. A wrong type
        // throws ClassCastException.
        FollowsActivity.openPersonMain((FollowsActivity) clickState[0], (View) clickState[1], (FollowsResponse.FollowsBean) clickState[2], ArgBoxer.intValue(clickState[3]), (JoinPoint) clickState[4]);
        return null;
    }
}
