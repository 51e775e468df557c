/*
 * Holds an argument array and, when run, ignores its own arguments and calls
 * NewFeedActivity.onClickBody with the stored activity, view and join point.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.newfeed.NewFeedActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NewFeedActivity.onClickBody((NewFeedActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
