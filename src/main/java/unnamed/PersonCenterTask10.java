/*
 * Runs a stored click by forwarding to the static PersonCenterActivity$10.handleClick, returning
 * null.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.personal.PersonCenterActivity$10;
import org.aspectj.lang.JoinPoint;

public class PersonCenterTask10 extends ClickTask {
    public PersonCenterTask10(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses this.args, ignoring the parameter; elements 0 to 2 must cast to
        // PersonCenterActivity$10, View and JoinPoint.
        PersonCenterActivity$10.handleClick((PersonCenterActivity$10) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
