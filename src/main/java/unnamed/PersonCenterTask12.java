/*
 * Runs a stored click by forwarding to the static PersonCenterActivity$12.handleClick, returning
 * null.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.personal.PersonCenterActivity$12;
import org.aspectj.lang.JoinPoint;

public class PersonCenterTask12 extends ClickTask{
    public PersonCenterTask12(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses this.args, ignoring the parameter; elements 0 to 2 must cast to
        // PersonCenterActivity$12, View and JoinPoint.
        PersonCenterActivity$12.handleClick((PersonCenterActivity$12) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
