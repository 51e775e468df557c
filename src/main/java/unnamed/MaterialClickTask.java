/*
 * Closure run by ClickAspect around a fragment click; it ignores run's argument and passes the
 * fragment, view and join point saved at construction to dispatchClick.
 */
package unnamed;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class MaterialClickTask extends AroundClosure {

    public MaterialClickTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] argObjects = this.state;
        MaterialCenterFragment.dispatchClick((MaterialCenterFragment) argObjects[0], (View) argObjects[1], (JoinPoint) argObjects[2]);
        return null;
    }

}
