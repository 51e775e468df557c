package unnamed;

import android.view.View;

public class ClickTask5 extends ClickTask {
    public ClickTask5(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ClickAction5.shareToQZone((ClickAction5) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
