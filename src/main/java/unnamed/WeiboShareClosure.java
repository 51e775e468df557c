/*
 * Holds a pending Weibo share call: run passes the three saved arguments, cast to listener, view
 * and join point, to shareToWeibo.
 */
package unnamed;

import android.view.View;
import org.aspectj.lang.JoinPoint;

public class WeiboShareClosure extends ClickTask {
    public WeiboShareClosure(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        WeiboShareClickListener.shareToWeibo((WeiboShareClickListener) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
