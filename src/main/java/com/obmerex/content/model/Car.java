package com.obmerex.content.model;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obmerex.content.rest.GetCarsResponse;

/**
 * A car on the map, and the user's own reserved or taken car (MainActivity.reservedCar). Its
 * marker carries the pin it was built with. The intervals are seconds, the times Unix seconds, as
 * the server sends them.
 */
public class Car extends AbstractMarker implements InterfaceMarker {

    public enum Status {
        AVAILABLE, RESERVED, TAKEN
    }

    public String id;
    public String model;
    public String regNumber;
    public String vin;
    public String color;
    public String fuel;
    public Status status;
    /** Locked for parking during the trip; the control screen sets it. */
    public boolean isClosed;
    public long reserveInterval;
    public long takenInterval;
    public long timeTakeIntervalClear;
    public long rateInterval;
    public long parkInterval;
    public long lastInterval;
    public long timeReserved;
    public long timeTaken;
    /** When the trip ended and the rating began; set by the evaluation screen. */
    public long timeRate;

    public Car(GetCarsResponse.CarResponse car, BitmapDescriptor pin) {
        super(new LatLng(Double.parseDouble(car.lat), Double.parseDouble(car.lon)));
        id = car.id;
        model = car.model;
        regNumber = car.reg_number;
        vin = car.vin;
        color = car.color;
        fuel = car.fuel;
        // "available" and "reserved" as they are; a car in use, parked or waiting for its rating
        // counts as taken.
        if ("available".equals(car.status)) {
            status = Status.AVAILABLE;
        } else if ("reserved".equals(car.status)) {
            status = Status.RESERVED;
        } else {
            status = Status.TAKEN;
        }
        reserveInterval = seconds(car.reserve_interval);
        takenInterval = seconds(car.taken_interval);
        timeTakeIntervalClear = seconds(car.time_taken_interval);
        rateInterval = seconds(car.rate_interval);
        parkInterval = seconds(car.park_interval);
        lastInterval = seconds(car.last_interval);
        timeReserved = seconds(car.time_reserved);
        timeTaken = seconds(car.time_taken);
        if (pin != null) {
            setMarker(new MarkerOptions().position(position).icon(pin));
        }
    }

    public boolean isTaken() {
        return status == Status.TAKEN;
    }

    /**
     * Absent or empty values count as 0.
     */
    private static long seconds(String value) {
        return value == null || value.isEmpty() ? 0 : (long) Double.parseDouble(value);
    }
}
