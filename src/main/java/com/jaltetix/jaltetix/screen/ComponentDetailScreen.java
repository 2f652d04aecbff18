/*
 * Hosts a ComponentDetailFragment under a toolbar and routes the results its components start.
 * Components register a payment button and image, video, PDF and location listeners here, and
 * onActivityResult or the picker launchers send each result to them by request code. Sign-in
 * results become a form-data action built from the provider object set earlier through
 * setOauthProviderObject, and getAuthService lazily supplies an AuthorizationService that is
 * disposed after sign-in and in onDestroy. On the first screen it also asks for notification
 * permission and records subscriptions from Play Billing, and back navigation rebuilds the task
 * around a home path taken from the params or the cached page's navMenu.
 */
package com.jaltetix.jaltetix.screen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.alredex.dev.icalopener.ICALParser;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.gani.lib.screen.GFragment;
import com.gani.lib.ui.ProgressIndicator;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.core.common.config.Build;
import com.jaltetix.jaltetix.MainActivity;
import com.jaltetix.jaltetix.app.App;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.database.TaDbPage;
import com.jaltetix.jaltetix.app.http.TaImmutableParams;
import com.jaltetix.jaltetix.app.http.TaParams;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.json.TaKJsonObject;
import com.jaltetix.jaltetix.app.push.MyFirebaseMessagingService;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.app.view.TaRichFragment;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.component.controller.TaPermissionChecker;
import com.jaltetix.jaltetix.component.controller.form.LocationListener;
import com.jaltetix.jaltetix.component.controller.form.type.Location;
import com.jaltetix.jaltetix.component.type.PaymentButton;
import com.jaltetix.jaltetix.component.type.fields.location;
import com.jaltetix.jaltetix.component.type.fields.multiImage;
import com.jaltetix.jaltetix.component.type.fields.multiPdf;
import com.jaltetix.jaltetix.component.type.fields.multiVideo;
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity;
import com.jaltetix.jaltetix.helper.Helper;
import com.yalantis.ucrop.UCrop;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.fortuna.ical4j.data.ParserException;
import net.openid.appauth.AuthorizationService;

import org.json.JSONException;

public class ComponentDetailScreen extends TaRichActivity {
    static final String ARG_FIRST_SCREEN = "firstScreen";
    static final String ARG_PARAMS = "params";
    static final String ARG_TEAM_HOME_PATH = "teamHomePath";
    static final String ARG_URL = "url";
    /**
     * Request codes compared in onActivityResult; these static values are the ones components must
     * use when starting sign-in, video picking or camera capture.
     */
    static public int RC_SIGN_IN = 5961;
    public static final int LOAD_PAYMENT_REQUEST_CODE = 1155;
    public static int MULTI_VIDEO_PICKER_REQUEST_CODE = 6253;
    public static int MULTI_VIDEO_CAPTURE_REQUEST_CODE = 6254;
    public static int MULTI_IMAGE_CAPTURE_REQUEST_CODE = 6255;

    private PaymentButton paymentButton;
    private TaJsonObject paymentObject;

    /**
     * Every registered multiImage gets every image pick and crop result; nothing routes a result
     * to one listener in particular.
     */
    private LinkedList<multiImage> multiImageListeners;
    /**
     * Only one PDF listener and one video listener are held, so setting another replaces the
     * earlier one and results go to the last one set.
     */
    private multiPdf multiPdfListener;
    private multiVideo multiVideoListener;
    private ActivityResultLauncher<PickVisualMediaRequest> selectImage;
    private ActivityResultLauncher<PickVisualMediaRequest> selectMultipleImages;

    private AuthorizationService authService;
    /**
     * Set by the component that starts sign-in, and read when the RC_SIGN_IN result arrives to
     * build the success action.
     */
    private TaJsonObject oauthProviderObject;

    /**
     * With empty params and no first-screen flag, no team home path is ever found, so back press
     * here falls through to the default behavior.
     */
    public static Intent intent(String path) {
        return intent(path, TaParams.create(), false);
    }

    /**
     * Stores teamHomePath inside the params so onBackPressed can restart the task at that page
     * instead of only closing this screen.
     */
    public static Intent intent(String path, String teamHomePath) {
        TaParams params = TaParams.create();
        params.put(ARG_TEAM_HOME_PATH, teamHomePath);
        return intentBuilder(ComponentDetailScreen.class).withArg(ARG_URL, path).withArg(ARG_PARAMS, params.toImmutable()).withArg(ARG_FIRST_SCREEN, false).getIntent();
    }

    /**
     * The explicit action string is combined with setClass, so the intent resolves to this class
     * directly.
     */
    public static Intent intent(String path, TaParams params, boolean isFirstScreen) {
        return new Intent("com.jaltetix.jaltetix.screen.ComponentDetailScreen").setClass(App.context(), ComponentDetailScreen.class).putExtra(ARG_URL, path).putExtra(ARG_PARAMS, params.toImmutable()).putExtra(ARG_FIRST_SCREEN, isFirstScreen);
    }

    /**
     * Back press either rebuilds the task at a home page or falls back to default behavior. The
     * home path comes from the params, or on the first screen from the cached navMenu url, and the
     * navMenu flag enableJetPackCompose chooses between BaseActivity and a MainActivity plus
     * ComponentDetailScreen stack.
     */
    @Override
    public void onBackPressed() {
        try {
            TaImmutableParams params = args().getParams(ARG_PARAMS);
            if (params != null) {
                TaParams mutable = params.toMutable();
                String teamHomePath = (String) mutable.get(ARG_TEAM_HOME_PATH);
                Boolean isJetpackComposeEnabledInMenu = false;
                String url = getMainFragment().args().getString(ARG_URL);
                TaLog.e(this.getClass(), "url \n" + url);
                // On the clubs list page the cached navMenu is not read, so only the path stored
                // in the params applies.
                if(url != null && !url.contentEquals(Build.INSTANCE.getPathPrefix()+"/users/current/clubs.json?_detail=v1")) {
                    TaDbPage dbPage = new TaDbPage();
                    // Reads the page JSON cached under the fragment's url, with no network
                    // request. If the page is not cached, the compose flag stays false and the
                    // path is unchanged.
                    String jsonResponse = dbPage.getJsonObject(url);
                    if (jsonResponse != null && !jsonResponse.isEmpty()) {
                        try {
                            TaJsonObject pageObject = new TaJsonObject(jsonResponse);
                            TaJsonObject navMenuobject = pageObject.getNullableObject("navMenu");
                            if (navMenuobject != null) {
                                // getNullableBoolean may give null, which is why the check below
                                // uses Boolean.TRUE.equals.
                                isJetpackComposeEnabledInMenu = navMenuobject.getNullableBoolean("enableJetPackCompose");
                                if (args().getBoolean(ARG_FIRST_SCREEN)) {
                                    // Only the first screen takes the navMenu url as its home, so
                                    // back from it reaches that page even without a stored team
                                    // home path.
                                    teamHomePath = navMenuobject.getNullableString("url");
                                }
                            }
                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().log(e.getMessage());
                        }
                    }
                }

                if (teamHomePath != null) {
                    TaParams homeParams = TaParams.create();
                    if(Boolean.TRUE.equals(isJetpackComposeEnabledInMenu)) {
                        Intent baseScreenIntent = new Intent(this, BaseActivity.class);
                        // Clearing the task leaves the compose screen as the only activity, so
                        // this screen and everything below it are closed.
                        baseScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        baseScreenIntent.putExtra("ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL", teamHomePath);
                        baseScreenIntent.putExtra("ARGUMENT_NOT_ROOT_ACTIVITY", true);
                        this.startActivity(baseScreenIntent);
                    } else {
                        Intent mainScreenIntent = intentBuilder(MainActivity.class).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION).getIntent();
                        // The home params are empty and ARG_FIRST_SCREEN is not set, so the
                        // recreated home detail screen is not treated as the first screen.
                        Intent detailScreenIntent = intentBuilder(ComponentDetailScreen.class).withArg("url", teamHomePath).withArg("params", homeParams.toImmutable()).getIntent();

                        Intent[] intentArr = {mainScreenIntent, detailScreenIntent};
                        // startActivities stacks the detail screen on top of MainActivity, so back
                        // from that home page lands in MainActivity.
                        this.startActivities(intentArr);
                    }
                } else {
                    super.onBackPressed();
                }
            }
        } catch (java.lang.IllegalArgumentException e) {
            // An IllegalArgumentException while reading the arguments falls back to the standard
            // back behavior.
            super.onBackPressed();
        }
    }

    /**
     * Sets up the fragment and the result launchers, and on the first screen only requests
     * notification permission and syncs subscription state from Play Billing.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        window.setNavigationBarColor(Color.BLACK);
        setFragmentWithToolbar(createNewIntentFragment(), false, savedInstanceState);
        // Both listener lists are created here, so components can register only after onCreate;
        // calling addLocationListener or addMultiImageListener earlier would hit a null list.
        locationListeners = new LinkedList<>();
        multiImageListeners = new LinkedList<>();
        // The launchers are registered inside onCreate because AndroidX requires registration
        // before the activity is started. A single pick is wrapped in a one-element list, so
        // listeners handle single and multiple picks through the same setUriList(List) call.
        selectImage = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), (Uri uri) -> {
            for (var listener: multiImageListeners){
                if(listener != null) listener.setUriList(Collections.singletonList(uri));
            }
        });
        selectMultipleImages = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(), (List<Uri> uris) -> {
            for (var listener: multiImageListeners){
                if(listener != null) listener.setUriList(uris);
            }
        });

        try {
            if (args().getBoolean(ARG_FIRST_SCREEN)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, which is why
                    // the check runs on those versions only.
                    new TaPermissionChecker(this).checkPermission(Manifest.permission.POST_NOTIFICATIONS);
                }
                MyFirebaseMessagingService myFirebaseMessagingService = new MyFirebaseMessagingService();
                // Called for purchases made while the client is connected; each purchase is saved
                // the same way as those returned by the query below.
                PurchasesUpdatedListener purchasesUpdatedListener =
                        (billingResult, list) -> {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                                for (Purchase purchase : list) {
                                    TaLog.e(this.getClass(), purchase.getOriginalJson());
                                    // The fallback end time is the purchase time plus 31556952000
                                    // ms, which is 365.2425 days.
                                    Long unSubscriptionTimeInMillis = purchase.getPurchaseTime() + 31556952000L; // default one year from purchase
                                    Boolean autoRenewing = purchase.isAutoRenewing();
                                    Long expiryTimeMillis = null;
                                    try {
                                        TaJsonObject jsonObject = new TaJsonObject(purchase.getOriginalJson());
                                        // expiryTimeMillis stays null when the key is missing or
                                        // the purchase JSON does not parse; the fallback, the
                                        // renewal flag and this value all go to
                                        // Helper.saveSubscription.
                                        expiryTimeMillis = jsonObject.getNullableLong("expiryTimeMillis");
                                    } catch (JSONException e) {
                                        FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                                    }
                                    Helper.saveSubscription(unSubscriptionTimeInMillis, autoRenewing, expiryTimeMillis);
                                }
                            }
                        };

                BillingClient billingClient = BillingClient.newBuilder(this)
                        .setListener(purchasesUpdatedListener)
                        .build();
                // The connection is asynchronous, so existing subscriptions are queried only after
                // setup reports OK. A disconnect is ignored and nothing retries.
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Only subscription products are queried, which covers purchases from
                            // before this launch that the listener above would not report.
                            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build();
                            billingClient.queryPurchasesAsync(queryPurchasesParams,
                                    new PurchasesResponseListener() {
                                        public void onQueryPurchasesResponse(BillingResult billingResult,
                                                                             List<Purchase> purchases) {
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                                for (Purchase purchase : purchases) {
                                                    TaLog.e(this.getClass(), purchase.getOriginalJson());
                                                    Long unSubscriptionTimeInMillis = purchase.getPurchaseTime() + 31556952000L; // default one year from purchase
                                                    Boolean autoRenewing = purchase.isAutoRenewing();
                                                    Long expiryTimeMillis = null;
                                                    try {
                                                        TaJsonObject jsonObject = new TaJsonObject(purchase.getOriginalJson());
                                                        expiryTimeMillis = jsonObject.getNullableLong("expiryTimeMillis");
                                                    } catch (JSONException e) {
                                                        FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                                                    }
                                                    Helper.saveSubscription(unSubscriptionTimeInMillis, autoRenewing, expiryTimeMillis);
                                                }
                                            }
                                        }
                                    }
                            );
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                });
            }
        }catch (java.lang.IllegalArgumentException e){
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Dispatches by request code in a fixed order, and only the first matching branch runs. The
     * crop error branch tests the result code alone, so any UCrop.RESULT_ERROR result is handled
     * there before the video, image, location, map and PDF codes are tried.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN && data != null) {
            // The auth service is disposed once the sign-in result returns; getAuthService then
            // builds a new one for the next sign-in.
            if (authService != null) {
                authService.dispose();
            }
            authService = null;
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Every extra is tried as a JSON sign-in response. An extra that does not parse is
                // only logged, and the loop moves on to the next key.
                for (String key: extras.keySet()) {
                    Object value = extras.get(key);
                    try {
                        TaJsonObject responseJsonObject = new TaJsonObject(value.toString());
                        TaJsonObject oauthRequestJsonObject = responseJsonObject.getNullableObject("request");
                        String codeVerifier = null;
                        if (oauthRequestJsonObject != null) {
                            codeVerifier = oauthRequestJsonObject.getNullableString("codeVerifier");
                        }
                        String code = responseJsonObject.getNullableString("code");
                        String errorString = responseJsonObject.getNullableString("errorDescription");

                        // Nothing is dispatched when the response has an errorDescription or when
                        // no provider object was set beforehand.
                        if (oauthProviderObject != null && errorString == null) {
                            TaLog.e(this.getClass(), "oauth provider object === " + oauthProviderObject);
                            TaJsonObject oauthProviderJsonObject = oauthProviderObject.getNullableObject("provider");
                            if (oauthProviderJsonObject != null) {
                                String providerName = oauthProviderJsonObject.getNullableString("name");
                                String redirectURL = oauthProviderJsonObject.getNullableString("redirectUrl");
                                TaJsonObject onSuccessAction = oauthProviderObject.getNullableObject("onSuccess");
                                String paramNameForFormData = oauthProviderObject.getNullableString("paramNameForFormData");
                                String formDataProviderName = oauthProviderObject.getNullableString("formDataProviderName");
                                String formDataCallbackURL = oauthProviderObject.getNullableString("formDataCallbackURL");
                                if (onSuccessAction != null) {
                                    String controllerMethodName = onSuccessAction.getNullableString("controller");
                                    TaJsonObject paramsJsonObject;
                                    // With a code verifier the callback URL also carries
                                    // code_verifier; without one it carries only the code.
                                    if (codeVerifier == null) {
                                        paramsJsonObject = createParamsObject(formDataProviderName, providerName, formDataCallbackURL, redirectURL, code);
                                    } else {
                                        paramsJsonObject = createParamsObject(formDataProviderName, providerName, formDataCallbackURL, redirectURL, code, codeVerifier);
                                    }

                                    // The built params go onto the success action under the key
                                    // named by paramNameForFormData, so the action receives the
                                    // form data inside its own JSON.
                                    onSuccessAction.put(paramNameForFormData, paramsJsonObject);
                                    if (controllerMethodName != null) {
                                        try {
                                            // The controller name selects the Action. A
                                            // NullPointerException while creating or running it is
                                            // logged and not rethrown.
                                            Action action = Action.create(controllerMethodName, null);
                                            action.execute(this, onSuccessAction);
                                        } catch (NullPointerException e) {
                                            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        TaLog.e(this.getClass(), "failed to parse response to jsonObject");
                        FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                    }
                }
            }
            // Returning here keeps a sign-in result from reaching any later branch.
            return;
        } else if (requestCode == LOAD_PAYMENT_REQUEST_CODE) {
            // RESULT_OK with data goes to the payment button set through setPaymentButton. A
            // cancel is ignored, and a Google Pay error only has its status message logged.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        paymentButton.notify(data);
                        return;
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    break;
                case AutoResolveHelper.RESULT_ERROR:
                    Status status = AutoResolveHelper.getStatusFromIntent(data);
                    if (status != null) {
                        FirebaseCrashlytics.getInstance().log("google pay error " + status.getStatusMessage());
                        TaLog.e(this.getClass(), "google pay error " + status.getStatusMessage());
                    }
                    return;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Bundle bundle = data.getExtras();
            // The crop offset and size are sent as strings. For x 10, y 20, width 300 and height
            // 200, each listener gets x "10", y "20", width "300" and height "200".
            int x = bundle.getInt(UCrop.EXTRA_OFFSET_X);
            int y = bundle.getInt(UCrop.EXTRA_OFFSET_Y);
            int width = bundle.getInt(UCrop.EXTRA_IMAGE_WIDTH);
            int height = bundle.getInt(UCrop.EXTRA_IMAGE_HEIGHT);
            TaKJsonObject cropParamsObject = new TaKJsonObject("{}").setJsonString("x", Integer.valueOf(x).toString()).setJsonString("y", Integer.valueOf(y).toString()).setJsonString("width", String.valueOf(width)).setJsonString("height", String.valueOf(height));
            for (multiImage multiImageListener: multiImageListeners){
                multiImageListener.setCropParams(cropParamsObject);
            }
        }  else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            TaLog.e(this.getClass(), "crop error "+cropError.getMessage());
        } else if (requestCode == MULTI_VIDEO_PICKER_REQUEST_CODE && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            // Several selections arrive as ClipData and a single one only in getData, so both
            // shapes are turned into one list.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else {
                uris.add(data.getData());
            }
            multiVideoListener.setUriList(uris);
        } else if(requestCode == MULTI_VIDEO_CAPTURE_REQUEST_CODE && data != null){
            // A capture gives one video URI, taken from getData.
            ArrayList<Uri> uris = new ArrayList<>(){{add(data.getData());}};
            multiVideoListener.setUriList(uris);
        } else if(requestCode == MULTI_IMAGE_CAPTURE_REQUEST_CODE){
            // Image capture passes no URIs and ignores the result code; each image listener is
            // called with no arguments.
            for (var listener: multiImageListeners){
                listener.setUriList();
            }
        } else if (requestCode == Location.AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                for(LocationListener listener : locationListeners){
                    listener.notifyLocationSelected(place);
                }
            }
        } else if(requestCode == TaRichFragment.REQUEST_MAP_PIN){
            if(resultCode == Activity.RESULT_OK && data != null){
                // The map pin screen returns the extras location_lat and location_lng. Each is
                // unboxed to double and applied to every location listener.
                double lat = (double) data.getExtras().get("location_lat");
                double lng = (double) data.getExtras().get("location_lng");
                for(location locationListener : locationListeners){
                    locationListener.setLatLng(lat, lng);
                }
            }
        } else if (requestCode == TaRichFragment.PICK_PDF_CODE){
            // A PDF result with no data still reaches the listener, as an empty list.
            ArrayList<Uri> uris = new ArrayList<>();
            if (data != null){
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        uris.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else {
                    uris.add(data.getData());
                }
            }
            if(multiPdfListener != null) {
                multiPdfListener.setUriList(uris);
            }
        }
    }

    public void setPaymentButton(PaymentButton paymentButton) {
        this.paymentButton = paymentButton;
    }

    public void setPaymentObject(TaJsonObject paymentObject) {
        this.paymentObject = paymentObject;
    }

    /**
     * Returns the listener's position in the list, for example 0 for the first one added. indexOf
     * finds the first match, so a listener added twice gets its earlier index.
     */
    public int addMultiImageListener(multiImage listener){
        multiImageListeners.add(listener);
        return multiImageListeners.indexOf(listener);
    }

    /**
     * Components start image pickers through these getters so the results come back to the lambdas
     * registered in onCreate.
     */
    public ActivityResultLauncher<PickVisualMediaRequest> getSelectImage() {
        return selectImage;
    }

    public ActivityResultLauncher<PickVisualMediaRequest> getSelectMultipleImages() {
        return selectMultipleImages;
    }

    public void setMultiPdfListener(multiPdf multiPdfListener){
        this.multiPdfListener = multiPdfListener;
    }

    public void setMultiVideoListener(multiVideo multiVideoListener){
        this.multiVideoListener = multiVideoListener;
    }

    /**
     * Stores the name under the first key and the URL plus code under the third key. For URL /cb
     * and code abc the second value is /cb?code=abc. At the call site the provider's redirectUrl
     * is the URL passed in.
     */
    private TaJsonObject createParamsObject(String dataProvederParamaName, String name, String dataProviderCallbackParamName, String formDataCallbackUrl, String code) {
        TaJsonObject paramJsonobject =  new TaJsonObject();
        paramJsonobject.put(dataProvederParamaName, name);
        paramJsonobject.put(dataProviderCallbackParamName, formDataCallbackUrl.concat("?code=".concat(code)));
        return paramJsonobject;
    }

    /**
     * Same as above but with the verifier appended: /cb, abc and verifier v give
     * /cb?code=abc&code_verifier=v.
     */
    private TaJsonObject createParamsObject(String dataProvederParamaName, String name, String dataProviderCallbackParamName, String formDataCallbackUrl, String code, String codeVerifier) {
        TaJsonObject paramJsonobject =  new TaJsonObject();
        paramJsonobject.put(dataProvederParamaName, name);
        paramJsonobject.put(dataProviderCallbackParamName, formDataCallbackUrl.concat("?code=".concat(code).concat("&code_verifier=".concat(codeVerifier))));
        return paramJsonobject;
    }

    public void setOauthProviderObject(TaJsonObject oauthProviderObject) {
        this.oauthProviderObject = oauthProviderObject;
    }

    /**
     * Creates the AuthorizationService on first use and reuses it until it is disposed after a
     * sign-in result or in onDestroy.
     */
    public AuthorizationService getAuthService() {
        if (authService == null) {
            authService = new AuthorizationService(this);
        }
        return authService;
    }

    @Override
    public void onDestroy() {
        // The service is disposed when the activity is destroyed so that its service connection is
        // released.
        if (authService != null) {
            authService.dispose();
            authService = null;
        }
        super.onDestroy();
    }

    @Override
    protected GFragment createNewIntentFragment() {
        return new ComponentDetailFragment();
    }

    /**
     * The progress shown while DownloadFileFromURL fetches a calendar file for this screen.
     */
    public ProgressIndicator getCircularProgressIndicator() {
        return getGenericProgressIndicator();
    }

    /**
     * DownloadFileFromURL is done: path is the calendar file it saved, or null when none was
     * written. The file's events are synced into the user's calendar, as CalendarSyncJob does.
     */
    public void notify(String path, String storedUrl) {
        getCircularProgressIndicator().hideProgress();
        if (path == null) {
            TaLog.e(getClass(), "calendar download failed " + storedUrl);
            return;
        }
        // Try-with-resources closes the stream after the parser has built all events, including
        // when parsing throws.
        try (FileInputStream iCalendarFileInputStream = new FileInputStream(path)) {
            new ICALParser(iCalendarFileInputStream, this).buildAllEvents(true, storedUrl);
        } catch (IOException | ParserException e) {
            TaLog.e(getClass(), "calendar file not read " + e);
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
        }
    }

    //location listeners
    private LinkedList<location> locationListeners;
    /**
     * Each registered listener receives every place and map-pin result.
     */
    public void addLocationListener(location listener){
        locationListeners.add(listener);
    }
}
