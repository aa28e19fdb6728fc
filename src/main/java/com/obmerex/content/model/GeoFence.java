/*
 * Describes a map zone received as strings and turns its JSON shape text into map drawing options.
 * Gson parses the shape into Center, Points or Circle, depending on which getter the caller
 * invokes. shape_type is only stored and returned, so the caller must pick the getter that matches
 * the shape JSON. The style field chooses between a fixed semi-transparent fill and a stroke
 * colored from the color field, which holds hex digits without a leading '#'.
 */
package com.obmerex.content.model;

import android.graphics.Color;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GeoFence {

    /**
     * Type codes compared against the type field; only TYPE_AZS is tested inside this class.
     */
    public static final String TYPE_AZS = "5";
    public static final String TYPE_MCAD = "3";
    public static final String TYPE_MO = "4";
    /**
     * Values expected in shape_type and style; the style values select the drawing branches below.
     */
    public static final String SHAPE_TYPE_MARKER = "marker";
    public static final String SHAPE_TYPE_RECTANGLE = "rectangle";
    public static final String SHAPE_TYPE_CIRCLE = "circle";
    public static final String SHAPE_TYPE_POLYGON = "polygon";
    public static final String STYLE_STROKE = "stroke";
    public static final String STYLE_FILL = "fill";

    private Integer id;
    private String name;
    private String description;
    private String shape_type;
    private String shape;
    private String color;
    private String type;
    private String style;
    private long modified;


    public GeoFence(Integer id, String name, String description, String shape_type, String shape, String color, String style, String type, long modified) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.shape_type = shape_type;
        this.shape = shape;
        this.color = color;
        this.type = type;
        this.style = style;
        this.modified = modified;
    }

    public String getStyle() {
        return style;
    }

    public Integer getId() {
        return id;
    }

    public long getModified() {
        return modified;
    }

    public String getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getShape() {
        return shape;
    }

    public String getShapeType() {
        return shape_type;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns a point only for TYPE_AZS zones, reading shape as {"center":[lat,lon]}; any other
     * type returns null without parsing. type must be non-null.
     */
    public LatLng getLatLng() {
        LatLng latLngCenter = null;
        if (type.equals(TYPE_AZS)) {
            Center center = new Gson().fromJson(shape, Center.class);
            latLngCenter = new LatLng(center.getCenter()[0], center.getCenter()[1]);
        }
        return latLngCenter;
    }

    public PolygonOptions getPolyline() {
        List<LatLng> latLngList = new ArrayList<>();
        // Expects shape like {"points":[[lat,lon],...]}; each pair becomes one polygon vertex, in
        // list order.
        Points points = new Gson().fromJson(shape, Points.class);
        for (double[] point : points.getPoints()) {
            latLngList.add(new LatLng(point[0], point[1]));
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(latLngList);


        // Fill style ignores the color field: the fill is RGB 224,106,25 at alpha 50 of 255, and
        // the stroke is the same color fully opaque. A null style, or one that is neither fill nor
        // stroke, leaves the default polygon options.
        if (style != null && style.equals(STYLE_FILL)) {
            polygonOptions.fillColor(Color.argb(50, 224, 106, 25));
            polygonOptions.strokeColor(Color.argb(255, 224, 106, 25));
            polygonOptions.strokeWidth(11);
        }


        if (style != null && style.equals(STYLE_STROKE)) {
            // color must be bare hex digits, e.g. "1E90FF" becomes "#1E90FF"; otherwise
            // Color.parseColor throws IllegalArgumentException.
            polygonOptions.strokeColor(Color.parseColor("#" + color));
            polygonOptions.strokeWidth(11);
        }

        return polygonOptions;
    }

    public CircleOptions getCircle() {
        Circle circle = new Gson().fromJson(shape, Circle.class);
        LatLng circleCenter = new LatLng(circle.getCenter()[0], circle.getCenter()[1]);
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(circleCenter);
        circleOptions.radius(circle.getRadius());
        // Parsed for every circle whatever the style, so an unparsable color throws even when a
        // later branch replaces the stroke color.
        circleOptions.strokeColor(Color.parseColor("#" + color));

        if (style != null && style.equals(STYLE_FILL)) {
            circleOptions.fillColor(Color.argb(50, 224, 106, 25));
            circleOptions.strokeColor(Color.argb(255, 224, 106, 25));
            circleOptions.strokeWidth(11);
        }


        if (style != null && style.equals(STYLE_STROKE)) {
            // On circles, stroke style uses the fixed color at alpha 50 rather than the color
            // field.
            circleOptions.strokeColor(Color.argb(50, 224, 106, 25));
            circleOptions.strokeWidth(11);
        }

        return circleOptions;
    }
}
