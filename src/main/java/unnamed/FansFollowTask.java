/*
 * Stores the arguments of an intercepted click. When invoked, it passes the stored FansActivity$3
 * instance, the clicked View and the JoinPoint, in that array order, to confirmUnfollow.
 */
package unnamed;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import cn.garretix.sightplus.domain.personal.fans.FansActivity$3;

public class FansFollowTask extends ClickTask {

    public FansFollowTask(Object[] args) {
        super(args);
    }

    // Runs the intercepted click body with the stored arguments.
    @Override
    public Object invoke(Object[] args) {
        Object[] closureState = this.state;
        FansActivity$3.confirmUnfollow((FansActivity$3) closureState[0], (View) closureState[1],
                (JoinPoint) closureState[2]);
        return null;
    }
}
