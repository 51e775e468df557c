/*
 * Runs a deferred click: execute ignores its own parameter and passes the three values given at
 * construction, cast to a ConversationActivity$2, the clicked View and the JoinPoint, to
 * ConversationActivity$2.onClickAdvice.
 */
package unnamed;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import cn.garretix.sightplus.domain.im.ConversationActivity$2;

public class ConversationClickTask extends ClickTask {
    public ConversationClickTask(Object[] args) {
        super(args);
    }

    @Override
    public Object execute(Object[] args) {
        ConversationActivity$2.onClickAdvice((ConversationActivity$2) this.args[0],
                (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
