package unnamed;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Reports an event with its values to the app's collector, through the tracker of TrackerBuilder,
 * as an Observable: nothing is sent until it is subscribed to.
 */
public class DataReporter {

    private static final DataReporter instance = new DataReporter();

    public static DataReporter getInstance() {
        return instance;
    }

    /**
     * Returns this instance, for callers that go through getApi.
     */
    public DataReporter getApi() {
        return this;
    }

    public Observable<Object> report(final String name, final Map<String, String> values) {
        // fromCallable runs the tracking call only on subscription, and runs it again for every
        // subscriber.
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                TrackerBuilder.getInstance().getTracker().track(name, values).send(RequestCallbackFactory.empty());
                // The event name is the emitted value. An exception from track or send goes to
                // onError.
                return name;
            }
        });
    }
}
