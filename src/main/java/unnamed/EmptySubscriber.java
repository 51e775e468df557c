package unnamed;

import cn.garretix.sightplus.general.utils.ArLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer for calls whose result nobody reads: it ignores the values and the error.
 */
public class EmptySubscriber implements Observer<Object> {

    public static EmptySubscriber create() {
        // Returns a new instance on every call.
        return new EmptySubscriber();
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        // Only the error's text is logged, not its stack trace.
        ArLog.w("EmptySubscriber", e.toString());
    }

    @Override
    public void onComplete() {
    }
}
