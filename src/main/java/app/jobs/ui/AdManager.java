package app.jobs.ui;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue.
 */
public final class AdManager {
    public static AdManager instance = null;
    public final Context context;
    public RequestQueue requestQueue;

    // Constructor that initializes the RequestQueue
    public AdManager(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();
    }

    /**
     * Lazy singleton. The context of the first call is kept, and later contexts are ignored.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) { instance = new AdManager(context); }
        return instance;
    }

    // Adds a request to the queue
    public <T> void enqueue(Request<T> request) {
        RequestQueue q = getRequestQueue();
        q.add(request);
    }

    // Returns the RequestQueue, initializes if needed
    public RequestQueue getRequestQueue() {
        // Uses the application context so the queue does not hold on to an activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
