/*
 * Covers two event buses and a list footer. The keyed EventBus delivers a post only to
 * subscriptions under the same key whose type matches, and stops after unsubscribe. A listener
 * registered on EventBus2.bus must get posts made through EventBusHolder.bus and
 * EventBusHolder.mainBus. LoadingFooterAdapter wraps an item adapter: showLoading adds one footer
 * row, setNoMoreVisible(true) keeps that row but switches its contents, and
 * setNoMoreVisible(false) removes the row again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusAndFooterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keyedBusDeliversOnlyToItsOwnKeyUntilUnsubscribed() {
        final List<String> gallery = new ArrayList<>();
        final List<String> other = new ArrayList<>();
        // A subscription is made with a key and an event type; the action set afterwards receives
        // the posts that match.
        Subscription<String> gallerySub = EventBus.getInstance().subscribe("UPDATE_LOCAL_GALLERY", String.class);
        gallerySub.setAction(new Action<String>() {
            public void call(String s) { gallery.add(s); }
        });
        Subscription<String> otherSub = EventBus.getInstance().subscribe("OTHER", String.class);
        otherSub.setAction(new Action<String>() {
            public void call(String s) { other.add(s); }
        });

        EventBus.getInstance().post("UPDATE_LOCAL_GALLERY", "a.jpg");
        // An Integer posted under the String subscription's key is not delivered, so gallery keeps
        // one entry.
        EventBus.getInstance().post("UPDATE_LOCAL_GALLERY", 7);
        EventBus.getInstance().unsubscribe("UPDATE_LOCAL_GALLERY", gallerySub);
        // Posted after unsubscribe, so it is not delivered.
        EventBus.getInstance().post("UPDATE_LOCAL_GALLERY", "b.jpg");
        EventBus.getInstance().unsubscribe("OTHER", otherSub);

        assertEquals(1, gallery.size());
        assertEquals("a.jpg", gallery.get(0));
        // OTHER shares the bus but receives none of the gallery posts.
        assertEquals(0, other.size());
    }

    /**
     * Both posts must arrive through onEvent(BooleanHolder) to fill got.
     */
    public static class Listener {
        final List<Object> got = new ArrayList<>();
        public void onEvent(BooleanHolder e) { got.add(e); }
    }

    @Test
    public void theOtherBusNamesReachTheMainBus() {
        Listener listener = new Listener();
        EventBus2.bus.register(listener);
        // Neither post goes through EventBus2.bus itself, so two deliveries mean that both other
        // names reach the listener registered there.
        EventBusHolder.bus.post(new BooleanHolder(true));
        EventBusHolder.mainBus.post(new BooleanHolder(false));
        EventBus2.bus.unregister(listener);
        assertEquals(2, listener.got.size());
    }

    @Test
    public void footerRowShowsLoadingOrNoMoreAndGoesWithNeither() {
        // Three rows of blank views; only the item count matters to the footer.
        RecyclerView.Adapter<RecyclerView.ViewHolder> items = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                return new RecyclerView.ViewHolder(new View(p.getContext())) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) { }
            public int getItemCount() { return 3; }
        };
        LoadingFooterAdapter<Object> adapter = new LoadingFooterAdapter<>(context, items);
        FrameLayout parent = new FrameLayout(context);
        assertEquals(3, adapter.getItemCount());

        adapter.showLoading();
        // Position 3 is the first one past the items, so its view type is the footer's. The view
        // created here is checked again after setNoMoreVisible without rebinding, so the adapter
        // must update this same view.
        View footer = adapter.onCreateViewHolder(parent, adapter.getItemViewType(3)).itemView;
        assertEquals(4, adapter.getItemCount());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_loading).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.footer_no_more).getVisibility());

        adapter.setNoMoreVisible(true);
        assertEquals(4, adapter.getItemCount());
        assertEquals(View.GONE, footer.findViewById(R.id.footer_loading).getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_no_more).getVisibility());

        adapter.setNoMoreVisible(false);
        // Hiding the no-more text removes the footer row, even though showLoading was called
        // earlier.
        assertEquals(3, adapter.getItemCount());
    }
}
