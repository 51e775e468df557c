package unnamed;

import java.util.Observable;

/**
 * Process-wide Observable used to broadcast that message data was refreshed; observers register
 * through addObserver.
 */
public class SharedUpdateNotifier extends Observable {
    /**
     * volatile is required for the double-checked lock, so no thread sees a partly built instance.
     */
    private static volatile SharedUpdateNotifier instance;

    private SharedUpdateNotifier() {
    }

    //单例实现(使用双重检测)
    public static SharedUpdateNotifier getInstance() {

        if (instance == null) {
            synchronized (SharedUpdateNotifier.class) {
                if (instance == null) {
                    instance = new SharedUpdateNotifier();
                }
            }
        }
        return instance;
    }


    public void notifyUpdate() {

        // setChanged must come first, or notifyObservers does nothing.
        setChanged();
        notifyObservers();
    }
}
