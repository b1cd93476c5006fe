package com.galtarex.sierraleonejobs;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomePageTest extends AppTest {

    @Test
    public void launcherShowsCountryPortalAndItsThreeButtons() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();

        assertEquals("Sierra Leone Jobs Portal", ((TextView) home.findViewById(R.id.titleText)).getText().toString());
        assertEquals("View current jobs", ((Button) home.findViewById(R.id.b_view_current_jobs)).getText().toString());
        assertEquals("Search jobs", ((Button) home.findViewById(R.id.b_search)).getText().toString());
        assertEquals("Tips for a successful interview", ((Button) home.findViewById(R.id.b_tips_successful_interview)).getText().toString());
    }
}
