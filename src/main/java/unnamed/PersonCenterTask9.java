/*
 * Runs a stored click by forwarding to the static PersonCenterActivity$9.handleClick, returning
 * null.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.personal.PersonCenterActivity$9;
import org.aspectj.lang.JoinPoint;

public class PersonCenterTask9 extends ClickTask{
    public PersonCenterTask9(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses this.args, ignoring the parameter; elements 0 to 2 must cast to
        // PersonCenterActivity$9, View and JoinPoint.
        PersonCenterActivity$9.handleClick((PersonCenterActivity$9) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
