/*
 * Runs a stored click by calling onClickBody on the ProfileActivity.MHandler in this.args[0],
 * passing that same handler first, then the View and JoinPoint from elements 1 and 2.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.personal.ProfileActivity;
import org.aspectj.lang.JoinPoint;

public class ProfileClickTask extends ClickTask{
    public ProfileClickTask(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ProfileActivity.MHandler handler = (ProfileActivity.MHandler) this.args[0];
        handler.onClickBody(handler, (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
