package unnamed;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import cn.garretix.sightplus.domain.login.LoginActivity;

/**
 * The around closure of LoginActivity.MHandler.onClick: its state is the handler, the view and
 * the join point.
 */
public class LoginClickTask extends ClickTask {

    public LoginClickTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] runArgs) {
        // args holds, in this order, the MHandler, the clicked View and the JoinPoint; runArgs is
        // not read.
        LoginActivity.MHandler handler = (LoginActivity.MHandler) args[0];
        handler.onClickBody(handler, (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
