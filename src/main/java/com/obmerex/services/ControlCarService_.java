/*
 * Final subclass of ControlCarService whose static intent(context) returns a builder aimed at
 * ControlCarService_ itself, so intents built with it start this subclass rather than the base
 * service.
 */
package com.obmerex.services;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class ControlCarService_
    extends ControlCarService
{

    public static ControlCarService_.IntentBuilder_ intent(Context context) {
        return new ControlCarService_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<ControlCarService_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, ControlCarService_.class);
        }

    }

}
