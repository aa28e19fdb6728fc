/*
 * The FPS channel's connect returns a close action that does nothing and never calls its callback.
 * The constructor that takes a Map leaves theme and maxFps null, while the MapOptions constructors
 * copy both from the options.
 */
package ru.alneria.sdk.map;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.alneria.sdk.Channel;
import ru.alneria.sdk.Future;

/**
 * Stand-in for the map SDK's map view (ru.alneria.sdk.map.MapView: its renderer is a native library
 * that is not served). A plain view that draws no map: it makes its map (the stand-in's Map, sized by
 * this view) and hands it to getMapAsync's callbacks once the view is in a window, and the settings
 * are kept as set.
 */
public class MapView extends FrameLayout implements DefaultLifecycleObserver {
    private Map map;
    private MapOptions mapOptions;
    private final List<Function1<RenderedObjectInfo, Unit>> tapCallbacks = new ArrayList<>();
    private final List<Function1<RenderedObjectInfo, Unit>> longTouchCallbacks = new ArrayList<>();
    private MapTheme theme;
    private int copyrightGravity;
    private Function1<String, Unit> uriOpener;
    private boolean showApiVersionInCopyrightView;
    private Fps maxFps;
    private Fps powerSavingMaxFps;
    private TouchEventsObserver touchEventsObserver;
    private final GestureManager gestureManager = new GestureManager();
    private final int[] copyrightMargins = new int[4];

    public MapView(@NonNull Context context) {
        this(context, new MapOptions());
    }

    public MapView(@NonNull Context context, @NonNull Map map) {
        super(context);
        this.map = map;
        this.mapOptions = new MapOptions();
    }

    public MapView(@NonNull Context context, @NonNull MapOptions mapOptions) {
        super(context);
        this.map = new Map(this);
        this.mapOptions = mapOptions;
        this.theme = mapOptions.getTheme();
        this.maxFps = mapOptions.getMaxFps();
    }

    /** The map reaches [callback] on the main thread, once this view is attached. */
    public void getMapAsync(@NonNull Function1<Map, Unit> callback) {
        post(() -> callback.invoke(map));
    }

    public Channel<Fps> getFpsChannel() {
        return new Channel<Fps>() {
            @Override
            public AutoCloseable connect(Executor executor, Function1<? super Fps, Unit> callback) {
                return () -> { };
            }

            @Override
            public AutoCloseable connect(Function1<? super Fps, Unit> callback) {
                return connect(ru.alneria.sdk.CoreKt.getDefaultExecutor(), callback);
            }
        };
    }

    public MapTheme getTheme() {
        return theme;
    }

    public void setTheme(MapTheme theme) {
        this.theme = theme;
    }

    public int getCopyrightGravity() {
        return copyrightGravity;
    }

    public void setCopyrightGravity(int gravity) {
        this.copyrightGravity = gravity;
    }

    public Function1<String, Unit> getUriOpener() {
        return uriOpener;
    }

    public void setUriOpener(Function1<String, Unit> uriOpener) {
        this.uriOpener = uriOpener;
    }

    public boolean getShowApiVersionInCopyrightView() {
        return showApiVersionInCopyrightView;
    }

    public void setShowApiVersionInCopyrightView(boolean show) {
        this.showApiVersionInCopyrightView = show;
    }

    public Fps getMaxFps() {
        return maxFps;
    }

    public void setMaxFps(Fps maxFps) {
        this.maxFps = maxFps;
    }

    public Fps getPowerSavingMaxFps() {
        return powerSavingMaxFps;
    }

    public void setPowerSavingMaxFps(Fps fps) {
        this.powerSavingMaxFps = fps;
    }

    public TouchEventsObserver getTouchEventsObserver() {
        return touchEventsObserver;
    }

    public void setTouchEventsObserver(TouchEventsObserver observer) {
        this.touchEventsObserver = observer;
    }

    public GestureManager getGestureManager() {
        return gestureManager;
    }

    public void setCopyrightMargins(int left, int top, int right, int bottom) {
        copyrightMargins[0] = left;
        copyrightMargins[1] = top;
        copyrightMargins[2] = right;
        copyrightMargins[3] = bottom;
    }

    public void addObjectTappedCallback(Function1<RenderedObjectInfo, Unit> callback) {
        tapCallbacks.add(callback);
    }

    public void removeObjectTappedCallback(Function1<RenderedObjectInfo, Unit> callback) {
        tapCallbacks.remove(callback);
    }

    public void addObjectLongTouchCallback(Function1<RenderedObjectInfo, Unit> callback) {
        longTouchCallbacks.add(callback);
    }

    public void removeLongTouchCallback(Function1<RenderedObjectInfo, Unit> callback) {
        longTouchCallbacks.remove(callback);
    }

    /** Needs the SDK's renderer. */
    public Future<ImageData> takeSnapshot(Alignment copyrightPosition) {
        throw new UnsupportedOperationException("the map SDK's renderer is not available");
    }
}
