/*
 * Lets a form user pick or capture a single image or video, shows a preview, and uploads the file
 * straight to a direct-upload host before the form is submitted, so the form only carries the
 * file's metadata. initFromJson reads the field configuration and builds the label, preview and
 * icon row; the icons start picker or camera activities using the field's id as the request code.
 * getFileFromDevice and getCapturedImage then take the chosen or captured media. Images are turned
 * by their EXIF angle, scaled to 1920 px and re-encoded as JPEG; videos are length-checked,
 * compressed, size-checked and given a thumbnail. requestUrlandUpload fetches a signed key and
 * PUTs the file at path, and getValue serializes the fields this flow fills in.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.amazonaws.util.IOUtils;
import com.gani.lib.http.HttpAsyncGet;
import com.gani.lib.http.HttpHook;
import com.gani.lib.ui.ProgressIndicator;
import com.gani.lib.ui.Ui;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.http.TaParams;
import com.jaltetix.jaltetix.app.http.TaRestCallback;
import com.jaltetix.jaltetix.app.http.TaRestResponse;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaIcon;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.TaFontSize;
import com.jaltetix.jaltetix.component.controller.TaPermissionChecker;
import com.jaltetix.jaltetix.component.controller.form.FileUtil;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController;
import com.jaltetix.jaltetix.videocompressor.VideoCompress;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

/**
 * The LinearLayout handed to the superclass is the same one read back through view(), so
 * everything added to layout is the field's own view.
 */
public class File extends SubmittableFieldController {

    /**
     * Screen that launches the picker and camera activities and is told when uploads start, fail
     * or end through setFileUploading, setUploadFailed and its action bar.
     */
    private FormScreen context;
    /**
     * Root row of the field; it is hidden both when no direct upload URL is configured and after
     * the user confirms a delete.
     */
    private LinearLayout layout;
    private FileUtil fileUtil;
    /**
     * Last JSON string built by getValue.
     */
    private String fieldValue;
    /**
     * imageUri and videoUri are the capture targets chosen before the camera starts, so the camera
     * result can be read back from them; imageUri also holds a picked image.
     */
    private Uri imageUri, videoUri;
    /**
     * Local file the next upload streams: the re-encoded JPEG, the chosen or copied video, and
     * finally the compressed video.
     */
    private Uri path;
    /**
     * Constructing this observer registers it as the listener, so notifyListener has a target from
     * the constructor on.
     */
    private UploadObserver uploadObserver;
    /**
     * signatureUrl is queried with bucket and a key prefix to get a signed key; keyStartsWith is
     * the prefix for the main file and thumbnailKeyStartsWith for the video thumbnail.
     */
    private String signatureUrl, fileName, bucket, keyStartsWith, thumbnailKeyStartsWith;
    /**
     * finalUploadUrl and thumbnailUploadUrl are uploadUrl plus "/" plus the signed key; they are
     * cleared when their PUT fails and are what getValue reports.
     */
    private String uploadUrl, finalUploadUrl, thumbnailUploadUrl;
    /**
     * video switches every branch between image and video handling; newVideoCaptured is set just
     * before an activity starts, true for the camera and false for the picker, and decides how
     * getFileFromDevice treats the result.
     */
    private Boolean video, newVideoCaptured;
    private TaImageView iView;
    /**
     * tView shows the placeholder and is reused for compression and upload progress text.
     */
    private TaTextView tView;
    private String mimeType;
    /**
     * Size in bytes reported in getValue: the copied original for images and the compressed file
     * for videos.
     */
    private long fileSize;
    /**
     * durationLimit is in minutes; destroy becomes 1 only after a confirmed delete; imageHeight
     * and imageWidth are the uploaded bitmap's or thumbnail's dimensions.
     */
    private Integer imageId, imageHeight, imageWidth, fileSizeLimit, durationLimit, destroy;
    /**
     * Alert texts handed to the FileUtil size and duration checks.
     */
    private String fslalertText, fdlAlertText;
    /**
     * Stays null when no duration limit is configured.
     */
    Long durationLimitInMilliSec;
    /**
     * Request code for startActivityForResult, set through setId.
     */
    private int id;

    //if No url from the server, hide the field and continue
    private boolean isLegacyUpload;

    /**
     * Holds a single listener; addListener replaces any earlier one.
     */
    private PropertyChangeListener listener;


    /**
     * Receives the event that notifyListener fires after a successful upload and only writes a log
     * line; the event contents are not used.
     */
    public class UploadObserver implements PropertyChangeListener {

        public UploadObserver(File file) {
            file.addListener(this);

        }

        @Override
        public void propertyChange(final PropertyChangeEvent event) {
            Ui.run(new Runnable() {
                @Override
                public void run() {

                    TaLog.e(getClass(), "file uploaded");

                }
            });
        }
    }


    /**
     * video and isLegacyUpload start false and are only switched by initFromJson, which also
     * builds the field's views.
     */
    public File(FormScreen context) {
        super(context, new LinearLayout(context));
        this.layout = (LinearLayout) this.view();
        this.context = context;
        this.uploadObserver = new UploadObserver(File.this);

        video = false;
        isLegacyUpload = false;
    }

    @Override
    public void initFromJson(TaJsonObject json) throws JSONException {
        super.initFromJson(json);

        imageId = json.getNullableInt("id");
        signatureUrl = json.getNullableString("s3_signature_url");
        uploadUrl = json.getNullableString("s3_direct_upload_url");
        bucket = json.getNullableString("bucket");
        keyStartsWith = json.getNullableString("key_starts_with");
        thumbnailKeyStartsWith = json.getNullableString("thumbnail_key_starts_with");

        layout.setPadding(15, Ui.dimen(R.dimen.form_padding), 0, Ui.dimen(R.dimen.form_padding));
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundColor(Color.WHITE);

        // Limits and alert texts are only stored here and applied later by the FileUtil checks
        // during picking and compression.
        durationLimit = json.getNullableInt("duration_limit");
        fileSizeLimit = json.getNullableInt("file_size_limit");
        fslalertText = json.getNullableString("file_size_limit_alert_text");
        fdlAlertText = json.getNullableString("file_duration_limit_alert_text");
        durationLimit = json.getNullableInt("duration_limit");

        // Without a direct upload URL the whole row is hidden and getValue returns null, so the
        // form goes on without this field.
        if (uploadUrl == null) {
            layout.setVisibility(View.GONE);
            isLegacyUpload = true;
        }

        if (durationLimit != null) {
            // Minutes to milliseconds, for example a limit of 3 gives 180000.
            durationLimitInMilliSec = (long) (durationLimit * 60000);
        }

        // Video mode is chosen by the placeholder text containing "Video", matched
        // case-sensitively, for example "Video of the site" but not "video of the site".
        if (json.getNullableString("placeholder") != null && json.getNullableString("placeholder").contains("Video")) {
            video = true;
        }

        // The saved value is itself a JSON string; parsing it restores id, source URL, dimensions
        // and file metadata so getValue sends them back unchanged if nothing new is chosen. A
        // parse failure is only logged and leaves whatever fields were already read.
        String value = json.getNullableString("value");
        if (value != null) {
            try {
                TaJsonObject jsonObject = new TaJsonObject(value);
                imageId = jsonObject.getNullableInt("id");
                finalUploadUrl = jsonObject.getNullableString("source_url");
                imageHeight = jsonObject.getNullableInt("original_height");
                imageWidth = jsonObject.getNullableInt("original_width");
                // Video values use the video_* keys plus thumbnail_url, mirroring the keys
                // getValue writes.
                if (video) {
                    fileName = jsonObject.getNullableString("video_file_name");
                    mimeType = jsonObject.getNullableString("video_content_type");
                    thumbnailUploadUrl = jsonObject.getNullableString("thumbnail_url");
                    Long videoFileSize = jsonObject.getNullableLong("video_file_size");
                    if (videoFileSize != null) {
                        fileSize = videoFileSize;
                    }
                } else {
                    fileName = jsonObject.getNullableString("image_file_name");
                    mimeType = jsonObject.getNullableString("image_content_type");
                    Long imgSize = jsonObject.getNullableLong("image_file_size");
                    if (imgSize != null) {
                        fileSize = imgSize;
                    }


                }
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            }


        }

        // In video mode the placeholder text is replaced by the fixed label "Video".
        tView = new TaTextView( getContext() )
                .text( json.getNullableString( "placeholder") )
                .padding(0,0,10,0)
                .fontSize( TaFontSize.subHeading() );
        if (video) {
            tView.text("Video");

        }
        layout.addView( tView );

        // The 75 by 75 preview stays hidden until an existing URL, a picked image or a video
        // thumbnail fills it.
        iView = new TaImageView(context);
        iView.size( 75, 75 );
        iView.setVisibility( View.GONE );
        layout.addView( iView );

        // One permission checker serves both the gallery and camera click handlers.
        final TaPermissionChecker pCheck = new TaPermissionChecker( context );

        TaImageView pIcon = new TaImageView( getContext() );
        pIcon.setImageDrawable( TaIcon.valueOf("icon_photo").drawable().sizeDp( 30 ).color( TaUiColor.color(R.color.colorAccent) ) );
        pIcon.margin(0,0,2,0);
        pIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pCheck.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent();
                    if (video) {
                        newVideoCaptured = false;
                        intent.setType("video/*");
                    } else {
                        intent.setType("image/*");
                    }
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    context.startActivityForResult(intent, id);
                } else if (pCheck.checkPermissionRequestResult()) {
                    Intent intent = new Intent();
                    if (video) {
                        newVideoCaptured = false;
                        intent.setType("video/*");
                    } else {
                        intent.setType("image/*");
                    }
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    context.startActivityForResult(intent, id);
                }


            }
        } );

        TaImageView cIcon = new TaImageView( getContext() );
        if (video) {
            cIcon.setImageDrawable( TaIcon.valueOf("icon_video_camera").drawable().sizeDp( 30 ).color(TaUiColor.color(R.color.colorAccent)) );
        } else {
            cIcon.setImageDrawable(TaIcon.valueOf("icon_camera").drawable().sizeDp(30).color(TaUiColor.color(R.color.colorAccent)));

        }
        cIcon.margin(0, 0, 20, 0);
        cIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera needs both write-storage and camera permission; without them the tap
                // does nothing. newVideoCaptured true routes a video result to getCapturedImage.
                if (pCheck.checkPermissions( new String[] { (Manifest.permission.WRITE_EXTERNAL_STORAGE), Manifest.permission.CAMERA } ) ) {

                    if (video) {
                        newVideoCaptured = true;
                        createVideoCaptureIntent(null);
                    } else {
                        createImageCaptureIntent(null);
                    }
                }

            }
        });
        // With right-to-left direction the first added icon sits at the right end, so the gallery
        // icon is rightmost, the camera icon next, and the delete icon, added last, leftmost.
        LinearLayout iconLayout = new LinearLayout(getContext());
        iconLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        iconLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        iconLayout.addView(pIcon);
        iconLayout.addView(cIcon);
        layout.addView(iconLayout);

        // A URL starting with "/" is read from the app assets with the slash removed, for example
        // "/img/a.png" opens asset "img/a.png"; any other URL is loaded by TaImageView.imageUrl. A
        // failed asset read is logged and leaves the preview hidden.
        String imgUrl = json.getNullableString( "url");
        if (imgUrl != null ) {
            if (imgUrl.startsWith("/")) {
                try {
                    // get input stream
                    InputStream ims = Ui.context().getAssets().open(imgUrl.substring(1));
                    // load image as Drawable
                    Drawable d = Drawable.createFromStream(ims, null);
                    ims.close();
                    Bitmap b = ((BitmapDrawable) d).getBitmap();

                    iView.setImageBitmap(b);
                    iView.setVisibility(View.VISIBLE);

                } catch (IOException e) {
                    TaLog.e(getClass(), "Failed loading image from assets", e);
                    FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));

                }
            } else {
                iView.imageUrl( imgUrl );
                iView.setVisibility( View.VISIBLE );
            }
        }


        // Confirming the dialog hides the whole field and sets destroy to 1, which getValue sends
        // as "_destroy"; the dialog has only a positive button.
        TaImageView delIcon = new TaImageView( getContext() );
        delIcon.setImageDrawable( TaIcon.valueOf("icon_trash").drawable().sizeDp( 30 ).color(TaUiColor.color(R.color.colorAccent)) );
        delIcon.margin(0,0,20,0);
        delIcon.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder( getContext(), R.style.AlertDialogThemeTwo )
                        .setTitle("Remove")
                        .setMessage("Really Delete?")

                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                layout.setVisibility( View.GONE );
                                destroy = 1;
                            }})

                        .show();


            }
        } );

        // Deletion is offered only when the field was created with an existing URL.
        if (imgUrl != null) {
            iconLayout.addView(delIcon);
        }


    }



    @Override
    public String getValue() {
        try {
            final TaJsonObject jsonObject = new TaJsonObject("{}");
            if (imageId != null) {
                jsonObject.setJsonString("id", imageId.toString());

            }
            if (imageWidth != null && imageHeight != null) {
                jsonObject.setJsonString("original_height", imageHeight.toString());
                jsonObject.setJsonString("original_width", imageWidth.toString());
            }
            if (destroy != null) {
                jsonObject.setJsonString("_destroy", destroy.toString());
            }
            if (video) {
                jsonObject.setJsonString("video_file_size", String.valueOf(fileSize));
                jsonObject.setJsonString("video_file_name", fileName);
                jsonObject.setJsonString("video_content_type", mimeType);
                jsonObject.setJsonString("thumbnail_url", thumbnailUploadUrl);
            } else {
                jsonObject.setJsonString("image_file_size", String.valueOf(fileSize));
                jsonObject.setJsonString("image_file_name", fileName);
                jsonObject.setJsonString("image_content_type", mimeType);

            }
            jsonObject.setJsonString("source_url", finalUploadUrl);

            fieldValue = jsonObject.toString();
            return isLegacyUpload ? null : fieldValue;
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
        }

        return "image is null";
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return this.id;
    }

    /**
     * Records the content type for getValue, then does nothing more unless signatureUrl is set.
     * The query is built by plain concatenation, for example
     * signatureUrl?bucket=B&key_starts_with=K&content_type=image/jpeg, so the values are sent
     * without encoding.
     */
    private void requestUrlandUpload(String mType) {
        mimeType = mType;
        if (signatureUrl != null) {
            String url = signatureUrl + "?bucket=" + bucket + "&key_starts_with=" + keyStartsWith + "&content_type=" + mType;
            new HttpAsyncGet(url, new TaParams().toImmutable(), HttpHook.DUMMY, new TaRestCallback(getActivity(), ProgressIndicator.NULL) {
                @Override
                protected void onRestResponse(final TaRestResponse r) throws JSONException {
                    super.onRestResponse(r);

                    // The screen is marked as uploading and the action bar's right button hidden
                    // once the signature arrives; notifyListener undoes both after a 2xx PUT.
                    context.setFileUploading( true );

                    context.actionBar().hideRightButton(); 

                    try {
                        // The signing response supplies the key plus the Authorization, Date, ACL
                        // and Content-Type header values for the PUT.
                        TaJsonObject response = new TaJsonObject(r.getResult());
                        String key = response.getNullableString("key");
                        String authorization = response.getNullableString("authorization");
                        String contentType = response.getNullableString("content_type");
                        String host = uploadUrl.substring(uploadUrl.lastIndexOf("/") + 1);
                        String date = response.getNullableString("time");
                        String acl = response.getNullableString("acl");
                        // The file's final location is the base upload URL joined with the signed
                        // key; getValue reports it as source_url.
                        finalUploadUrl = uploadUrl + "/" + key;

                        try {
                            URL putUrl = new URL(finalUploadUrl);

                            try {
                                HttpURLConnection conn = (HttpURLConnection) putUrl.openConnection();
                                conn.setDoOutput(true);
                                conn.setRequestMethod("PUT");
                                conn.setRequestProperty("Authorization", authorization);
                                conn.setRequestProperty("Host", host);
                                conn.setRequestProperty("Date", date);
                                conn.setRequestProperty("x-amz-acl", acl);
                                conn.setRequestProperty("Content-Type", contentType);

                                // The body length is read from the local file at path, and
                                // fixed-length streaming lets the connection send the body as it
                                // is written without buffering it all first.
                                final long lenghtOfFile = new java.io.File(path.getPath()).length();

                                // set file length
                                conn.setFixedLengthStreamingMode(lenghtOfFile);
                                try (OutputStream os = conn.getOutputStream();
                                     FileInputStream fs = new FileInputStream(path.getPath())) {
                                // Copies the file in 4096-byte chunks and shows an integer
                                // percentage after each. For a 10000-byte file: 4096*100/10000 =
                                // 40%, then 81%, then 100%. An empty file ends the loop before any
                                // division.
                                byte[] buffer = new byte[4096];
                                long total = 0;
                                int byteCount = 0;
                                while ((byteCount = fs.read(buffer)) != -1) {
                                    os.write(buffer, 0, byteCount);
                                    total += byteCount;
                                    final long pTotal = total;

                                    Ui.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            tView.text("Uploading... " + pTotal * 100l / lenghtOfFile + "%");

                                        }
                                    });
                                }
                                // Reading the response code sends the request and waits for it.
                                // A success status goes to notifyListener, which ends the
                                // uploading state, and any other status is thrown so the catch
                                // below marks the upload failed. The code is only handed to the
                                // observer, which logs it.
                                int responseCode = conn.getResponseCode();
                                // A non-2xx status is turned into an IOException so it takes the
                                // same failure path as a network error.
                                String responseMessage = conn.getResponseMessage();
                                if (responseCode < 200 || responseCode >= 300) {
                                    throw new IOException("upload status " + responseCode + " " + responseMessage);
                                }

                                notifyListener(this, "response", responseMessage, new Integer(responseCode).toString());

                                os.close();
                                fs.close();
                                } finally {
                                    conn.disconnect();
                                }




                            } catch (IOException err) {
                                // Any I/O failure clears finalUploadUrl, so getValue reports no
                                // source URL, and tells the screen the upload failed.
                                TaLog.e(getClass(), "io exp : " + err);
                                FirebaseCrashlytics.getInstance().log(String.valueOf(err.getMessage()));
                                finalUploadUrl = null;
                                context.setUploadFailed();

                            }


                        } catch (MalformedURLException err) {
                            // An invalid URL only logs and tells the screen the upload failed.
                            TaLog.e(getClass(), "url exp : " + err);
                            FirebaseCrashlytics.getInstance().log(String.valueOf(err.getMessage()));
                            context.setUploadFailed();

                        }


                    } catch (JSONException err) {
                        // An unparseable signing response logs and marks the upload failed.
                        TaLog.e(getClass(), "json exp : " + err);
                        FirebaseCrashlytics.getInstance().log(String.valueOf(err.getMessage()));
                        context.setUploadFailed();

                    }

                }
            }).execute();
        }
    }

    /**
     * Handles a camera result by reading the capture target set when the camera intent was built:
     * imageUri for photos, videoUri for videos. A null target does nothing, and errors are printed
     * or logged without telling the screen.
     */
    public void getCapturedImage() {
        if (!video) {
            if (imageUri != null) {
                fileUtil = new FileUtil(getContext(), imageUri);

                this.fileName = fileUtil.getFileName(getContext(), imageUri);

                try {
                    // The photo is copied to a temporary file so its size and EXIF can be read
                    // from a local path; fileSize is the original's byte count, not the re-encoded
                    // upload's.
                    final java.io.File imageFile = java.io.File.createTempFile("aFile", ".jpg");
                    copyUriToFile(imageUri, imageFile);
                    this.fileSize = imageFile.length();

                    // uploadBM is the full, unrotated bitmap; previewmap is decoded from the copy
                    // and rotated for the preview.
                    Bitmap uploadBM = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);

                    ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                    Bitmap previewmap = BitmapFactory.decodeFile(imageFile.getPath());
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int exifDegree = exifToDegrees(orientation);
                    Matrix matrix = new Matrix();
                    // exifToDegrees gives 0 for anything other than the three plain rotations, so
                    // those orientations leave the matrix unchanged.
                    if (orientation != 0f) {
                        matrix.preRotate(exifDegree);
                    }

                    Bitmap rotatedBitmap = Bitmap.createBitmap(previewmap, 0, 0, previewmap.getWidth(), previewmap.getHeight(), matrix, true);
                    iView.setImageBitmap(rotatedBitmap);
                    iView.setVisibility(View.VISIBLE);

                    Bitmap bMap;
                    // For 90 the unrotated full bitmap is turned by scaleBitmap's fixed quarter
                    // turn. Every other orientation reuses the preview, which was already rotated
                    // by the EXIF angle.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        bMap = scaleBitmap(uploadBM, true);
                    } else {
                        bMap = scaleBitmap(rotatedBitmap, false);
                    }

                    // The uploaded image's dimensions are those of the scaled bitmap, which
                    // getValue then reports.
                    if (bMap != null) {
                        imageHeight = bMap.getHeight();
                        imageWidth = bMap.getWidth();
                    }
                    // Re-encoded as JPEG at quality 85 into a new temporary file, which becomes
                    // path for the upload.
                    final java.io.File file = java.io.File.createTempFile("uploadFile", ".jpg");
                    FileOutputStream fos = new FileOutputStream(file);
                    bMap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                    fos.close();

                    path = Uri.fromFile(file);

                    // The MIME type comes from the file extension, so the ".jpg" temp file yields
                    // image/jpeg for the signature request.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(path.getPath());
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String mType = mimeTypeMap.getMimeTypeFromExtension(extension);

                    requestUrlandUpload(mType);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (videoUri != null) {
                try {
                    // The captured video is copied to a temporary file so its duration can be read
                    // from a plain file URI.
                    final java.io.File videoFile = java.io.File.createTempFile("aFile", ".mp4");
                    copyUriToFile(videoUri, videoFile);

                    Uri vPath = Uri.fromFile(videoFile);
                    if ( videoFile.exists() && vPath != null ) {
                        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                        metaRetriever.setDataSource(context, vPath);

                        // A missing duration makes parseLong throw NumberFormatException, which is
                        // caught below as a RuntimeException and only logged.
                        Long videoDurationInMili = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        metaRetriever.release();

                        // Compression and upload start only when FileUtil.checkVideoLength accepts
                        // the duration; it receives the activity, the limit in milliseconds and
                        // the alert text.
                        if (FileUtil.checkVideoLength(getActivity(), videoDurationInMili, durationLimitInMilliSec, fdlAlertText)) {
                            comressAndUploadVideo(videoFile);
                        }
                    }
                } catch (IOException exception) {
                    FirebaseCrashlytics.getInstance().log(String.valueOf(exception.getMessage()));
                } catch (RuntimeException exception) {
                    FirebaseCrashlytics.getInstance().log(String.valueOf(exception.getMessage()));
                }
            }
        }
    }


    /**
     * Handles a picker result, or a video camera result when newVideoCaptured is true. A null URI
     * is ignored. Images are copied, previewed, rotated, scaled and uploaded here; picked videos
     * are located as a file, measured, checked and compressed.
     */
    public void getFileFromDevice(Uri uriReturned) {
        if (uriReturned != null) {
            if (!video) {
                fileUtil = new FileUtil(getContext(), uriReturned);
                fileUtil.getPath();
                fileName = fileUtil.getFileName( getContext(), uriReturned );
                imageUri = uriReturned;

                // fileSize is taken from the copied original before any re-encoding.
                try {
                    final java.io.File imageFile = java.io.File.createTempFile("aFile", ".jpg");
                    copyUriToFile(imageUri, imageFile);
                    this.fileSize = imageFile.length();

                    Bitmap uploadBM = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
                    getCameraPhotoOrientation(context, imageUri, uriReturned.getPath());

                    // EXIF or preview failures in this block are only logged, so the upload below
                    // still goes ahead without a preview.
                    try {
                        ExifInterface exif = new ExifInterface(imageFile.getPath());
                        Bitmap previewmap = BitmapFactory.decodeFile(imageFile.getPath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        int exifDegree = exifToDegrees(orientation);
                        Matrix matrix = new Matrix();
                        if (orientation != 0f) {
                            matrix.preRotate(exifDegree);
                        }
                        if (previewmap != null) {
                            Bitmap rotatedPrev = Bitmap.createBitmap(previewmap, 0, 0, previewmap.getWidth(), previewmap.getHeight(), matrix, true);
                            iView.setImageBitmap(rotatedPrev);
                            iView.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException e) {
                        TaLog.e(getClass(), "Failed to get Exif data", e);
                        FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                    }

                    // EXIF is read again from the copy to decide how the upload bitmap is turned.
                    int orientation = new ExifInterface(imageFile.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    Boolean flip;
                    // flip marks the quarter-turn cases, where scaleBitmap supplies the final 90
                    // degrees.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        flip = true;
                    } else {
                        flip = false;
                    }


                    // The upload is built from the full bitmap turned by the EXIF angle. When flip
                    // is set, scaleBitmap applies the last quarter turn.
                    if (uploadBM != null) {
                        Matrix uploadMatrix = new Matrix();
                        // Worked through: ROTATE_270 rotates by 270-90 = 180 here and 90 in
                        // scaleBitmap, 270 in all; ROTATE_90 rotates by 0 here and 90 there;
                        // ROTATE_180 rotates 180 here with no flip.
                        uploadMatrix.postRotate(exifToDegrees(orientation) - (flip ? 90 : 0));
                        uploadBM = Bitmap.createBitmap(uploadBM, 0, 0, uploadBM.getWidth(), uploadBM.getHeight(), uploadMatrix, true);
                    }
                    Bitmap bitmap = scaleBitmap(uploadBM, flip);
                    // When no bitmap could be read nothing is written or uploaded.
                    if (bitmap != null) {
                        imageHeight = bitmap.getHeight();
                        imageWidth = bitmap.getWidth();
                        final java.io.File file = java.io.File.createTempFile("uploadFile", ".jpg");
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                        fos.close();

                        path = Uri.fromFile(file);

                        String extension = MimeTypeMap.getFileExtensionFromUrl(path.getPath());
                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        String mType = mimeTypeMap.getMimeTypeFromExtension(extension);

                        requestUrlandUpload(mType);
                    }
                } catch (IOException exception) {
                    TaLog.e(getClass(), " 3 io exeption " + exception);
                    FirebaseCrashlytics.getInstance().log(String.valueOf(exception.getMessage()));
                }


            } else {
                // Picked videos are handled here; videos from the camera go to getCapturedImage,
                // which reads videoUri rather than uriReturned.
                if (!newVideoCaptured) {
                    fileUtil = new FileUtil(getContext(), uriReturned);
                    String filePath = fileUtil.getPath();
                    fileName = fileUtil.getFileName( getContext(), uriReturned );

                    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                    try {
                        // A video is located in one of three ways. A URI with the file scheme
                        // is used directly. A resolved filesystem path is opened as a file.
                        // Anything else is copied through the content resolver into a temp file.
                        if ("file".equals(uriReturned.getScheme())) {
                            // A file-scheme URI is used as the upload source directly, without
                            // copying.
                            this.path = uriReturned;

                            java.io.File videoFile = new java.io.File( path.getPath());
                            this.fileSize = videoFile.length();


                            metaRetriever.setDataSource(context, Uri.fromFile(videoFile));
                            // Each branch releases the retriever right after reading the duration;
                            // a missing duration throws at parseLong before release.
                            Long videoDurationInMili = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            metaRetriever.release();

                            if (FileUtil.checkVideoLength(getActivity(), videoDurationInMili, durationLimitInMilliSec, fdlAlertText)) {
                                try {
                                    comressAndUploadVideo(videoFile);
                                } catch (IOException err) {
                                    TaLog.e(getClass(), "file io error " + err);
                                    FirebaseCrashlytics.getInstance().log(String.valueOf(err.getMessage()));
                                }
                            }
                        } else if (filePath != null && filePath.contains("/")) {
                            java.io.File videoFile = new java.io.File(filePath);
                            this.path = Uri.fromFile(videoFile);
                            this.fileSize = videoFile.length();

                            metaRetriever.setDataSource(context, Uri.fromFile(videoFile));
                            Long videoDurationInMili = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            metaRetriever.release();

                            if (FileUtil.checkVideoLength(getActivity(), videoDurationInMili, durationLimitInMilliSec, fdlAlertText)) {
                                try {
                                    comressAndUploadVideo(videoFile);
                                } catch (IOException err) {
                                    TaLog.e(getClass(), "file io error " + err);
                                    FirebaseCrashlytics.getInstance().log(String.valueOf(err.getMessage()));
                                }
                            }
                        } else {
                            try {
                                String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                                String mType = mimeTypeMap.getMimeTypeFromExtension(extension);

                                // Fallback: the content is copied into a temporary .mp4 through
                                // the content resolver, and the copy becomes the upload source.
                                final java.io.File videoFile = java.io.File.createTempFile("aFile", ".mp4");
                                copyUriToFile(uriReturned, videoFile);
                                this.path = Uri.fromFile(videoFile);
                                this.fileSize = videoFile.length();

                                metaRetriever.setDataSource(context, Uri.fromFile(videoFile));
                                Long videoDurationInMili = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                metaRetriever.release();


                                if (FileUtil.checkVideoLength(getActivity(), videoDurationInMili, durationLimitInMilliSec, fdlAlertText)) {
                                    comressAndUploadVideo(videoFile);
                                }


                            } catch (IOException err) {
                                TaLog.e(getClass(), "file io error " + err);
                                FirebaseCrashlytics.getInstance().log(String.valueOf(err.getMessage()));
                            }


                        }


                    } catch (IOException exception) {
                        FirebaseCrashlytics.getInstance().log(exception.getMessage());
                    }
                } else if (newVideoCaptured) {
                    getCapturedImage();
                }

            }
        }
    }

    /**
     * The output URI is stored in imageUri so getCapturedImage can read the photo after the camera
     * returns; dialog is optional and both callers pass null.
     */
    private void createImageCaptureIntent(Dialog dialog) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri = new FileUtil(null, null).getOutputMediaFile(getContext());
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        context.startActivityForResult(cameraIntent, id);
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    private void createVideoCaptureIntent(Dialog dialog) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_VIDEO_QUALITY 1 requests high-quality capture under the MediaStore contract.
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // videoUri is kept so getCapturedImage can read the recording once the camera returns.
        videoUri = new FileUtil(null, null).getOutputMediaVideoFile(getContext());
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,videoUri);

        context.startActivityForResult(cameraIntent, id);

        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Only one listener is kept, so a later call replaces the observer registered by the
     * constructor.
     */
    public void addListener(UploadObserver upOb) {
        listener = upOb;
    }

    /**
     * Ends the uploading state and shows the action bar's right button again before firing the
     * event; it is called only from requestUrlandUpload after a 2xx PUT, with the status message
     * as oldValue and the code as newValue, for example "200".
     */
    public void notifyListener(Object object, String property, String oldValue, String newValue) {
        context.setFileUploading(false);
        context.actionBar().showRightButton();

        listener.propertyChange( new PropertyChangeEvent(object, property, oldValue, newValue) );
    }

    /**
     * Fits the bitmap so its longer side becomes 1920 while keeping the aspect ratio, scaling
     * small images up as well. For example 4000x3000 gives factor min(0.48, 0.64) = 0.48 and
     * 1920x1440; 800x600 gives 2.4 and also 1920x1440. With flip the result is then turned 90
     * degrees, swapping it to 1440x1920. A null input returns null.
     */
    private Bitmap scaleBitmap(Bitmap photo, boolean flip) {
        if (photo != null) {
            int maxSize = 1920;
            int inWidth = photo.getWidth();
            int inHeight = photo.getHeight();

            float scaleFactor = Math.min((float) maxSize / inWidth, (float) maxSize / inHeight);
            int scaleWidth = Math.round(inWidth * scaleFactor);
            int scaleHeight = Math.round(scaleFactor * inHeight);


            Matrix m = new Matrix();
            m.postRotate(90);

            if (flip) {
                Bitmap scaledPhoto = Bitmap.createScaledBitmap(photo, scaleWidth, scaleHeight, false);
                return Bitmap.createBitmap(scaledPhoto, 0, 0, scaleWidth, scaleHeight, m, true);
            } else {
                return Bitmap.createScaledBitmap(photo, scaleWidth, scaleHeight, false);
            }

        }
        return null;

    }

    /**
     * Compresses the video into a new temporary .mp4 and reports progress in the label. Only a
     * successful compression that passes the size check uploads the thumbnail and the video; a
     * failure just shows a message, and compressFile is created before compression starts so its
     * path can be handed over.
     */
    private void comressAndUploadVideo(final java.io.File videoFile) throws IOException {

        final java.io.File compressFile = java.io.File.createTempFile("compFile", ".mp4");

        VideoCompress.compressVideoMedium(videoFile.getPath(), compressFile.getPath(), new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                tView.text("Compressing... ");

            }

            @Override
            public void onSuccess() {
                tView.text("Video" );
                // From here on path points at the compressed file, so the name, size and upload
                // all describe it rather than the source video.
                path = Uri.fromFile(compressFile);



                FileUtil cFileUtil = new FileUtil(getContext(), path);
                fileName = cFileUtil.getFileName( getContext(), path );


                fileSize = compressFile.length();
                // Nothing is uploaded when FileUtil.checkVideoFileSize rejects the compressed
                // size.
                if (FileUtil.checkVideoFileSize(getContext(), fileSize, fileSizeLimit, fslalertText)) {
                    // 640x480 are the reported dimensions unless a thumbnail can be made, in which
                    // case its dimensions replace them.
                    imageWidth = 640;
                    imageHeight = 480;
                    Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail( path.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                    if (thumbnail != null) {
                        imageHeight = thumbnail.getHeight();
                        imageWidth = thumbnail.getWidth();

                        iView.setImageBitmap(thumbnail);
                        iView.setVisibility(View.VISIBLE);

                        // The thumbnail and the video each request their own signature and upload
                        // separately, so thumbnailUploadUrl is set only once the thumbnail's
                        // signing response arrives.
                        uploadThumbnail(thumbnail);

                    }
                    // For the ".mp4" compressed file the MIME lookup yields video/mp4.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(path.getPath());
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String mType = mimeTypeMap.getMimeTypeFromExtension(extension);

                    requestUrlandUpload(mType);
                }


            }

            @Override
            public void onFail() {
                tView.text("Failed to Compress Video" );

            }

            @Override
            public void onProgress(float percent) {

                tView.text("Compressing... " + Math.round( percent ) + "%");

            }
        });
    }

    /**
     * Uploads the thumbnail under its own key prefix with a fixed image/jpeg content type. It
     * hides the action bar's right button but never shows it again; that happens in notifyListener
     * after the main upload. Failures clear or leave thumbnailUploadUrl and do not mark the upload
     * failed.
     */
    private void uploadThumbnail(final Bitmap bmp) {

        if (signatureUrl != null) {
            context.actionBar().hideRightButton();

            String url = signatureUrl + "?bucket=" + bucket + "&key_starts_with=" + thumbnailKeyStartsWith + "&content_type=image/jpeg";
            new HttpAsyncGet(url, new TaParams().toImmutable(), HttpHook.DUMMY, new TaRestCallback(getActivity(), ProgressIndicator.NULL) {
                @Override
                protected void onRestResponse(TaRestResponse r) throws JSONException {
                    super.onRestResponse(r);
                    try {
                        TaJsonObject response = new TaJsonObject(r.getResult());
                        String key = response.getNullableString("key");
                        String authorization = response.getNullableString("authorization");
                        String contentType = response.getNullableString("content_type");
                        String host = uploadUrl.substring(uploadUrl.lastIndexOf("/") + 1);
                        String date = response.getNullableString("time");
                        String acl = response.getNullableString("acl");
                        // The thumbnail URL is set before the PUT runs, so failures below have to
                        // clear it.
                        thumbnailUploadUrl = uploadUrl + "/" + key;




                        try {
                            URL putUrl = new URL(thumbnailUploadUrl);

                            try {
                                HttpURLConnection conn = (HttpURLConnection) putUrl.openConnection();
                                conn.setDoOutput(true);

                                conn.setRequestMethod("PUT");
                                conn.setRequestProperty("Authorization", authorization);
                                conn.setRequestProperty("Host", host);
                                conn.setRequestProperty("Date", date);
                                conn.setRequestProperty("x-amz-acl", acl);
                                conn.setRequestProperty("Content-Type", contentType);

                                // The bitmap is written as JPEG at quality 100 to a temporary file
                                // so its exact length is known for fixed-length streaming.
                                final java.io.File file = java.io.File.createTempFile("thumbnail", ".jpg");
                                FileOutputStream fos = new FileOutputStream(file);
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.close();

                                conn.setFixedLengthStreamingMode(file.length());
                                OutputStream os = conn.getOutputStream();
                                FileInputStream fs = new FileInputStream( file);
                                byte[] buffer = new byte[4096];
                                int byteCount;
                                while((byteCount = fs.read(buffer)) != -1 ) {
                                    os.write(buffer, 0, byteCount);
                                }

                                // Sends the request and waits for it. A non-2xx status clears the
                                // thumbnail URL.
                                if (conn.getResponseCode() / 100 != 2) thumbnailUploadUrl = null;

                                os.close();
                                fs.close();

                            } catch (IOException err) {
                                TaLog.e(getClass(), "io exp : " + err);
                                FirebaseCrashlytics.getInstance().log(String.valueOf(err.getMessage()));
                                // An I/O failure clears the thumbnail URL so getValue reports
                                // none.
                                thumbnailUploadUrl = null;

                            }


                        } catch (MalformedURLException err) {
                            TaLog.e(getClass(), "url exp : " + err);
                            FirebaseCrashlytics.getInstance().log(String.valueOf(err.getMessage()));

                        }


                    } catch (JSONException err) {
                        TaLog.e(getClass(), "json exp : " + err);
                        FirebaseCrashlytics.getInstance().log(String.valueOf(err.getMessage()));


                    }

                }
            }).execute();

        }
    }

    /**
     * Maps the EXIF orientation of the file at imagePath to 0, 90, 180 or 270 degrees, the same
     * mapping as exifToDegrees, and first notifies observers of imageUri. Any exception, including
     * an unreadable path, returns 0.
     */
    public int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            java.io.File imageFile = new java.io.File(imagePath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            return rotate;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;

        }

    }
    /**
     * Streams the URI's content through the content resolver into target; both streams are closed
     * by try-with-resources, and a failure mid-copy propagates as IOException and leaves target
     * partly written.
     */
    private void copyUriToFile(Uri uri, java.io.File target) throws IOException {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            IOUtils.copy(in, out);
        }
    }

    /**
     * Only the three plain rotation tags map to degrees; normal, undefined, mirrored and
     * transposed orientations all give 0.
     */
    public static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  return 270; }
        return 0;
        }

}
