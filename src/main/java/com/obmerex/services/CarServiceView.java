package com.obmerex.services;

/**
 * The screen that shows the ride timer: ControlCarService asks it now and then to fetch the car
 * again, so the timer follows the server's intervals.
 */
public interface CarServiceView {

    void updateCounter();
}
