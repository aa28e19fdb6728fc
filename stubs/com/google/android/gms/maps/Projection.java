package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Google Play services' map projection (com.google.android.gms.maps.Projection, whose
 * served class wraps the map service, absent here). It turns map points into the map view's pixels
 * and back for one camera state, taken when the map gives it out: spherical Web Mercator, north up,
 * a world 256 dp wide at zoom 0, the camera's target at the centre of the area inside the padding.
 */
public final class Projection {
    private final double world;
    private final double targetX;
    private final double targetY;
    private final double centreX;
    private final double centreY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.world = 256 * density * Math.pow(2, camera.zoom);
        this.targetX = x(camera.target.longitude);
        this.targetY = y(camera.target.latitude);
        this.centreX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        this.centreY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - targetX;
        // The nearer copy of the world, east or west.
        dx -= world * Math.floor(dx / world + 0.5);
        return new Point((int) Math.round(centreX + dx),
                (int) Math.round(centreY + y(location.latitude) - targetY));
    }

    public LatLng fromScreenLocation(Point point) {
        return at(point.x, point.y);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = at(0, height);
        LatLng nearRight = at(width, height);
        LatLng farLeft = at(0, 0);
        LatLng farRight = at(width, 0);
        LatLngBounds bounds = width >= world
                ? new LatLngBounds(new LatLng(nearLeft.latitude, -180), new LatLng(farRight.latitude, Math.nextDown(180.0)))
                : new LatLngBounds(nearLeft, farRight);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    private LatLng at(double px, double py) {
        double wx = targetX + px - centreX;
        double wy = targetY + py - centreY;
        double longitude = (wx / world - 0.5) * 360;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - wy / world) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(latitude, longitude);
    }

    private double x(double longitude) {
        return (longitude / 360 + 0.5) * world;
    }

    private double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }
}
