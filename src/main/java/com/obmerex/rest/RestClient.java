/*
 * Declares the app's blocking HTTP API to the carsharing backend, from which AndroidAnnotations
 * generates a Spring RestTemplate client. Most write calls send a MultiValueMap as a form body and
 * get JSON back, which the Gson converter maps into the declared response type. Reads pass their
 * values as URL template variables instead. Relative paths are joined to rootUrl, while absolute
 * URLs go to the registration host and the Google Directions API. Headers are stored through
 * setHeader, and uploadDocuments needs Content-Type stored that way before it is called.
 */
package com.obmerex.rest;

import com.obmerex.content.model.ChangePromocodeResponse;
import com.obmerex.content.rest.AuthResponse;
import com.obmerex.content.rest.CardMainResponse;
import com.obmerex.content.rest.CardResponse;
import com.obmerex.content.rest.ChangeEmailResponse;
import com.obmerex.content.rest.ChangePasswordResponse;
import com.obmerex.content.rest.ChangeRegionResponse;
import com.obmerex.content.rest.ChangeRegistrationResponse;
import com.obmerex.content.rest.ConfirmResponse;
import com.obmerex.content.rest.ContactsResponse;
import com.obmerex.content.rest.DeletePartnerCardResponse;
import com.obmerex.content.rest.FaqResponse;
import com.obmerex.content.rest.GeoFencesRequest;
import com.obmerex.content.rest.GetCarsResponse;
import com.obmerex.content.rest.InsuranceResponse;
import com.obmerex.content.rest.LicenseResponse;
import com.obmerex.content.rest.LightResponse;
import com.obmerex.content.rest.LogoutResponse;
import com.obmerex.content.rest.MongeoIDResponse;
import com.obmerex.content.rest.NewsResponse;
import com.obmerex.content.rest.OffersResponse;
import com.obmerex.content.rest.OperationPayResponse;
import com.obmerex.content.rest.OperationsResponse;
import com.obmerex.content.rest.ParkResponse;
import com.obmerex.content.rest.PartnerCardAddResponse;
import com.obmerex.content.rest.PartnerCardResponse;
import com.obmerex.content.rest.PartnerUserCardResponse;
import com.obmerex.content.rest.PayResponse;
import com.obmerex.content.rest.ProfileResponse;
import com.obmerex.content.rest.RateResponse;
import com.obmerex.content.rest.Reg3Response;
import com.obmerex.content.rest.RegionsResponse;
import com.obmerex.content.rest.RegisterResponse;
import com.obmerex.content.rest.RememberPasswordResponse;
import com.obmerex.content.rest.ReservedCancelResponse;
import com.obmerex.content.rest.ReservedResponse;
import com.obmerex.content.rest.RouteResponse;
import com.obmerex.content.rest.TakenResponse;
import com.obmerex.content.rest.TariffResponse;
import com.obmerex.content.rest.TariffsResponse;
import com.obmerex.content.rest.UnAuthTariffsResponse;
import com.obmerex.content.rest.UploadDocumentsResponse;
import com.obmerex.content.rest.VersionResponse;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.RequiresHeader;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientSupport;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;

/**
 * Converters are tried in list order: FormHttpMessageConverter writes the MultiValueMap bodies,
 * and GsonHttpMessageConverter reads the JSON replies. Both listed interceptors wrap every request
 * made through this interface.
 */
@Rest(converters = {FormHttpMessageConverter.class, GsonHttpMessageConverter.class},
        interceptors = {HeadersRequestInterceptor.class, LoggingInterceptor.class}, rootUrl = "https://carsharing.example")
public interface RestClient extends RestClientSupport {
    // Headers stored here are sent only with methods carrying a matching @RequiresHeader, such as
    // uploadDocuments.
    void setHeader(String name, String value);

    // Returns a value previously stored by setHeader; it does not read headers from server
    // responses.
    String getHeader(String name);

    /*USER DATA*/
    @Accept("application/json")
    @Post("/admin.php?r=api/auth")
    AuthResponse auth(MultiValueMap<String, Object> data);

    // When the map holds only strings, FormHttpMessageConverter writes it as
    // application/x-www-form-urlencoded, as for every other form-posting method here.
    @Accept("application/json")
    @Post("/admin.php?r=api/register")
    RegisterResponse register(MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Post("/admin.php?r=api/rememberPassword")
    RememberPasswordResponse rememberPassword(MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Post("/admin.php?r=api/changePassword")
    ChangePasswordResponse changePassword(MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Post("/admin.php?r=api/changeMail")
    ChangeEmailResponse changeEmail(MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Post("/admin.php?r=api/changePromocode")
    ChangePromocodeResponse changePromocode(MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Post("/admin.php?r=api/confirm")
    ConfirmResponse confirm(MultiValueMap<String, Object> data);

    // The profile is fetched by POST, so any identifying fields travel in the form body rather
    // than the URL.
    @Accept("application/json")
    @Post("/admin.php?r=api/profile")
    ProfileResponse getProfile(MultiValueMap<String, Object> data);

    // The {language} placeholder is filled from the argument of the same name, and no body is
    // sent.
    @Accept("application/json")
    @Get("/admin.php?r=api/regions&lang={language}")
    RegionsResponse getRegions(String language);

    @Accept("application/json")
    @Post("/admin.php?r=api/changeRegion")
    ChangeRegionResponse postChangeRegion(MultiValueMap<String, Object> data);

    // The token travels in the query string rather than a form body; getUserPartnerCards does the
    // same.
    @Accept("application/json")
    @Get("/admin.php?r=api/partners&token={token}")
    PartnerCardResponse getPartnerCards(String token);

    @Accept("application/json")
    @Get("/admin.php?r=api/partnerCards&token={token}")
    PartnerUserCardResponse getUserPartnerCards(String token);

    @Accept("application/json")
    @Post("/admin.php?r=api/partnerCardAdd")
    PartnerCardAddResponse postPartnerCard(MultiValueMap<String, Object> data);

    // This URL is absolute, so rootUrl is not prefixed and the call goes to the customers
    // registration host.
    @Accept("application/json")
    @Post("https://customers.carsharing.example/reg/status")
    ChangeRegistrationResponse changeRegistrationStatus(MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Post("/admin.php?r=api/partnerCardDelete")
    DeletePartnerCardResponse deletePartnerCard(MultiValueMap<String, Object> data);

    /*LOGOUT*/
    @Accept("application/json")
    @Post("/admin.php?r=api/logout")
    LogoutResponse logout(MultiValueMap<String, Object> data);

    /*APP INFO*/
    @Accept("application/json")
    @Post("/admin.php?r=api/android_version")
    VersionResponse version();

    /*FAQ*/
    @Accept("application/json")
    @Get("/admin.php?r=api/faq&region={codeRegion}&lang={language}")
    FaqResponse getFAQ(String codeRegion, String language);

    /*CONTACTS*/
    @Accept("application/json")
    @Get("/admin.php?r=api/contacts&region={codeRegion}&lang={language}")
    ContactsResponse getContacts(String codeRegion, String language);

    /*NEWS*/
    @Accept("application/json")
    @Get("/admin.php?r=api/news&limit={limit}&page={page}&region={codeRegion}&lang={language}")
    NewsResponse getNews(int limit, int page, String codeRegion, String language);

    // Origin and destination come from the four double arguments formatted into the query.
    // Language is fixed in the URL, and mode is passed through unchanged.
    @Accept("application/json")
    @Get("https://maps.googleapis.com/maps/api/directions/json?origin={userLat},{userLon}&destination={carLat},{carLon}&mode={mode}&language=ru&key=YOUR_GOOGLE_MAPS_API_KEY")
    RouteResponse getRoute(double userLat, double userLon, double carLat, double carLon, String mode);

    /*MY CARS RESERVE*/
    @Accept("application/json")
    @Post("/admin.php?r=api/reserved")
    ReservedResponse reserved(MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Post("/admin.php?r=api/reserved_cancel")
    ReservedCancelResponse reservedCancel(MultiValueMap<String, Object> data);

    // Posts to a different endpoint than reservedCancel but parses the reply into the same
    // response type.
    @Accept("application/json")
    @Post("/admin.php?r=api/reserved_stop")
    ReservedCancelResponse reservedStop(MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Post("/admin.php?r=api/taken")
    TakenResponse taken(MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Post("/admin.php?r=api/rate")
    RateResponse rate(MultiValueMap<String, Object> data);

    /*MY CARS CARD*/
    @Accept("application/json")
    @Post("/admin.php?r=api/park")
    ParkResponse park(MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Post("/admin.php?r=api/light")
    LightResponse light(MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Post("/admin.php?r=api/insurance")
    InsuranceResponse setInsurance(MultiValueMap<String, Object> data);

    /*MAIN*/
    @Accept("application/json")
    @Post("/admin.php?r=api/cars")
    GetCarsResponse getCars(MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Post("/admin.php?r=api/cards")
    CardResponse getCards(MultiValueMap<String, Object> data);

    /*RESERVATION*/
    @Accept("application/json")
    @Post("/admin.php?r=api/tariffs")
    TariffsResponse tariffs(MultiValueMap<String, Object> data);

    // Posts to the same path as tariffs and tariffsUnauthorized; only the target type differs, so
    // Gson maps each reply into a different class.
    @Accept("application/json")
    @Post("/admin.php?r=api/tariffs")
    TariffResponse getTariffs(MultiValueMap<String, Object> data);

    /*PAYMENT*/
    @Accept("application/json")
    @Post("/admin.php?r=api/operations")
    OperationsResponse operations(MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Post("/admin.php?r=api/card_main")
    CardMainResponse cardMain(MultiValueMap<String, Object> data);

    // Form body in, JSON out, like cardMain and operations, all relative to rootUrl.
    @Accept("application/json")
    @Post("/admin.php?r=api/operationPay")
    OperationPayResponse operationPay(MultiValueMap<String, Object> data);

                                                /*REGISTRATION*/
    @Accept("application/json")
    @Post("https://customers.carsharing.example/reg/update")
    Reg3Response registration(MultiValueMap<String, Object> data);

    // Because of @RequiresHeader, the Content-Type value must be stored with setHeader before this
    // call; otherwise that header is not added to the request.
    @Accept("application/json")
    @Post("/admin.php?r=api/documents")
    @RequiresHeader("Content-Type")
    UploadDocumentsResponse uploadDocuments(MultiValueMap<String, Object> data);

    // Like registration and getMongeoID, this posts to the absolute registration host instead of
    // rootUrl.
    @Accept("application/json")
    @Post("https://customers.carsharing.example/reg/gen")
    LicenseResponse getLicenseFile(MultiValueMap<String, Object> requestMap);

    @Accept("application/json")
    @Post("https://customers.carsharing.example/reg/continue")
    MongeoIDResponse getMongeoID(MultiValueMap<String, Object> requestMap);

    // GET form of the tariffs endpoint that passes region and language in the query instead of a
    // form body.
    @Accept("application/json")
    @Get("/admin.php?r=api/tariffs&region={codeRegion}&lang={language}")
    UnAuthTariffsResponse getTarrifs(String codeRegion, String language);

    // Same endpoint as tariffs, but parsed into the same class as getTarrifs, so both unauthorized
    // paths share one response type.
    @Accept("application/json")
    @Post("/admin.php?r=api/tariffs")
    UnAuthTariffsResponse tariffsUnauthorized(MultiValueMap<String, Object> data);

    // Sends the offer id and token in the query string and the form data as the body; PayRequest
    // builds the same URL for Volley.
    @Accept("application/json")
    @Post("/lk/offersBuy?id={id}&token={token}")
    PayResponse payMinitPackege(int id, String token, MultiValueMap<String, Object> data);

    @Accept("application/json")
    @Get("/admin.php?r=api/offers&token={token}")
    OffersResponse getOffers(String token);

    // Both arguments are query variables, so nothing is posted; the long is formatted in decimal
    // and the JSON reply is mapped into GeoFencesRequest.
    @Accept("application/json")
    @Get("/admin.php?r=api/geofences&modified={lastModify}&token={token}")
    GeoFencesRequest getGeoFences(long lastModify, String token);

}
