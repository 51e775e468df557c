/*
 * Closure that holds a FoundFragment, the clicked View and the click's JoinPoint in its state
 * array, and when run forwards them to FoundFragment.dispatchClick.
 */
package unnamed;

import android.view.View;
import org.aspectj.lang.JoinPoint;

public class FoundClickTask extends ClickTask {

    public FoundClickTask(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object args[]) {
        // The arguments passed to run are ignored; everything comes from the state array given at
        // construction, in the order fragment, view, join point.
        Object[] context = this.state;
        FoundFragment.dispatchClick(((FoundFragment) context[0]), ((View) context[1]), ((JoinPoint) context[2]));
        return null;
    }

}
