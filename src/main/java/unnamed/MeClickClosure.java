/*
 * Replays a click by calling MeClickListener.handleClick with the listener, view and join point
 * unpacked from this.args, in that order; the argument passed to run is ignored.
 */
package unnamed;

import android.view.View;
import org.aspectj.lang.JoinPoint;

public class MeClickClosure extends ClickTask{
    public MeClickClosure(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        MeClickListener.handleClick((MeClickListener) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
