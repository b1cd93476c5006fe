/*
 * Reads a keyword and a location from two text fields and, when the search button is pressed,
 * builds one "key_words=" argument string and opens SearchResults with it in the "searchArgs"
 * extra. If both fields are empty, a toast is shown and no screen opens.
 */
package com.galtarex.sierraleonejobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SearchJobs extends Activity {
    public EditText keyWordSearchText;
    public EditText locationSearchText;
    public String searchArgs;

    /**
     * Spaces become "*" before the arguments reach the results screen, so "data entry" is sent as
     * "data*entry"; other characters that a query string reserves, such as "&" or "#", are
     * percent-encoded.
     */
    public final void openSearchResults(String requestUrl) {
        // "=" and "," are passed to Uri.encode as allowed characters, so the key and the comma
        // separators survive unencoded; for example "key_words=data entry,Bo," becomes
        // "key_words=data*entry,Bo,".
        String newRequestUrl = Uri.encode(requestUrl.replace(" ", "*"), "=,");
        Intent intent = new Intent(this, SearchResults.class);
        Bundle bundle = new Bundle();
        bundle.putString("searchArgs", newRequestUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.searchjobs);

        this.keyWordSearchText = findViewById(R.id.keyWordSearchText);
        this.locationSearchText = findViewById(R.id.locationSearchText);

        Button btSearch = findViewById(R.id.search_button);
        // With no transformation method, the label is shown exactly as written in the layout, not
        // transformed as buttons may do by default, for example to all caps.
        btSearch.setTransformationMethod(null);
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String editTextKeyWordValue = keyWordSearchText.getText().toString();      //keyword
                String editTextLocationValue = locationSearchText.getText().toString();        //location

                // Both strings are already computed, so the non-short-circuit & gives the same
                // result as &&.
                if(editTextKeyWordValue.equals("") & editTextLocationValue.equals("")){
                    Toast.makeText(SearchJobs.this, "You should search either by keyword only or location only or both keyword and location, so you need to fill in", Toast.LENGTH_SHORT).show();

                } else {

                    // matches("") is true only for an empty string, like equals(""). Because the
                    // check above rules out both being empty, exactly one of the three branches
                    // below runs.
                    if (!editTextKeyWordValue.matches("") & !editTextLocationValue.matches("")) {

                        // Keyword and location share the single key_words key, each followed by a
                        // comma; "nurse" and "Bo" give "key_words=nurse,Bo,".
                        searchArgs = "key_words=" + editTextKeyWordValue + "," + editTextLocationValue+","; //search by keyword and location
                        openSearchResults(searchArgs);
                    } else if (!editTextKeyWordValue.matches("")) {
                        searchArgs = "key_words=" + editTextKeyWordValue+",";                        //search by keyword only
                        openSearchResults(searchArgs);
                    } else if (!editTextLocationValue.matches("")) {   //search by location only
                        // A location-only search uses the same key_words key as a keyword search,
                        // so the server receives no separate location field.
                        searchArgs = "key_words=" + editTextLocationValue+",";
                        openSearchResults(searchArgs);
                    }
                }
            }
        });

    }
}
