/*
 * Activity that lets the user pick Options from a list passed in its intent, along with a
 * multi-select flag. onCreate wraps a new SelectFragment in an ItemSelectScreenHelper, and the
 * fragment's rows fetch that helper through getHelper. On back press the helper prepares the
 * result before the activity finishes. The helper also saves its state into the activity's
 * instance bundle.
 */
package com.jaltetix.jaltetix.screen;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.gani.lib.select.ItemSelectScreenHelper;
import com.gani.lib.select.SelectGroup;
import com.gani.lib.select.SelectableItem;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectScreen extends TaRichActivity implements Serializable {
    static final String ARG_OPTIONS = "options";
    static final String ARG_MULTI_SELECT = "multiSelect";
    private ItemSelectScreenHelper<Option, SelectGroup.NullTab> helper;

    public static Intent intent(ArrayList<Option> options, boolean multiSelect) {
        // The base intent comes from the library helper with an empty ArrayList. The options list
        // is then stored as a Serializable extra, which SelectFragment reads back with
        // getSerializable.
        Intent intent = ItemSelectScreenHelper.intent(SelectScreen.class, new ArrayList<>());
        intent.putExtra(ARG_OPTIONS, options);
        intent.putExtra(ARG_MULTI_SELECT, multiSelect);

        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built after super.onCreate so args() is readable. The helper receives savedInstanceState
        // and the new fragment, plus the multi-select flag taken from the intent.
        helper = new ItemSelectScreenHelper<>(this, savedInstanceState, new SelectFragment(), args().getBoolean(ARG_MULTI_SELECT));
    }

    @Override
    public void onBackPressed() {
        // initResult runs before super.onBackPressed so the result is in place before the activity
        // finishes.
        helper.initResult();
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper writes its state into the same bundle after the activity has written its own.
        helper.onSaveInstanceState(outState);
    }

    public ItemSelectScreenHelper<Option, SelectGroup.NullTab> getHelper() {
        return helper;
    }

    public static class Option implements SelectableItem {
        private String id;
        private String name;
        private TaJsonObject spec;

        public Option(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public Option(String id, String name, TaJsonObject spec) {
            this.id = id;
            this.name = name;
            this.spec = spec;
        }

        public TaJsonObject getSpec() {
            return spec;
        }

        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        /**
         * Hash and equality use only id, so two Options with the same id but different names or
         * specs count as one selection. id must be non-null or this throws.
         */
        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Option)
                return ((Option) obj).id.equals(id);
            // Reached only for objects that are not Options, so Object's identity check returns
            // false.
            return super.equals(obj);
        }
    }
}
