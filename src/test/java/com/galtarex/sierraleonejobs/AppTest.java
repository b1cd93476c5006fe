package com.galtarex.sierraleonejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import app.jobs.ui.AdManager;
import app.jobs.ui.JobCardAdapter;
import app.jobs.ui.JobListAdapter;
import jobserver.JobServer;

/** Runs each test against the server stand-in, started on the port the app's strings name. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected JobServer server;

    @Before
    public void startServer() throws IOException {
        // These counters and the AdManager instance are static, so they would carry over between
        // tests in one JVM. Each test starts from zero and a new instance.
        AdManager.instance = null;
        JobListAdapter.adCooldownCounter = 0;
        JobListAdapter.adClickCounter = 0;
        JobCardAdapter.remainingClicks = 0;
        JobCardAdapter.clickCounter = 0;
        // whenTheServerCannotBeReached calls this again in the middle of a test, which also zeroes
        // the counters above.
        server = JobServer.start(Path.of("stubs/jobs.tsv"), 8088);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where Volley answers, until done holds. */
    protected static void await(String what, BooleanSupplier done) {
        // Gives up after ten seconds. The 20 ms sleep leaves time for answers from other threads
        // to be posted to the main looper between idles.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Awaits the Connection Problem dialog that the screens show when the server can't be had. */
    protected static AlertDialog connectionDialog() {
        await("the connection dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Problem", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /** Runs the main looper for half a second, so that what is on its way has arrived. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        // This can only end by passing at 500 ms, because await idles the looper on every turn
        // until then.
        await("half a second", () -> System.currentTimeMillis() >= end);
    }

    /** Starts the activity that from asked for, as Android would, after checking its class. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        // This takes the intent off the queue, so a second call sees the next start. With nothing
        // started, intent is null and the check throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Sets the active network (null: none) and gives back the one there was. */
    protected static NetworkInfo network(NetworkInfo active) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo was = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(active);
        return was;
    }

    /** The row at position, bound as the RecyclerView binds it. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder is made on every call, so no row is reused. The result reflects one bind of
        // that position only.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A tap on the link of a card's title or description, as LinkMovementMethod passes it on. */
    protected static void tap(View card, int id) {
        TextView link = card.findViewById(id);
        Spanned text = (Spanned) link.getText();
        // Only the first span is used. The title's link must start at 0. The description's must
        // start 12 characters from its end, which is the length of "Read more...".
        ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(id == R.id.titleText ? 0 : text.length() - 12, text.getSpanStart(span));
        span.onClick(link);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
