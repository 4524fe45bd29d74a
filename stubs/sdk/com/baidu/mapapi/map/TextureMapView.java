// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry). No tiles are fetched
// or drawn: the map view is a plain surface that draws its circles and markers around the map status's
// target, above the Baidu logo and the zoom controls as its other children.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map;
    private final View zoomControls;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View surface = new Surface(context);
        map = new BaiduMap(surface);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("Baidu");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0x53));
        zoomControls = new TextView(context);
        ((TextView) zoomControls).setText("+ -");
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0x55));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        // Only shows or hides the "+ -" label, which does nothing when tapped, unlike Baidu's zoom
        // controls, which change the zoom.
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Empty here, as are onPause and onDestroy; in Baidu's SDK these hand the host's lifecycle to
     * the map's rendering and must be called.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    private class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Surface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            MapStatus status = map.getMapStatus();
            if (status.target == null) {
                return;
            }
            // Overlays are placed by scaling their offset from the target in metres, with no real
            // map projection or tiles under them.
            double metresPerPixel = 156543 * Math.cos(Math.toRadians(status.target.latitude)) / Math.pow(2, status.zoom);
            for (OverlayOptions overlay : map.getOverlays()) {
                if (overlay instanceof CircleOptions) {
                    CircleOptions circle = (CircleOptions) overlay;
                    paint.setColor(circle.fillColor);
                    canvas.drawCircle(x(circle.center, status, metresPerPixel), y(circle.center, status, metresPerPixel),
                            (float) (circle.radius / metresPerPixel), paint);
                } else if (overlay instanceof MarkerOptions) {
                    MarkerOptions marker = (MarkerOptions) overlay;
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.icon.resourceId);
                    if (icon != null) {
                        canvas.drawBitmap(icon, x(marker.position, status, metresPerPixel) - icon.getWidth() / 2f,
                                y(marker.position, status, metresPerPixel) - icon.getHeight(), null);
                    }
                }
            }
        }

        private float x(LatLng point, MapStatus status, double metresPerPixel) {
            float centre = status.targetScreen == null ? getWidth() / 2f : status.targetScreen.x;
            return (float) (centre + (point.longitude - status.target.longitude) * 111320
                    * Math.cos(Math.toRadians(point.latitude)) / metresPerPixel);
        }

        private float y(LatLng point, MapStatus status, double metresPerPixel) {
            float centre = status.targetScreen == null ? getHeight() / 2f : status.targetScreen.y;
            return (float) (centre - (point.latitude - status.target.latitude) * 110540 / metresPerPixel);
        }
    }
}
