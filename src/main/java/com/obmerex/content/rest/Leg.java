package com.obmerex.content.rest;

/**
 * One leg of a Route; RouteResponse shows the first leg's distance and duration texts.
 */
class Leg {

    DistanceRoute distance;
    DurationRoute duration;
}
