/*
 * Runs a stored click by forwarding to the static PersonCenterActivity$8.handleClick, returning
 * null.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.personal.PersonCenterActivity$8;
import org.aspectj.lang.JoinPoint;

public class PersonCenterTask8 extends ClickTask{
    public PersonCenterTask8(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses this.args, ignoring the parameter; elements 0 to 2 must cast to
        // PersonCenterActivity$8, View and JoinPoint.
        PersonCenterActivity$8.handleClick((PersonCenterActivity$8) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
