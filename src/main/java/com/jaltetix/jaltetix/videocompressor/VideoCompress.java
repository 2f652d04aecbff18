/*
 * Re-encodes a video file to an H.264 MP4 at half its width and height and copies its sound track
 * unchanged. compressVideoMedium posts onStart to the main thread and queues a Transcoder on one
 * shared background thread, so compressions run one after another. Transcoder feeds compressed
 * samples from a MediaExtractor into a decoder, whose frames land on OutputSurface's GL texture.
 * OutputSurface draws each frame scaled into InputSurface, whose EGL window surface is the
 * encoder's input, and the encoded output goes to a MediaMuxer. All GL and codec work stays on
 * that background thread, because InputSurface makes its context current there before
 * OutputSurface creates any GL objects; progress, success and failure are posted back to the main
 * thread.
 */
package com.jaltetix.jaltetix.videocompressor;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Re-encodes a video file into a smaller H.264 MP4. The work runs on a background thread, one video
 * after another; the listener is called on the main thread.
 */
public class VideoCompress {

    private static final String TAG = "VideoCompress";
    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Used when the source track has no frame rate, or reports one of zero or less.
     */
    private static final int DEFAULT_FRAME_RATE = 25;
    private static final int I_FRAME_INTERVAL_SECONDS = 2;
    /**
     * Timeout for each dequeue call: 10000 µs is 10 ms, so a codec with nothing ready holds up the
     * loop for at most that long per poll.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * One worker thread: a second call waits until the first job finishes, and every GL and codec
     * call for a job runs on this same thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Posts on one Handler run in order, and onStart is posted before the job is queued, so it
     * reaches the listener before that job's progress and its final onSuccess or onFail.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        /** percent runs from 0 to 100. */
        void onProgress(float percent);
    }

    /**
     * Medium quality: half the width and half the height of the source, at a bit rate of ten times
     * the output's pixel count. The sound track is copied unchanged.
     */
    public static void compressVideoMedium(final String srcPath, final String destPath, final CompressListener listener) {
        MAIN.post(listener::onStart);
        EXECUTOR.execute(() -> {
            boolean ok;
            try {
                new Transcoder(srcPath, destPath, listener).run();
                ok = true;
            } catch (Exception e) {
                Log.e(TAG, "compression failed", e);
                // Any failure removes whatever partial MP4 the run had written at destPath before
                // onFail is posted.
                new File(destPath).delete();
                ok = false;
            }
            // Copied into an effectively final local so the lambda posted to the main thread can
            // capture it.
            final boolean success = ok;
            MAIN.post(() -> {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            });
        });
    }

    /**
     * Decodes the video track onto a GL texture, draws it scaled onto the encoder's input surface,
     * and muxes the encoded frames with the source's sound samples.
     */
    private static final class Transcoder {
        private final String srcPath;
        private final String destPath;
        private final CompressListener listener;
        /**
         * Last percent sent to the listener; starting at -1 makes the first computed value, even
         * 0, get reported.
         */
        private int lastPercent = -1;

        Transcoder(String srcPath, String destPath, CompressListener listener) {
            this.srcPath = srcPath;
            this.destPath = destPath;
            this.listener = listener;
        }

        /**
         * Runs the whole transcode synchronously on the calling thread and throws on any failure;
         * the finally block releases every codec, surface, extractor and the muxer whether or not
         * it succeeds.
         */
        void run() throws Exception {
            // Two extractors over the same file: one feeds video to the decoder during the loop,
            // the other is read only afterwards to copy sound, so each keeps its own read
            // position.
            MediaExtractor videoExtractor = new MediaExtractor();
            MediaExtractor audioExtractor = new MediaExtractor();
            MediaCodec decoder = null;
            MediaCodec encoder = null;
            InputSurface inputSurface = null;
            OutputSurface outputSurface = null;
            MediaMuxer muxer = null;
            boolean muxerStarted = false;
            try {
                videoExtractor.setDataSource(srcPath);
                int videoTrack = findTrack(videoExtractor, "video/");
                if (videoTrack < 0) {
                    throw new IllegalArgumentException("No video track in " + srcPath);
                }
                videoExtractor.selectTrack(videoTrack);
                MediaFormat inputFormat = videoExtractor.getTrackFormat(videoTrack);

                audioExtractor.setDataSource(srcPath);
                // A missing sound track is allowed; audioFormat then stays null and only video is
                // written.
                int audioTrack = findTrack(audioExtractor, "audio/");
                MediaFormat audioFormat = null;
                if (audioTrack >= 0) {
                    audioExtractor.selectTrack(audioTrack);
                    audioFormat = audioExtractor.getTrackFormat(audioTrack);
                }

                int rotation = 0;
                // Duration drives progress. When the track format lacks it, the metadata duration
                // in milliseconds is used instead, e.g. "20000" becomes 20_000_000 µs; if neither
                // gives a positive value, no progress is reported.
                long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION) ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(srcPath);
                    String degrees = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    if (degrees != null) {
                        rotation = Integer.parseInt(degrees);
                    }
                    if (durationUs <= 0) {
                        String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        if (millis != null) {
                            durationUs = Long.parseLong(millis) * 1000;
                        }
                    }
                } finally {
                    retriever.release();
                }

                // Frames are encoded unrotated; the rotation goes into the file as a hint.
                int width = encoderSize(inputFormat.getInteger(MediaFormat.KEY_WIDTH) / 2);
                // Each side is halved, then rounded down to a multiple of 16, e.g. a 1920x1080
                // source gives 960x528, since 540 rounds down to 528.
                int height = encoderSize(inputFormat.getInteger(MediaFormat.KEY_HEIGHT) / 2);
                // For 960x528 this gives 960 × 528 × 10 = 5,068,800 bit/s.
                int bitRate = width * height * 10;
                int frameRate = inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : DEFAULT_FRAME_RATE;

                MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width, height);
                // COLOR_FormatSurface makes the encoder take its input from a Surface instead of
                // byte buffers, which createInputSurface relies on.
                outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
                outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate > 0 ? frameRate : DEFAULT_FRAME_RATE);
                outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL_SECONDS);

                encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
                encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // createInputSurface comes after configure and before start; the Surface is
                // wrapped in an EGL window so GL can draw frames into it.
                inputSurface = new InputSurface(encoder.createInputSurface());
                // The context must be current before OutputSurface is built, because its
                // constructor compiles shaders and creates the texture in the current context.
                inputSurface.makeCurrent();
                encoder.start();

                outputSurface = new OutputSurface(width, height);
                // The decoder must not rotate the frames itself.
                inputFormat.setInteger(MediaFormat.KEY_ROTATION, 0);
                decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
                // Decoded frames go straight to OutputSurface's SurfaceTexture rather than to byte
                // buffers, so the output loop below only releases buffers, with or without
                // rendering.
                decoder.configure(inputFormat, outputSurface.getSurface(), null, 0);
                decoder.start();

                muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // The rotation read from metadata is stored as the MP4's orientation hint, leaving
                // players to turn the picture.
                muxer.setOrientationHint(rotation);

                MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
                MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();
                int muxerVideoTrack = -1;
                int muxerAudioTrack = -1;
                boolean inputDone = false;
                boolean decoderDone = false;
                boolean encoderDone = false;

                // Each pass feeds at most one compressed sample to the decoder, then drains
                // encoder and decoder until neither has output; only the encoder's end-of-stream
                // buffer ends it.
                while (!encoderDone) {
                    if (!inputDone) {
                        int inputIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                        if (inputIndex >= 0) {
                            ByteBuffer buffer = decoder.getInputBuffer(inputIndex);
                            int size = videoExtractor.readSampleData(buffer, 0);
                            // A negative size means the track is used up; an empty buffer flagged
                            // end-of-stream then tells the decoder no more input comes, and
                            // inputDone stops further feeding.
                            if (size < 0) {
                                decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            } else {
                                // The sample's timestamp travels with it through the decoder and
                                // becomes the frame's presentation time below.
                                decoder.queueInputBuffer(inputIndex, 0, size, videoExtractor.getSampleTime(), 0);
                                videoExtractor.advance();
                            }
                        }
                    }

                    boolean encoderOutputAvailable = true;
                    boolean decoderOutputAvailable = !decoderDone;
                    // The encoder is polled first and, after any result other than try-again,
                    // polled again, so encoded data does not back up; only when it has nothing
                    // ready is one decoder output handled, which may in turn give the encoder a
                    // new frame.
                    while (encoderOutputAvailable || decoderOutputAvailable) {
                        int encoderIndex = encoder.dequeueOutputBuffer(encoderInfo, TIMEOUT_US);
                        if (encoderIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            encoderOutputAvailable = false;
                        } else if (encoderIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            // The encoder reports its output format, carrying the codec config,
                            // before its first frame; tracks can only be added before the muxer
                            // starts, so both are added here and the muxer started at once.
                            muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                            if (audioFormat != null) {
                                try {
                                    muxerAudioTrack = muxer.addTrack(audioFormat);
                                } catch (IllegalArgumentException | IllegalStateException e) {
                                    Log.w(TAG, "sound track can't go into MP4, left out", e);
                                }
                            }
                            muxer.start();
                            muxerStarted = true;
                        } else if (encoderIndex >= 0) {
                            ByteBuffer encoded = encoder.getOutputBuffer(encoderIndex);
                            if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                // The codec config already went to the muxer with the format.
                                encoderInfo.size = 0;
                            }
                            // Buffers arriving before the muxer has started are dropped.
                            if (encoderInfo.size > 0 && muxerStarted) {
                                muxer.writeSampleData(muxerVideoTrack, encoded, encoderInfo);
                            }
                            encoder.releaseOutputBuffer(encoderIndex, false);
                            // The encoder's end of stream leaves the inner loop, and encoderDone
                            // ends the outer one.
                            if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                encoderDone = true;
                                break;
                            }
                        }
                        // Any encoder result other than try-again goes straight back to polling
                        // the encoder before the decoder is touched.
                        if (encoderIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                            continue;
                        }

                        if (!decoderDone) {
                            int decoderIndex = decoder.dequeueOutputBuffer(decoderInfo, TIMEOUT_US);
                            if (decoderIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                decoderOutputAvailable = false;
                            } else if (decoderIndex >= 0) {
                                // Only buffers holding a frame are rendered and then waited for;
                                // an empty one, such as a bare end-of-stream buffer, is just
                                // released.
                                boolean render = decoderInfo.size != 0;
                                decoder.releaseOutputBuffer(decoderIndex, render);
                                if (render) {
                                    // Releasing with render true sends the frame to the
                                    // SurfaceTexture; awaitNewImage blocks until onFrameAvailable
                                    // fires and latches it, then drawImage draws it scaled into
                                    // the encoder's surface.
                                    outputSurface.awaitNewImage();
                                    outputSurface.drawImage();
                                    // The decoder's microsecond timestamp becomes the EGL
                                    // presentation time in nanoseconds, e.g. 40_000 µs becomes
                                    // 40_000_000 ns; swapBuffers then submits the frame to the
                                    // encoder with that time.
                                    inputSurface.setPresentationTime(decoderInfo.presentationTimeUs * 1000);
                                    inputSurface.swapBuffers();
                                    reportProgress(decoderInfo.presentationTimeUs, durationUs);
                                }
                                if ((decoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                    // The decoder's end of stream is passed to the encoder through
                                    // its input surface, after which the encoder emits its own
                                    // end-of-stream buffer.
                                    encoder.signalEndOfInputStream();
                                    decoderDone = true;
                                    decoderOutputAvailable = false;
                                }
                            }
                        }
                    }
                }

                // Without a format change no track was added and the muxer never started, so the
                // run counts as failed.
                if (!muxerStarted) {
                    throw new IllegalStateException("The encoder produced no output");
                }
                // Sound is copied only after all video is written, and only if the muxer accepted
                // its track.
                if (muxerAudioTrack >= 0) {
                    copySamples(audioExtractor, audioFormat, muxer, muxerAudioTrack);
                }
                // Sends a final 100 once everything is written, unless the duration is unknown.
                reportProgress(durationUs, durationUs);
            } finally {
                // Each codec is stopped and released before the surface it reads from or draws
                // into; stop is wrapped because MediaCodec throws IllegalStateException when
                // stopped from a state that doesn't allow it.
                videoExtractor.release();
                audioExtractor.release();
                if (decoder != null) {
                    try {
                        decoder.stop();
                    } catch (IllegalStateException ignored) {
                    }
                    decoder.release();
                }
                if (outputSurface != null) {
                    outputSurface.release();
                }
                if (encoder != null) {
                    try {
                        encoder.stop();
                    } catch (IllegalStateException ignored) {
                    }
                    encoder.release();
                }
                if (inputSurface != null) {
                    inputSurface.release();
                }
                if (muxer != null) {
                    try {
                        // Stopping finalises the MP4 and happens only if the muxer started;
                        // release runs even if stop throws.
                        if (muxerStarted) {
                            muxer.stop();
                        }
                    } finally {
                        muxer.release();
                    }
                }
            }
        }

        /**
         * Copies each sample of the selected track from the extractor into the muxer unchanged,
         * from the start of the track to its end.
         */
        private void copySamples(MediaExtractor extractor, MediaFormat format, MediaMuxer muxer, int track) {
            // A whole sample must fit the buffer: the track's maximum input size when given, else
            // 256 KiB.
            int bufferSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                info.offset = 0;
                info.size = size;
                info.presentationTimeUs = extractor.getSampleTime();
                // The extractor's sync flag is passed on as the codec key-frame flag, the form
                // MediaMuxer reads from BufferInfo.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(track, buffer, info);
                extractor.advance();
            }
        }

        /** Tells the listener each whole percent once. */
        private void reportProgress(long timeUs, long durationUs) {
            // With a zero or unknown duration nothing is reported, which also keeps the division
            // below from dividing by zero.
            if (durationUs <= 0) {
                return;
            }
            // The percent is truncated and clamped to 0..100, e.g. 5_000_000 µs of 20_000_000
            // gives 25, and a timestamp past the stated duration still gives 100.
            final int percent = (int) Math.min(100, Math.max(0, timeUs * 100 / durationUs));
            if (percent != lastPercent) {
                lastPercent = percent;
                MAIN.post(() -> listener.onProgress(percent));
            }
        }

        /**
         * Returns the index of the first track whose MIME type starts with the prefix, or -1 when
         * none does.
         */
        private static int findTrack(MediaExtractor extractor, String mimePrefix) {
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(mimePrefix)) {
                    return i;
                }
            }
            return -1;
        }

        /** Encoders want sizes in steps of 16 pixels. */
        private static int encoderSize(int size) {
            // Rounds down to a multiple of 16 with 16 as the floor, e.g. 540 becomes 528 and 10
            // becomes 16.
            return Math.max(16, size / 16 * 16);
        }
    }

    /**
     * The EGL window surface over the encoder's input surface, with a GLES 2 context.
     */
    private static final class InputSurface {
        /**
         * Value of the EGL_RECORDABLE_ANDROID attribute, passed in the config request below.
         */
        private static final int EGL_RECORDABLE_ANDROID = 0x3142;

        private final Surface surface;
        private EGLDisplay eglDisplay;
        private EGLContext eglContext;
        private EGLSurface eglSurface;

        InputSurface(Surface surface) {
            this.surface = surface;
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // eglInitialize writes the major version into version[0] and the minor into
            // version[1].
            if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
                throw new IllegalStateException("No EGL display");
            }
            // Asks for 8-bit RGB, GLES 2 rendering, and a config marked recordable so its window
            // surface can serve as an encoder's input.
            int[] configAttributes = {
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL_RECORDABLE_ANDROID, 1,
                    EGL14.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] configCount = new int[1];
            // Only the first matching config is taken; finding none at all fails the transcode.
            if (!EGL14.eglChooseConfig(eglDisplay, configAttributes, 0, configs, 0, 1, configCount, 0) || configCount[0] == 0) {
                throw new IllegalStateException("No recordable EGL config");
            }
            int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
            // checkEgl after each create turns a failed call into an exception carrying the EGL
            // error code.
            eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
            checkEgl("eglCreateContext");
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
            checkEgl("eglCreateWindowSurface");
        }

        /**
         * Binds context and surface to the calling thread; later GL calls, swapBuffers included,
         * must come from that same thread.
         */
        void makeCurrent() {
            if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                throw new IllegalStateException("eglMakeCurrent failed");
            }
        }

        void swapBuffers() {
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        }

        /**
         * Sets the timestamp the encoder gives the next frame that swapBuffers submits.
         */
        void setPresentationTime(long nanos) {
            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, nanos);
        }

        /**
         * Unbinds the context before destroying surface and context, then terminates the display
         * and releases the encoder's input Surface; the handles are reset afterwards so a second
         * call skips the EGL teardown.
         */
        void release() {
            if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
                EGL14.eglDestroyContext(eglDisplay, eglContext);
                EGL14.eglReleaseThread();
                EGL14.eglTerminate(eglDisplay);
            }
            surface.release();
            eglDisplay = EGL14.EGL_NO_DISPLAY;
            eglContext = EGL14.EGL_NO_CONTEXT;
            eglSurface = EGL14.EGL_NO_SURFACE;
        }

        /**
         * Reads the last EGL error for this thread; anything but EGL_SUCCESS becomes an exception
         * naming the call, with the code in hex.
         */
        private static void checkEgl(String call) {
            int error = EGL14.eglGetError();
            if (error != EGL14.EGL_SUCCESS) {
                throw new IllegalStateException(call + ": EGL error 0x" + Integer.toHexString(error));
            }
        }
    }

    /**
     * The decoder's output surface: a SurfaceTexture over an external GL texture, drawn as a
     * full-viewport quad. Needs the GL context to be current on the calling thread.
     */
    private static final class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {
        /**
         * Passes positions through unchanged and maps each quad texture coordinate through the
         * SurfaceTexture transform.
         */
        private static final String VERTEX_SHADER =
                "uniform mat4 uSTMatrix;\n"
                        + "attribute vec4 aPosition;\n"
                        + "attribute vec4 aTextureCoord;\n"
                        + "varying vec2 vTextureCoord;\n"
                        + "void main() {\n"
                        + "  gl_Position = aPosition;\n"
                        + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
                        + "}\n";
        /**
         * Samples the external OES texture the decoder fills; the extension line is required for
         * samplerExternalOES.
         */
        private static final String FRAGMENT_SHADER =
                "#extension GL_OES_EGL_image_external : require\n"
                        + "precision mediump float;\n"
                        + "varying vec2 vTextureCoord;\n"
                        + "uniform samplerExternalOES sTexture;\n"
                        + "void main() {\n"
                        + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                        + "}\n";
        /** x, y, z, u, v for a triangle strip covering the viewport. */
        private static final float[] QUAD = {
                -1f, -1f, 0f, 0f, 0f,
                1f, -1f, 0f, 1f, 0f,
                -1f, 1f, 0f, 0f, 1f,
                1f, 1f, 0f, 1f, 1f,
        };
        private static final int FLOAT_BYTES = 4;
        /**
         * Each vertex is 5 floats (x, y, z, u, v), 20 bytes, so both attributes read the same
         * buffer with this stride.
         */
        private static final int STRIDE = 5 * FLOAT_BYTES;
        /**
         * Longest total wait for one decoded frame, 2.5 s, before the transcode fails.
         */
        private static final long FRAME_WAIT_MS = 2500;

        /**
         * Guards frameAvailable, which onFrameAvailable sets on the main thread and awaitNewImage
         * clears on the worker thread.
         */
        private final Object frameLock = new Object();
        private boolean frameAvailable;
        private final int width;
        private final int height;
        private final FloatBuffer quad;
        private final float[] stMatrix = new float[16];
        private final int textureId;
        private final int program;
        private final int positionHandle;
        private final int textureCoordHandle;
        private final int stMatrixHandle;
        private final SurfaceTexture surfaceTexture;
        private final Surface surface;

        /**
         * Needs a GL context current, since it creates the program and texture in it; width and
         * height are the encoder's frame size.
         */
        OutputSurface(int width, int height) {
            this.width = width;
            this.height = height;
            // Direct buffer in native byte order, as glVertexAttribPointer needs for client-side
            // vertex arrays.
            quad = ByteBuffer.allocateDirect(QUAD.length * FLOAT_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
            quad.put(QUAD).position(0);

            program = createProgram();
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
            stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");

            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            // A SurfaceTexture feeds only the external OES target; linear filtering smooths the
            // halving, and edge clamping keeps samples inside the frame.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            // This thread has no Looper, so frame-available calls arrive on the main thread.
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(this);
            surface = new Surface(surfaceTexture);
        }

        Surface getSurface() {
            return surface;
        }

        @Override
        public void onFrameAvailable(SurfaceTexture st) {
            synchronized (frameLock) {
                frameAvailable = true;
                frameLock.notifyAll();
            }
        }

        /** Waits for the decoder's next frame and latches it into the texture. */
        void awaitNewImage() throws InterruptedException {
            synchronized (frameLock) {
                // The deadline is fixed once, so repeated or spurious wakeups don't stretch the
                // total wait beyond 2.5 s.
                long deadline = System.currentTimeMillis() + FRAME_WAIT_MS;
                while (!frameAvailable) {
                    long wait = deadline - System.currentTimeMillis();
                    if (wait <= 0) {
                        throw new IllegalStateException("No decoded frame arrived");
                    }
                    frameLock.wait(wait);
                }
                // Clearing the flag makes the next call wait for the next frame's callback.
                frameAvailable = false;
            }
            // Latches the newest frame into the texture; this must run on the thread whose GL
            // context is current.
            surfaceTexture.updateTexImage();
        }

        void drawImage() {
            // The transform maps the quad's 0..1 coordinates onto the valid region of the latest
            // buffer.
            surfaceTexture.getTransformMatrix(stMatrix);
            // The viewport matches the encoder size, so the full-viewport quad scales the decoded
            // frame down to width by height.
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            quad.position(0);
            GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, STRIDE, quad);
            GLES20.glEnableVertexAttribArray(positionHandle);
            // An offset of 3 floats skips x, y and z, so the texture attribute starts at the first
            // vertex's u.
            quad.position(3);
            GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, STRIDE, quad);
            GLES20.glEnableVertexAttribArray(textureCoordHandle);
            GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);
            // Four vertices drawn as a triangle strip form two triangles covering the viewport.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        void release() {
            surface.release();
            surfaceTexture.release();
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }

        private static int createProgram() {
            int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
            int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
            // Links both shaders; on failure the link log goes into the exception and the program
            // is deleted.
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            if (linked[0] != GLES20.GL_TRUE) {
                String log = GLES20.glGetProgramInfoLog(program);
                GLES20.glDeleteProgram(program);
                throw new IllegalStateException("GL program didn't link: " + log);
            }
            return program;
        }

        /**
         * Compiles one shader; on failure its log goes into the exception and the shader is
         * deleted.
         */
        private static int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == GLES20.GL_FALSE) {
                String log = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                throw new IllegalStateException("Shader didn't compile: " + log);
            }
            return shader;
        }
    }
}
