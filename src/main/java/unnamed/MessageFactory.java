package unnamed;

import cn.garretix.sightplus.domain.im.CustomMessage;
import cn.garretix.sightplus.domain.im.TextMessage;

import com.tencent.imsdk.TIMMessage;

/**
 * Wraps an SDK message in the ImMessage of its kind, read off its first element; null for a kind
 * the chat does not show.
 */
public class MessageFactory {

    public static ImMessage createMessage(TIMMessage message) {
        // A message with no elements has no kind to read, so it is dropped like a kind the chat
        // does not show.
        if (message.getElementCount() == 0) {
            return null;
        }
        // Only the first element decides the kind; later elements do not change the choice.
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
