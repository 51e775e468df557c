package unnamed;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * Hands every IM message that reaches the user, and every message the user sends, to its observers
 * (the conversation list and the open chat), one message at a time; null means "redraw". It listens
 * to the IM SDK from its first use on.
 */
public class MessageDispatcher extends Observable implements TIMMessageListener {

    /**
     * Created when the class first loads, so the SDK listener is registered from the first
     * getInstance on.
     */
    private static final MessageDispatcher instance = new MessageDispatcher();

    private MessageDispatcher() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageDispatcher getInstance() {
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            onNewMessage(msg);
        }
        return false;
    }

    /**
     * Public so senders can pass their own messages, and null for a redraw, to the same observers.
     */
    public void onNewMessage(TIMMessage msg) {
        // setChanged is needed before every notify; without it Observable's notifyObservers calls
        // no observer.
        setChanged();
        notifyObservers(msg);
    }
}
