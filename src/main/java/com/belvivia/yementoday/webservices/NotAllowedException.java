/*
 * Wraps a RetrofitError as its cause in a checked throwable.
 */
package com.belvivia.yementoday.webservices;

import retrofit.RetrofitError;

public class NotAllowedException extends Throwable {


    public NotAllowedException(RetrofitError cause) {
        super(cause);
    }
}
