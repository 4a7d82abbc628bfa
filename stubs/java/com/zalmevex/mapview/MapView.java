package com.zalmevex.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the maker's map view: a plain Canvas renderer. Its LMap holds the polygons, lines,
 * markers and labels it is given (world coordinates, see MapController) and draws them over optional
 * background tiles (see MapBackgroundTexture). A drag pans, a pinch zooms; a tap is turned into
 * screen/world/map (lon/lat) coordinates: a marker or label with a listener under the finger gets it
 * alone, else the map click listener and then every polygon containing the point (topmost first).
 * The SurfaceHolder.Callback gets surfaceCreated/Changed (holder null) once the view has a size.
 */
public class MapView extends View {
    public interface OnMapMovedListener {
        void onMapMoved(MapView view);
    }

    private final LMap lMap = new LMap();
    private final GestureDetector gestures;
    private final ScaleGestureDetector pinch;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                lMap.moveTo(lMap.center[0] + dx / lMap.scale, lMap.center[1] + dy / lMap.scale);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                lMap.tap(e.getX(), e.getY());
                return true;
            }
        });
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                lMap.setMapScale(lMap.scale * d.getScaleFactor());
                return true;
            }
        });
    }

    public LMap getLMap() {
        return lMap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        pinch.onTouchEvent(e);
        return gestures.onTouchEvent(e);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (lMap.init != null && !lMap.fitted) {
            lMap.fit();
        }
        if (lMap.surface != null) {
            if (oldw == 0 && oldh == 0) {
                lMap.surface.surfaceCreated(null);
            }
            lMap.surface.surfaceChanged(null, PixelFormat.RGBA_8888, w, h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lMap.surface != null) {
            lMap.surface.surfaceDestroyed(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        lMap.draw(canvas);
    }

    public class LMap extends MapController {
        private final MapCalculator calc = new MapCalculator();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private MapInitStruct init;
        private boolean fitted, progress, measure, skewAble, rotateAble;
        private float scale = 1f;
        private final float[] center = new float[2];
        private volatile ArrayList<MapPolygon> polygons = new ArrayList<MapPolygon>();
        private volatile ArrayList<MapLine> lines = new ArrayList<MapLine>();
        private volatile ArrayList<MapMarker> markers = new ArrayList<MapMarker>();
        private volatile ArrayList<MapLabel> labels = new ArrayList<MapLabel>();
        private MapPolygon pressedPolygon;
        private MapMarker pressedMarker;
        private MapController.OnClickListener clickListener;
        private MapController.OnScaleListener scaleListener;
        private OnMapMovedListener movedListener;
        private SurfaceHolder.Callback surface;
        private Bitmap compass, unknown;
        private Bitmap[] zoomButtons;
        private int compassX, compassY, measureX, measureY, undermost = 256;
        private MapBackgroundTexture texture;
        private final HashMap<String, Bitmap> tiles = new HashMap<String, Bitmap>();

        public MapCalculator getMapCalculator() {
            return calc;
        }

        public float getDensity() {
            return getResources().getDisplayMetrics().density;
        }

        public MapInitStruct createDefaultInitStruct() {
            return new MapInitStruct();
        }

        /** Takes the region's top-left as world origin and shows the whole region once sized. */
        public void initMapView(MapInitStruct s) {
            init = s;
            calc.setOrigin(s.mapRegion[0], s.mapRegion[3], s.worldScale);
            fitted = false;
            if (getWidth() > 0) {
                fit();
            }
        }

        private void fit() {
            float[] w = new float[4];
            calc.transformMapToWorld2f(init.mapRegion, w);
            fitted = true;
            center[0] = (w[0] + w[2]) / 2;
            center[1] = (w[1] + w[3]) / 2;
            setMapScale(Math.min(getWidth() / Math.abs(w[2] - w[0]), getHeight() / Math.abs(w[3] - w[1])));
        }

        /** This renderer draws top-down and unrotated: both stay off whatever is set. */
        public void setSkewAble(boolean able) {
            skewAble = able;
        }

        public void setRotateAble(boolean able) {
            rotateAble = able;
        }

        public void setMapSurfaceHolderCallback(SurfaceHolder.Callback callback) {
            surface = callback;
            if (getWidth() > 0) {
                callback.surfaceCreated(null);
                callback.surfaceChanged(null, PixelFormat.RGBA_8888, getWidth(), getHeight());
            }
        }

        /** Size (px) to which the unknown-tile image is scaled. */
        public void createUndermostTexture(int size) {
            undermost = size;
        }

        public void setMapBackgroundTextureUnknowImage(Bitmap bitmap) {
            unknown = Bitmap.createScaledBitmap(bitmap, undermost, undermost, true);
            postInvalidate();
        }

        public void setMapBackgroundTexture(MapBackgroundTexture t) {
            texture = t;
            synchronized (tiles) {
                tiles.clear();
            }
            postInvalidate();
        }

        public void setOnMapClickListener(MapController.OnClickListener l) {
            clickListener = l;
        }

        public void setOnMapScaleListener(MapController.OnScaleListener l) {
            scaleListener = l;
        }

        public void setOnMapMovedListener(OnMapMovedListener l) {
            movedListener = l;
        }

        public void refreshMapPolygonsAsync(ArrayList<MapPolygon> list) {
            polygons = list == null ? new ArrayList<MapPolygon>() : new ArrayList<MapPolygon>(list);
            postInvalidate();
        }

        public void refreshMapLinesAsync(ArrayList<MapLine> list) {
            lines = list == null ? new ArrayList<MapLine>() : new ArrayList<MapLine>(list);
            postInvalidate();
        }

        public void refreshMapMarkersAsync(ArrayList<MapMarker> list) {
            markers = list == null ? new ArrayList<MapMarker>() : new ArrayList<MapMarker>(list);
            postInvalidate();
        }

        public void refreshMapLabelsAsync(ArrayList<MapLabel> list) {
            labels = list == null ? new ArrayList<MapLabel>() : new ArrayList<MapLabel>(list);
            postInvalidate();
        }

        public void refreshMapAsync() {
            postInvalidate();
        }

        public float getMapScale() {
            return scale;
        }

        /** Pixels per world unit; the scale listener hears of every change. */
        public void setMapScale(float s) {
            scale = s;
            if (scaleListener != null) {
                scaleListener.onScale(this, s, s > ROOM_SCALE);
            }
            postInvalidate();
        }

        public void setMapCenter(float[] world) {
            moveTo(world[0], world[1]);
        }

        public void animateToLonlat(double[] lonlat) {
            float[] w = new float[2];
            calc.transformMapToWorld2f(lonlat, w);
            moveTo(w[0], w[1]);
        }

        public void animateZoomIn() {
            setMapScale(scale * 2);
        }

        public void animateZoomOut() {
            setMapScale(scale / 2);
        }

        /** Centres on a world point, kept inside the move bound. */
        void moveTo(float x, float y) {
            if (init != null && init.mapMoveBound != null) {
                float[] b = new float[4];
                calc.transformMapToWorld2f(new double[]{init.mapMoveBound[0], init.mapMoveBound[3],
                        init.mapMoveBound[2], init.mapMoveBound[1]}, b);
                x = Math.max(b[0], Math.min(b[2], x));
                y = Math.max(b[1], Math.min(b[3], y));
            }
            center[0] = x;
            center[1] = y;
            if (movedListener != null) {
                movedListener.onMapMoved(MapView.this);
            }
            postInvalidate();
        }

        public void showZoomView(boolean show, Bitmap zoomIn, Bitmap zoomInPressed, Bitmap zoomOut, Bitmap zoomOutPressed) {
            zoomButtons = show ? new Bitmap[]{zoomIn, zoomOut} : null;
            postInvalidate();
        }

        /** x, y: dp from the top-left corner. */
        public void showCompass(boolean show, Bitmap bitmap, Bitmap pressed, int x, int y) {
            compass = show ? bitmap : null;
            compassX = x;
            compassY = y;
            postInvalidate();
        }

        public void showProgressAsync(boolean show) {
            progress = show;
            postInvalidate();
        }

        /** Scale bar; x, y: dp from the bottom-left corner. */
        public void showMeasure(boolean show, int x, int y) {
            measure = show;
            measureX = x;
            measureY = y;
            postInvalidate();
        }

        private float sx(float x) {
            return (x - center[0]) * scale + getWidth() / 2f;
        }

        private float sy(float y) {
            return (y - center[1]) * scale + getHeight() / 2f;
        }

        private float dp(float v) {
            return v * getDensity();
        }

        private RectF zoomRect(int i) {
            float s = dp(40), x = getWidth() - dp(10) - s, y = getHeight() - dp(10) - s * (2 - i);
            return new RectF(x, y, x + s, y + s);
        }

        void tap(float x, float y) {
            float[] screen = {x, y};
            float[] world = {(x - getWidth() / 2f) / scale + center[0], (y - getHeight() / 2f) / scale + center[1]};
            double[] map = new double[2];
            calc.transformWorldToMap(world, map);
            for (int i = 0; zoomButtons != null && i < 2; i++) {
                if (zoomRect(i).contains(x, y)) {
                    setMapScale(i == 0 ? scale * 2 : scale / 2);
                    return;
                }
            }
            ArrayList<MapMarker> ms = markers;
            for (int i = ms.size() - 1; i >= 0; i--) {
                MapMarker m = ms.get(i);
                RectF r = new RectF(m.rect);
                r.offset(sx(m.world[0]), sy(m.world[1]));
                if (m.listener != null && r.contains(x, y)) {
                    pressedMarker = m;
                    m.listener.onClick(m);
                    postInvalidate();
                    return;
                }
            }
            pressedMarker = null;
            for (MapLabel l : labels) {
                if (l.listener != null && l.drawn.contains(x, y)) {
                    l.listener.onClick(l);
                    return;
                }
            }
            if (clickListener != null) {
                clickListener.onClick(this, screen, world, map);
            }
            pressedPolygon = null;
            ArrayList<MapPolygon> ps = polygons;
            for (int i = ps.size() - 1; i >= 0; i--) {
                MapPolygon p = ps.get(i);
                if (p.listener != null && p.contains(world[0], world[1])) {
                    if (pressedPolygon == null) {
                        pressedPolygon = p;
                    }
                    p.listener.onClick(p, screen, world, map);
                }
            }
            postInvalidate();
        }

        void draw(Canvas c) {
            c.drawColor(0xFFF2EFE9);
            drawTiles(c);
            Path path = new Path();
            for (MapPolygon p : polygons) {
                path.rewind();
                for (int i = 0; i + 1 < p.points.length; i += 2) {
                    if (i == 0) {
                        path.moveTo(sx(p.points[0]), sy(p.points[1]));
                    } else {
                        path.lineTo(sx(p.points[i]), sy(p.points[i + 1]));
                    }
                }
                path.close();
                boolean pressed = p == pressedPolygon;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(pressed ? p.pressedFillColor : p.fillColor);
                c.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1));
                paint.setColor(pressed ? p.pressedBorderColor : p.borderColor);
                c.drawPath(path, paint);
            }
            for (MapLine l : lines) {
                path.rewind();
                for (int i = 0; i + 1 < l.points.length; i += 2) {
                    if (i == 0) {
                        path.moveTo(sx(l.points[0]), sy(l.points[1]));
                    } else {
                        path.lineTo(sx(l.points[i]), sy(l.points[i + 1]));
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(l.width);
                paint.setColor(l.color);
                c.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF000000); // opaque: bitmaps take the paint's alpha
            for (MapMarker m : markers) {
                RectF r = new RectF(m.rect);
                r.offset(sx(m.world[0]), sy(m.world[1]));
                Bitmap b = m == pressedMarker && m.pressedBitmap != null ? m.pressedBitmap : m.bitmap;
                if (b != null) {
                    c.drawBitmap(b, null, r, paint);
                } else {
                    paint.setColor(0xFF3388FF);
                    c.drawCircle(r.centerX(), r.centerY(), Math.min(r.width(), r.height()) / 2, paint);
                }
            }
            paint.setTextAlign(Paint.Align.LEFT);
            for (MapLabel l : labels) {
                paint.setTextSize(l.textSize);
                float pad = l.textSize / 2, tw = paint.measureText(l.text), bw = l.button == null ? 0 : l.textSize * 1.5f;
                float x = sx(l.world[0]), y = sy(l.world[1]);
                l.drawn.set(x - tw / 2 - bw / 2 - pad, y - l.textSize - 3 * pad, x + tw / 2 + bw / 2 + pad, y - pad);
                paint.setColor(l.backgroundColor);
                c.drawRoundRect(l.drawn, pad, pad, paint);
                paint.setColor(l.textColor);
                c.drawText(l.text, l.drawn.left + pad, y - 2 * pad, paint);
                if (l.button != null) {
                    c.drawBitmap(l.button, null, new RectF(l.drawn.right - pad - l.textSize * 1.2f,
                            l.drawn.top + pad, l.drawn.right - pad, l.drawn.bottom - pad), paint);
                }
            }
            drawOverlays(c);
        }

        private void drawOverlays(Canvas c) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF000000);
            paint.setTextSize(dp(12));
            if (compass != null) {
                c.drawBitmap(compass, null, new RectF(dp(compassX), dp(compassY), dp(compassX + 36), dp(compassY + 36)), paint);
            }
            if (measure && scale > 0) {
                double m = dp(80) / scale / (init == null ? 1f : init.worldScale);
                double unit = Math.pow(10, Math.floor(Math.log10(m)));
                double nice = m / unit >= 5 ? 5 * unit : m / unit >= 2 ? 2 * unit : unit;
                float len = (float) (nice * scale * (init == null ? 1f : init.worldScale));
                float x = dp(measureX + 10), y = getHeight() - dp(measureY + 10);
                paint.setColor(0xFF333333);
                paint.setStrokeWidth(dp(2));
                c.drawLine(x, y, x + len, y, paint);
                c.drawText(nice >= 1000 ? (int) (nice / 1000) + "km" : (nice >= 1 ? (int) nice : nice) + "m", x, y - dp(4), paint);
            }
            for (int i = 0; zoomButtons != null && i < 2; i++) {
                RectF r = zoomRect(i);
                if (zoomButtons[i] != null) {
                    c.drawBitmap(zoomButtons[i], null, r, paint);
                } else {
                    paint.setColor(0xDDFFFFFF);
                    c.drawRect(r, paint);
                    paint.setColor(0xFF333333);
                    paint.setTextSize(dp(24));
                    c.drawText(i == 0 ? "+" : "-", r.left + dp(13), r.bottom - dp(12), paint);
                }
            }
            if (progress) {
                paint.setColor(0xFF333333);
                paint.setTextSize(dp(16));
                paint.setTextAlign(Paint.Align.CENTER);
                c.drawText("加载中…", getWidth() / 2f, getHeight() / 2f, paint);
            }
        }

        /** Background tiles of the level nearest the current resolution, from file or server. */
        private void drawTiles(Canvas c) {
            if (texture == null || init == null || init.maxResolution <= 0 || getWidth() == 0) {
                return;
            }
            double[] a = new double[2], b = new double[2];
            calc.transformWorldToMap(new float[]{center[0] - getWidth() / 2f / scale, center[1] - getHeight() / 2f / scale}, a);
            calc.transformWorldToMap(new float[]{center[0] + getWidth() / 2f / scale, center[1] + getHeight() / 2f / scale}, b);
            int lo = init.levelRegion[0], hi = init.levelRegion[1];
            double res = (b[0] - a[0]) / getWidth();
            int level = Math.max(lo, Math.min(hi, hi - (int) Math.round(Math.log(res / init.maxResolution) / Math.log(2))));
            double span = 256 * init.maxResolution * Math.pow(2, hi - level), left = init.mapRegion[0], top = init.mapRegion[3];
            int c1 = (int) Math.min(Math.floor((b[0] - left) / span), Math.floor((init.mapRegion[2] - left) / span));
            int r1 = (int) Math.min(Math.floor((top - b[1]) / span), Math.floor((top - init.mapRegion[1]) / span));
            for (int col = Math.max(0, (int) Math.floor((a[0] - left) / span)); col <= c1; col++) {
                for (int row = Math.max(0, (int) Math.floor((top - a[1]) / span)); row <= r1; row++) {
                    float[] w = new float[4];
                    calc.transformMapToWorld2f(new double[]{left + col * span, top - row * span,
                            left + (col + 1) * span, top - (row + 1) * span}, w);
                    Bitmap t = tile(level, col, row);
                    if (t != null || (t = unknown) != null) {
                        c.drawBitmap(t, null, new RectF(sx(w[0]), sy(w[1]), sx(w[2]), sy(w[3])), null);
                    }
                }
            }
        }

        private Bitmap tile(final int level, final int col, final int row) {
            final String key = level + "/" + col + "/" + row;
            synchronized (tiles) {
                if (tiles.containsKey(key)) {
                    return tiles.get(key);
                }
                tiles.put(key, null);
            }
            final MapBackgroundTexture t = texture;
            new Thread() {
                @Override
                public void run() {
                    try {
                        File f = new File(t.getImageFilePath(level, col, row));
                        InputStream in;
                        if (f.exists()) {
                            in = new FileInputStream(f);
                        } else {
                            HttpURLConnection con = (HttpURLConnection) new URL(t.getImageURL(level, col, row)).openConnection();
                            if (con.getResponseCode() != 200) {
                                return;
                            }
                            in = con.getInputStream();
                        }
                        ByteArrayOutputStream data = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            data.write(buf, 0, n);
                        }
                        in.close();
                        if (!f.exists()) {
                            f.getParentFile().mkdirs();
                            FileOutputStream out = new FileOutputStream(f);
                            data.writeTo(out);
                            out.close();
                        }
                        Bitmap b = BitmapFactory.decodeByteArray(data.toByteArray(), 0, data.size());
                        synchronized (tiles) {
                            tiles.put(key, b);
                        }
                        postInvalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            return null;
        }
    }
}
