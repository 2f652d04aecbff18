/*
 * Base activity for the app's screens, built on GActivity with a TaScreenView and a hidden nav
 * bar. Each activity keeps its own queues: tool-tip hints that callFirstHint sorts and
 * showNextHint shows one at a time, runnables run on resume or on back press, registered dialogs
 * and sheets, delayed timers that onDestroy cancels, and cached ads read back by index.
 * onActivityResult turns results from child screens, wallet saves and contact pickers into
 * actions. It then runs any after-close actions the result intent carries. Chat input text
 * survives recreation through the saved-instance bundle.
 */
package com.jaltetix.jaltetix.app.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.gani.lib.logging.GLog;
import com.gani.lib.screen.GActivity;
import com.gani.lib.ui.Ui;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.TaActionbar;
import com.jaltetix.jaltetix.app.TaIndexedToolTip;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.TaToolTipManager;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.json.TaKJsonObject;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.component.controller.actions.ContactDialogKt;
import com.jaltetix.jaltetix.component.type.AddToWallet;
import com.jaltetix.jaltetix.component.type.ad.CacheableWaterfall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class TaRichActivity extends GActivity {

    /**
     * Hints waiting to be shown; addHint appends, callFirstHint orders them by index and
     * showNextHint removes them from the front.
     */
    protected LinkedList<TaIndexedToolTip> toolTips;

    /**
     * Sheets registered through addBottomSheet so closeAllSheets can dismiss them together.
     */
    protected LinkedList<BottomSheetDialog> bottomSheets;

    /**
     * Dialogs registered through addDialog so closeAllDialogs can dismiss them together.
     */
    protected LinkedList<AlertDialog> dialogs;

    protected TaToolTipManager toolTipManager;


    protected FirebaseAnalytics mFirebaseAnalytics;

    private TaActionbar actionbar;

    /**
     * Returned by transitonViews; callers fill and read the list, and nothing in this class adds
     * to it.
     */
    private List<View> transitionViews = new LinkedList<>();

    /**
     * Each command runs once on the next back press, after which the list is cleared; access is
     * synchronized on the list itself.
     */
    protected final LinkedList<Runnable> backPressedCommands = new LinkedList<>();

    /**
     * Run on every onResume and never cleared, so each command repeats every time the activity
     * returns to the foreground.
     */
    protected final LinkedList<Runnable> focusCommands = new LinkedList<>();

    /**
     * Chat input text kept across recreation, saved and restored under TaRichFragment.TEXT_INPUT.
     */
    private String textInput = "";

    /**
     * Set by setContactDialogObject and read when an email or SMS contact picker returns.
     */
    private TaKJsonObject contactDialogObject;

    /**
     * Wraps the base arguments in a TaBundle; final, so subclasses always get this wrapper.
     */
    @Override
    public final TaBundle args() {
        return new TaBundle(super.args());
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateForScreen(savedInstanceState, new TaScreenView(this));
        getNavBar().hide();
        toolTips = new LinkedList<>();
        toolTipManager = new TaToolTipManager(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        dialogs = new LinkedList<>();
        bottomSheets = new LinkedList<>();

        // From Android P, WebView data directories can't be shared between processes, so a
        // secondary process (one whose name differs from the package name) gets its own suffix;
        // this has to happen before any WebView is created in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (processName != null && !getPackageName().contentEquals(processName)) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (IllegalStateException e) {
                    // A WebView already exists in this process, so the suffix set earlier stays.
                    TaLog.e(getClass(), String.valueOf(e.getMessage()));
                }
            }
        }
    }

    /**
     * Variant that can drop the window title; requestWindowFeature has to come before content is
     * set, so it runs before onCreateForScreen. It does not create toolTips, dialogs, bottomSheets
     * or the analytics instance as the one-argument onCreate does.
     */
    protected void onCreate(Bundle savedInstanceState,boolean hideTitle) {
        if(hideTitle) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreateForScreen(savedInstanceState, new TaScreenView(this));
        getNavBar().hide();
        toolTipManager = new TaToolTipManager(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example for REQUEST_FOR_REFRESH: a child screen that called finishWithResult with a
        // result whose shouldReload is true causes refreshActivity; otherwise a JSON string with a
        // "controller" key runs that action against this activity.
        switch (requestCode) {
            case TaRichFragment.REQUEST_FOR_REFRESH:
                if (resultCode == Activity.RESULT_OK) {
                    TaActivityResult result = data == null ? null : (TaActivityResult) data.getSerializableExtra(TaRichFragment.RESULT_DATA);
                    if (result != null) {
                        if (result.shouldReload()) {
                            refreshActivity();
                        } else if (result.getJsonString() != null) {
                            try {
                                TaJsonObject o = new TaJsonObject(result.getJsonString());
                                String controller = o.getNullableString("controller");
                                if (controller != null) {
                                    Action.create(controller, null).execute(this, o);
                                }
                            } catch (JSONException je) {
                                TaLog.e(getClass(), je.getMessage());
                            }

                        }

                    }
                }
                break;
            case AddToWallet.ADD_TO_WALLET_REQUEST_CODE:
                // Outcome of a wallet save request; each result code shows a short toast, with the
                // error text taken from the returned intent when the code is 2.
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2 && data != null) {
                    String apiErrorMessage = data.getStringExtra("extra_api_error_message");
                    Toast.makeText(this, apiErrorMessage, Toast.LENGTH_SHORT).show();
                    Log.e("SavePassesResult", apiErrorMessage.toString());
                }
                break;
            // Codes EMAIL_CONTACTS and SMS_CONTACTS behave the same. The "onSelect" action stored
            // through setContactDialogObject runs with its "paramNameForValue" key set to the picked
            // contact's email address or phone number. Nothing happens if no object was set.
            case ContactDialogKt.EMAIL_CONTACTS:
                if (resultCode == Activity.RESULT_OK) {
                    if (contactDialogObject != null) {
                        try {
                            TaLog.e(getClass(), "the data " + data);
                            // A new TaJsonObject is built from the stored object on each pick, and
                            // the picked value is put into its onSelect object before that
                            // object's controller runs.
                            TaJsonObject ob = new TaJsonObject(contactDialogObject);
                            TaJsonObject onSelect = ob.getNullableObject("onSelect");
                            if (onSelect != null) {
                                onSelect.put(ob.getNullableString("paramNameForValue"), pickedContact(data, ContactsContract.CommonDataKinds.Email.ADDRESS));
                                String controller = onSelect.getNullableString("controller");
                                if (controller != null) {
                                    try {
                                        Action.create(controller, null).execute(this, onSelect);
                                    } catch (NullPointerException e) {
                                        FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                                    }
                                }
                            }
                        } catch (JSONException je) {
                            FirebaseCrashlytics.getInstance().log(String.valueOf(je.getMessage()));
                        }
                    }
                }
                break;
            case ContactDialogKt.SMS_CONTACTS:
                if (resultCode == Activity.RESULT_OK) {
                    if (contactDialogObject != null) {
                        try {
                            TaLog.e(getClass(), "the data " + data);
                            TaJsonObject ob = new TaJsonObject(contactDialogObject);
                            TaJsonObject onSelect = ob.getNullableObject("onSelect");
                            if (onSelect != null) {
                                onSelect.put(ob.getNullableString("paramNameForValue"), pickedContact(data, ContactsContract.CommonDataKinds.Phone.NUMBER));
                                String controller = onSelect.getNullableString("controller");
                                if (controller != null) {
                                    try {
                                        Action.create(controller, null).execute(this, onSelect);
                                    } catch (NullPointerException e) {
                                        FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                                    }
                                }
                            }
                        } catch (JSONException je) {
                            FirebaseCrashlytics.getInstance().log(String.valueOf(je.getMessage()));
                        }
                    }
                }
                break;
        }

        // Runs for every request code, matched or not: any after-close actions that the returning
        // screen attached under AFTER_CLOSE execute in list order, after the case-specific
        // handling above.
        if (data != null) {
            ArrayList<Action> after = (ArrayList<Action>) data.getSerializableExtra(TaRichFragment.AFTER_CLOSE);
            if (after != null) {
                for (Action a : after) {
                    a.execute(this);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the current chat input so onRestoreInstanceState can put it back after rotation.
        savedInstanceState.putString(TaRichFragment.TEXT_INPUT, textInput);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getString yields null when the key is absent, so textInput can become null here.
        textInput = savedInstanceState.getString(TaRichFragment.TEXT_INPUT);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Commands are not removed, so each one runs on every resume, including the first resume
        // after onCreate.
        synchronized (focusCommands) {
            for (Runnable r : focusCommands) {
                r.run();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tool tip manager is released first; pending hints are then dropped, so a later
        // showNextHint finds an empty list and does nothing.
        if (toolTipManager != null) {
            toolTipManager.onDestroy();
        }
        if (toolTips != null) {
            while (!toolTips.isEmpty())
                toolTips.removeFirst();
        }

        // Each runnable scheduled with setTimer is cancelled so it cannot fire after the activity
        // is destroyed.
        GLog.i(getClass(), "Canceling " + timers.size() + " timers...");
        for (Runnable r : timers) {
            Ui.cancel(r);
        }
        timers.clear();

    }

    @Override
    public void onBackPressed() {
        // Commands run after the base back handling, which may already have finished the activity,
        // and the list is cleared so each one runs only once.
        super.onBackPressed();
        synchronized (backPressedCommands) {
            for (Runnable r : backPressedCommands)
                r.run();
            backPressedCommands.clear();
        }

    }

    @Override
    public TaRichFragment getMainFragment() {
        // The cast assumes the main fragment is a TaRichFragment; any other type throws
        // ClassCastException.
        return (TaRichFragment) super.getMainFragment();
    }

    public TaActionbar actionBar() {
        return actionbar;
    }

    public List<View> transitonViews() {
        return transitionViews;
    }


    public void setActionBar(TaKJsonObject jsonObject) {
        // Each call replaces the action bar object with one built from the given JSON; actionBar()
        // returns the latest one, or null before any call.
        actionbar = new TaActionbar(this, jsonObject);
    }

    public void setContactDialogObject(TaKJsonObject ob) {
        contactDialogObject = ob;
    }

    /**
     * Pairs with the REQUEST_FOR_REFRESH case of onActivityResult: the caller receives RESULT_OK
     * with the result under RESULT_DATA.
     */
    public void finishWithResult(TaActivityResult result) {
        Intent i = new Intent();
        i.putExtra(TaRichFragment.RESULT_DATA, result);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    public void addHint(TaJsonObject hintObject, View view) {

        TaIndexedToolTip toolTip = new TaIndexedToolTip(hintObject, view);
        toolTips.add(toolTip);

    }

    public void callFirstHint() {
        // Sorts by getIndex in ascending order, so the smallest index is shown first;
        // Collections.sort is stable, so equal indexes keep the order they were added in.
        Collections.sort(toolTips, new Comparator<TaIndexedToolTip>() {
            @Override
            public int compare(TaIndexedToolTip o1, TaIndexedToolTip o2) {
                return o1.getIndex() - o2.getIndex();
            }
        });
        showNextHint();
    }

    public void showNextHint() {
        // Through recursion, skips each hint whose view is missing, not on screen or lacking a
        // key; skipped hints are discarded, not requeued. Each call shows at most one hint.
        if (!toolTips.isEmpty()) {
            TaIndexedToolTip toolTip = toolTips.removeFirst();
            if (toolTip.getView() == null || !toolTip.getView().isShown() || toolTip.key() == null)
                showNextHint();
            else{
                toolTipManager.showToolTip(toolTip);
            }

        }
    }

    public void addBackPressedCommand(Runnable r) {
        synchronized (backPressedCommands) {
            backPressedCommands.add(r);
        }
    }

    public void addFocusCommand(Runnable r) {
        synchronized (focusCommands) {
            focusCommands.add(r);
        }
    }


    /**
     * Ads cached for reuse; adIndex is the read position used by nextCachedAd.
     */
    private List<CacheableWaterfall> cachedAds = new ArrayList<>();

    private int adIndex = 0;

    private void resetAdIndex() {
        adIndex = 0;
    }

    /**
     * Adding also advances adIndex. Example: after two adds adIndex is 2 and nextCachedAd returns
     * null until onResetContent sets it back to 0; it then returns the first ad, then the second,
     * then null.
     */
    public void addCachedAd(CacheableWaterfall ad) {
        cachedAds.add(ad);
        adIndex++;
    }

    public CacheableWaterfall nextCachedAd() {
        TaLog.i(getClass(), "Getting cached ad with index: " + adIndex);
        try {
            // Past the end, get throws and null is returned without advancing the index.
            CacheableWaterfall ad = cachedAds.get(adIndex);
            adIndex++;
            return ad;
        } catch (IndexOutOfBoundsException ie) {
            return null;
        }

    }

    /**
     * Resets the ad read position so content rebuilt from cache reuses ads starting with the first
     * one.
     */
    public void onResetContent() {
        TaLog.t(getClass(), "afterInitializingFromCache1");
        resetAdIndex();
    }

    public void refreshActivity() {
        // Restarts this screen with its own intent; both overridePendingTransition(0, 0) calls
        // turn off the exit and enter animations so the reload happens without a visible
        // transition.
        finish();
        TaRichActivity.this.overridePendingTransition(0, 0);
        startActivity(TaRichActivity.this.getIntent());
        TaRichActivity.this.overridePendingTransition(0, 0);
    }


    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getCurrentFocus();
        // When nothing has focus, a new View created here is passed to the input manager instead.
        if (v == null) {
            v = new View(this);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getCurrentFocus();
        if (v == null) {
            v = new View(this);
        }
        if (imm != null) {
            imm.showSoftInput(v,0);
        }
    }


    public void addDialog(AlertDialog dialog) {
        dialogs.add(dialog);
    }

    public void addBottomSheet(BottomSheetDialog sheet) {
        bottomSheets.add(sheet);
    }

    /**
     * Dismisses every dialog registered through addDialog; the dialogs stay in the list
     * afterwards.
     */
    public void closeAllDialogs() {

        for (AlertDialog dialog : dialogs) {
            dialog.dismiss();
        }

    }

    public void closeAllSheets() {

        for (BottomSheetDialog dialog : bottomSheets) {
            dialog.dismiss();
        }

    }

    public void setTextInput(String value) {
        textInput = value;
    }

    public String getTextInput() {
        return textInput;
    }

    // Name of the process this activity runs in, or null if it can't be found
    private String getProcessName() {
        // Matches the entry whose pid equals this process's pid; a null or empty process list
        // returns null before the loop.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        if (manager.getRunningAppProcesses() == null || manager.getRunningAppProcesses().isEmpty())
            return null;

        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }

        return null;
    }

    /**
     * The column of the contact row a picker returned, or "" when there is none.
     */
    private String pickedContact(Intent data, String column) {
        // Queries only the requested column, such as Email.ADDRESS or Phone.NUMBER, and reads the
        // first row; try-with-resources closes the cursor.
        if (data == null || data.getData() == null) return "";
        try (Cursor cursor = getContentResolver().query(data.getData(), new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        }
        return "";
    }

    /**
     * Runnables scheduled by setTimer, kept only so onDestroy can cancel them; runnables that have
     * already run remain listed.
     */
    private List<Runnable> timers = new ArrayList<>();

    public void setTimer(Runnable r, int delay) {
        timers.add(r);
        // The runnable is recorded before it is scheduled, so onDestroy can cancel it from the
        // moment this returns.
        Ui.delay(r, delay);
    }

}
