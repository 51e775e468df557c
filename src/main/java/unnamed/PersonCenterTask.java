/*
 * Runs a stored click by forwarding to the static PersonCenterActivity.handleClick, returning
 * null.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.personal.PersonCenterActivity;
import org.aspectj.lang.JoinPoint;

public class PersonCenterTask extends ClickTask{
    public PersonCenterTask(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses this.args, ignoring the parameter; elements 0 to 2 must cast to the activity, View
        // and JoinPoint.
        PersonCenterActivity.handleClick((PersonCenterActivity) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
