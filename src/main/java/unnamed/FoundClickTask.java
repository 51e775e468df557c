package unnamed;

import android.view.View;

/**
 * Closure that the click aspect calls to run the real click handling. The state array order must
 * be fragment, view, join point.
 */
public class FoundClickTask extends AroundClosure {

    public FoundClickTask(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object args[]) {
        Object[] context = this.a_5;
        FoundFragment.dispatchClick(((FoundFragment) context[0]), ((View) context[1]), ((JoinPoint) context[2]));
        return null;
    }

}
