// Stand-in for the Places SDK's autocomplete screen (legacy Places API, not served): a search box
// whose text is looked up with the platform Geocoder; tapping a result returns it as the Place.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.internal.GeocoderPlaces;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {
    private static final long DELAY_MS = 400;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Place> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView status;
    private String country;
    private TypeFilter typeFilter;
    private int generation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        country = getIntent().getStringExtra(Autocomplete.EXTRA_COUNTRY);
        String filter = getIntent().getStringExtra(Autocomplete.EXTRA_TYPE_FILTER);
        typeFilter = filter == null ? null : TypeFilter.valueOf(filter);

        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        EditText query = new EditText(this);
        query.setHint("Search");
        query.setSingleLine(true);
        root.addView(query, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        status = new TextView(this);
        root.addView(status);

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, Autocomplete.toIntent(results.get(position)));
            finish();
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        query.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                handler.removeCallbacksAndMessages(null);
                String text = s.toString();
                handler.postDelayed(() -> search(text), DELAY_MS);
            }
        });
        setResult(RESULT_CANCELED);
    }

    private void search(String text) {
        final int current = ++generation;
        GeocoderPlaces.EXECUTOR.execute(() -> {
            List<Place> found;
            String message;
            try {
                // Suggestions come from the platform Geocoder rather than the Places service, and
                // each is listed by its address alone.
                found = GeocoderPlaces.search(getApplicationContext(), text, country, typeFilter);
                message = found.isEmpty() && !text.trim().isEmpty() ? "No results" : "";
            } catch (Exception e) {
                found = new ArrayList<>();
                message = "Search failed: " + e.getMessage();
            }
            final List<Place> places = found;
            final String statusText = message;
            handler.post(() -> {
                if (current != generation || isFinishing()) return;
                results.clear();
                results.addAll(places);
                adapter.clear();
                for (Place p : places) adapter.add(p.getAddress());
                status.setText(statusText);
            });
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
