/*
 * Turns Retrofit responses into domain results. handleResponse unwraps the body DTO into its
 * model, sending a success or failure analytics event when an analytics client is given, and
 * throws when no model comes back. toErrorEntity picks which mapper builds an ErrorEntity from the
 * response body and an optional error DTO.
 */
package spay.ui;

import retrofit2.HttpException;
import retrofit2.Response;

import spay.sdk.data.dto.response.DataDtoInterface;
import spay.sdk.data.dto.response.SPayErrorDto;
import spay.sdk.domain.model.response.ErrorEntity;

public abstract class ResponseHandler {
    /**
     * Used only by toErrorEntity; handleResponse is static and needs no instance.
     */
    public final HttpErrorMapper httpErrorMapper;
    public final DtoErrorMapper dtoErrorMapper;

    public ResponseHandler(HttpErrorMapper httpErrorMapper, DtoErrorMapper dtoErrorMapper) {
        this.httpErrorMapper = httpErrorMapper;
        this.dtoErrorMapper = dtoErrorMapper;
    }

    public static Object handleResponse(Response response, ClickstreamAnalytics clickstreamAnalytics, EventAction successAction, EventAction failureAction, LogLevel2 logLevel) {
        try {
            DataDtoInterface dto = (DataDtoInterface) response.body();
            if (dto != null) {
                Object model = dto.toModel();
                // A present body whose toModel() yields null is handled like a missing body and
                // ends in BodyNullException.
                if (model != null) {
                    if (clickstreamAnalytics != null) {
                        AnalyticsEvent2 analyticsEvent2 = new AnalyticsEvent2(successAction, logLevel, ResponseStatus.RS_GOOD, null, null, null, null, 120);
                        clickstreamAnalytics.sendEvent(analyticsEvent2);
                        return model;
                    }
                    return model;
                }
            }
            // Report the last path segment of the request as the endpoint without a body
            okhttp3.Response rawResponse = response.raw();
            // For a request path /v1/orders/confirm, the exception gets confirm.
            throw new BodyNullException((String) rawResponse.request().url().pathSegments().get(rawResponse.request().url().pathSize() - 1));
        } catch (RequiredFieldException e) {
            if (clickstreamAnalytics != null) {
                AnalyticsEvent2 analyticsEvent2 = new AnalyticsEvent2(failureAction, logLevel, ResponseStatus.RS_FAIL, null, null, null, e.fieldName, 56);
                clickstreamAnalytics.sendEvent(analyticsEvent2);
            }
            throw e;
        }
    }

    public final ErrorEntity toErrorEntity(Response response, SPayErrorDto error) {
        ErrorEntity errorEntity;
        DtoErrorMapper mapper;
        HttpErrorMapper httpErrorMapper;
        Object dataNull = response.body();
        // Cases: no body and no error DTO maps an HttpException built from the response; no body
        // with an error DTO maps the DTO; any present body yields Unknown.
        if (dataNull == null && error == null) {
            httpErrorMapper = this.httpErrorMapper;
            HttpException e = new HttpException(response);
            httpErrorMapper.getClass();
            errorEntity = HttpErrorMapper.map(e);
        } else if (response.body() != null && error != null) {
            errorEntity = ErrorEntity.Unknown.INSTANCE;
        } else if (response.body() == null && error != null) {
            mapper = this.dtoErrorMapper;
            mapper.getClass();
            errorEntity = DtoErrorMapper.map(error);
        } else if (response.body() != null && error == null) {
            errorEntity = ErrorEntity.Unknown.INSTANCE;
        } else {
            errorEntity = ErrorEntity.Unknown.INSTANCE;
        }
        return (errorEntity);
    }
}
