/*
 * A GLSurfaceView that draws a preview through PreviewRenderer on an OpenGL ES 2 context, with
 * frames driven by a Timer rather than continuous rendering. Construction chooses a sensor
 * listener, registers it and hands it to the renderer. The renderer starts the timer through the
 * Callback method startRendering. Pausing, detaching, hiding, a surface change and surface
 * destruction all stop it, and only startRendering restarts it. releaseSurface runs the
 * destruction path with the holder kept from surfaceCreated, which also releases the renderer.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.FallbackSensorListener;
import unnamed.PreferredSensorListener;
import unnamed.PreviewRenderer;
import unnamed.RenderCallbacks;
import unnamed.SensorSupport;
import unnamed.SettingsHolder;
import unnamed.TextCodec;

/**
 * 2D4D渲染 View
 */
public class GLSurfaceView4D extends GLSurfaceView implements PreviewRenderer.Callback {

    private Timer frameTimer;
    private MySensorEventListener sensorListener = null;
    private SurfaceHolder surfaceHolder;
    private final PreviewRenderer renderer;

    public GLSurfaceView4D(Context context, ThemesListObject game, RenderCallbacks.Listener listener) {
        super(context);
        // GLSurfaceView requires the client version to be set before setRenderer, so this order
        // must stay.
        super.setEGLContextClientVersion(2);

        renderer = new PreviewRenderer(context, listener);
        renderer.setCallback(this);

        super.setRenderer(renderer);
        // Mode 0 is RENDERMODE_WHEN_DIRTY, so a frame is drawn only when requestRender is called,
        // which here comes from the frame timer.
        super.setRenderMode(0);

        setupSensors();

    }

    /**
     * Any earlier listener is unregistered and detached from the renderer first, with failures
     * ignored, so repeated setup never leaves two listeners registered. The preferred sensor wins,
     * and the fallback is tried only when the preferred one is missing. With neither sensor
     * available, the renderer keeps a null listener.
     */
    private void setupSensors() {
        MySensorEventListener created; if (sensorListener != null) try {
            sensorListener.unregister(); sensorListener = null; } catch (Exception e) { }
        try{
            if(renderer != null)
            {
                PreviewRenderer current = renderer;
                current.setSensorListener(null);
            }
        }
        catch(Exception e)
        {
        }

        final SensorSupport sensorSupport = new SensorSupport((SensorManager)getContext().getSystemService(TextCodec.decode("")));
        if (sensorSupport.hasPreferredSensor())
        {
            sensorListener = new PreferredSensorListener((SensorManager)getContext().getSystemService(TextCodec.decode("")), getContext());
            created = sensorListener;
            if(created != null)
            {
                if(renderer != null)
                {
                    try
                    {
                        // If register throws, the exception is swallowed and the renderer never
                        // receives the listener, although the field still holds it.
                        sensorListener.register();
                        renderer.setSensorListener(sensorListener);
                    }
                    catch (Exception e)
                    {
                        e.getMessage();
                    }
                }
            }
        }
        else
        {
            if (sensorSupport.hasFallbackSensor())
            {
                sensorListener = new FallbackSensorListener((SensorManager)getContext().getSystemService(TextCodec.decode("")), getContext());
                created = sensorListener;
                if(created != null)
                {
                    if(renderer != null)
                    {
                        try
                        {
                            sensorListener.register();
                            renderer.setSensorListener(sensorListener);
                        }
                        catch (Exception e)
                        {
                            e.getMessage();
                        }
                    }
                }
            }
        }
    }

    // mode 1 only stops the timer; any other value restarts it
    private void toggleFrameTimer(int mode) {
        // Cancelling any existing timer first keeps at most one timer issuing render requests.
        if (frameTimer != null) { frameTimer.cancel(); frameTimer = null; }
        if(mode ==1) { return; }
        frameTimer = new Timer();

        // The task starts at once and repeats every getFrameCost milliseconds; a cost of 33 gives
        // about 30 render requests per second. Timer rejects a period of zero or less with
        // IllegalArgumentException. At a fixed rate, late runs are caught up in quick succession.
        frameTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                requestRender();

                return;
            }

        }, 0, SettingsHolder.INSTANCE.getFrameCost());
    }

    @Override
    public void onDetachedFromWindow() {
        // The timer is stopped before the superclass tears down, so no render request arrives
        // after detaching.
        toggleFrameTimer(1);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());

    }

    @Override
    public void onPause() {

        toggleFrameTimer(1);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resuming does not restart the timer, so frames stay stopped until startRendering is
        // called again.
        super.onResume();

    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Only hiding stops the timer; becoming visible again does not restart it.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {    toggleFrameTimer(1); }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size change stops the frame timer, and it stays stopped until startRendering is called
        // again.
        toggleFrameTimer(1);
        super.surfaceChanged(holder, format, width, height);
        String sizeText = TextCodec.decode("") + width + TextCodec.decode("") + height;
        return;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        super.surfaceCreated( holder );
        // The holder is kept so that releaseSurface can run the destruction path later; before the
        // first surfaceCreated it is null.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The timer stops before renderer.release so that no render request reaches a released
        // renderer.
        toggleFrameTimer(1);

        if (renderer != null) {

            renderer.release();
        }
        super.surfaceDestroyed(holder);
    }

    @Override
    public void startRendering() {
        toggleFrameTimer(0);
    }

    public void releaseSurface(){

        surfaceDestroyed(surfaceHolder);
    }

}
