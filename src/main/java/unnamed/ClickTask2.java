package unnamed;

import android.view.View;

public class ClickTask2 extends ClickTask{
    public ClickTask2(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ClickAction2.handleClick((ClickAction2) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
