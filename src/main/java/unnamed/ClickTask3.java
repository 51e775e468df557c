package unnamed;

import android.view.View;

public class ClickTask3 extends ClickTask{
    public ClickTask3(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ClickAction3.shareToWechatMoments((ClickAction3) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
