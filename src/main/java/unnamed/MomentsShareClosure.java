/*
 * Replays a share click by calling MomentsShareClickListener.shareToWechatMoments with the
 * listener, view and join point taken from this.args; run's own argument is unused.
 */
package unnamed;

import android.view.View;
import org.aspectj.lang.JoinPoint;

public class MomentsShareClosure extends ClickTask{
    public MomentsShareClosure(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        MomentsShareClickListener.shareToWechatMoments((MomentsShareClickListener) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
