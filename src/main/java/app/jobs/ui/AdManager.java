package app.jobs.ui;

import android.content.Context;
import android.util.SparseArray;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import l4.d3_2;
import l4.k20;
import l4.xd2;

/**
 * Multipurpose holder. The meaning of target and value depends on which constructor built the
 * instance, and each method casts them to the matching type.
 */
public final class AdManager implements j3.d_2, t4.a0_2 {
    public static AdManager instance = null;
    public final Object target;  // Context or wrapped object
    public Object value;                     // RequestQueue, entry map or key

    // Constructor that initializes the RequestQueue
    public AdManager(Context context) {
        this.target = context;
        value = getRequestQueue();
    }

    /**
     * Lazy singleton. The context of the first call is kept, and later contexts are ignored.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) { instance = new AdManager(context); }
        return instance;
    }

    public AdManager(Object context, Object value) {
        this.target = context;
        this.value = value;
    }

    @Override
    public k20 c(t4.n settings) {
        ((k20) target).f((String) value, settings);
        return (k20) target;
    }

    // Adds a request to the queue
    public <T> void enqueue(Request<T> request) {
        RequestQueue q = getRequestQueue();
        q.add(request);
    }

    // Returns the RequestQueue, initializes if needed
    public RequestQueue getRequestQueue() {
        // Uses the application context so the queue does not hold on to an activity.
        if (value == null) {
            value = Volley.newRequestQueue(((Context) target).getApplicationContext());
        }
        return (RequestQueue) value;
    }

    public xd2 getEntry(int attr) {
        xd2 entry = (xd2) ((SparseArray) value).get(attr);
        // A missing key throws rather than returning null.
        if (entry == null) throw new NullPointerException();
        return entry;
    }

    /**
     * Copies only the keys listed by the snapshot, in snapshot order. A key absent from entries
     * throws NullPointerException.
     */
    public AdManager(d3_2 snapshot, SparseArray entries) {
        this.target = snapshot;
        SparseArray clone = new SparseArray(snapshot.b());
        for (int i = 0; i < snapshot.b(); i++) {
            int key = snapshot.a(i);
            xd2 entry = (xd2) entries.get(key);
            if (entry == null) throw new NullPointerException();
            clone.append(key, entry);
        }
        this.value = clone;
    }

    public boolean isFlagSet(int flag) {
        return ((d3_2) target).a.get(flag);
    }
}
