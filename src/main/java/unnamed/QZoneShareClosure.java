/*
 * Replays a share click by calling QZoneShareClickListener.shareToQZone with the listener, view
 * and join point taken from this.args; the run argument is ignored.
 */
package unnamed;

import android.view.View;
import org.aspectj.lang.JoinPoint;

public class QZoneShareClosure extends ClickTask {
    public QZoneShareClosure(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        QZoneShareClickListener.shareToQZone((QZoneShareClickListener) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
