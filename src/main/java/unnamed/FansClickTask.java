package unnamed;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import cn.garretix.sightplus.domain.personal.fans.FansActivity;
import cn.garretix.sightplus.domain.personal.fans.FansResponse;

/**
 * Replays an intercepted follow click on FansActivity.
 */
public class FansClickTask extends ClickTask {

    public FansClickTask(Object[] args) {
        super(args);
    }

    // Runs the intercepted follow click body with the stored arguments.
    @Override
    public Object invoke(Object[] args) {
        Object[] closureState = this.state;
        // The stored state is ordered as the activity, the view, the fan bean, the index
        // (converted to int) and the join point.
        FansActivity.handleFollowClick((FansActivity) closureState[0], (View) closureState[1],
                (FansResponse.FansBean) closureState[2], ArgBoxer.unboxInt(closureState[3]),
                (JoinPoint) closureState[4]);
        return null;
    }
}
