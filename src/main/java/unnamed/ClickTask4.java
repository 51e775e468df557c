package unnamed;

import android.view.View;

public class ClickTask4 extends ClickTask {
    public ClickTask4(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ClickAction4.shareToWeibo((ClickAction4) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
