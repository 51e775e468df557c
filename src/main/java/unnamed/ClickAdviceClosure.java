package unnamed;

import android.view.View;
import org.aspectj.lang.JoinPoint;

/**
 * Closure that runs the body of {@link SceneRecordFragment#onClick(View)} for its around advice.
 */
public class ClickAdviceClosure extends ClickTask {
    /**
     * args must be {fragment, view, join point}, in that order.
     */
    public ClickAdviceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object processJoinPoint(Object[] runArgs) {
        Object[] args = this.args;
        // Casts fixed slots; a different order throws ClassCastException.
        SceneRecordFragment.dispatchClick((SceneRecordFragment) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
