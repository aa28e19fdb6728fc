/*
 * Turns each RestClient call into one blocking HTTP exchange through a shared Spring RestTemplate
 * and returns the JSON body decoded into the matching response class. The constructor prepares
 * that template once, appending form and Gson converters and installing two interceptors, and
 * every endpoint method relies on that setup unless setRestTemplate swaps the template later. GET
 * methods pass their arguments as named URI template variables, and every POST method except
 * version sends a caller-built MultiValueMap as the form body. Every endpoint method asks for JSON
 * and handles RestClientException the same way: it hands the exception to restErrorHandler and
 * returns null, or rethrows it when no handler is set.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Each endpoint method repeats one pattern: fresh HttpHeaders whose Accept list holds only
 * application/json, an HttpEntity wrapping those headers and the body (or null), an exchange call
 * with the full URL and the response class, then getBody(). getBody() is null for an empty
 * response, and the catch path also yields null when a handler is set, so a null return can mean
 * either case and callers must check for it.
 */
public final class RestClient_
        implements RestClient
        {
  	/**
  	 * Single template shared by all calls and by anyone holding it through getRestTemplate; its
  	 * converter list and interceptors, set up in the constructor, shape every request this class
  	 * sends.
  	 */
  	private RestTemplate restTemplate = new RestTemplate();

    /**
     * Filled only through setHeader. Within this class the map is read by getHeader and by
     * uploadDocuments, which copies the Content-Type entry into its request. Keys match exactly
     * and case-sensitively, so a value stored as content-type is not found, and a repeated
     * setHeader for one name keeps only the last value.
     */
    private HashMap<String, String> availableHeaders = new HashMap<String, String>();

    /**
     * Base for most endpoints. Route calls use their own absolute URL, and the registration-status,
     * license, registration-update and continue calls go to customersUrl, so changing this value
     * does not move them.
     */
    private String rootUrl;
    /**
     * Read once in the constructor, with no setter in this class. The calls that use it append a
     * path starting with a slash, so a base that ends in a slash yields a doubled slash such as
     * //reg/gen; the same holds for rootUrl and its /admin.php paths.
     */
    private String customersUrl;

    /**
     * Optional error hook checked in every catch block. When it is non-null it receives each
     * RestClientException and the failing call returns null; when it is null the exception
     * propagates to the caller unchanged. Exceptions of other types, for example a
     * NullPointerException from a null template, bypass it entirely.
     */
    private RestErrorHandler restErrorHandler;

    /**
     * Both base URLs are fixed here, so changing the system properties after this object exists
     * has no effect on it; a new instance is needed to pick up new values.
     */
    public RestClient_() {
        // The server is named by the setting obmerex.rootUrl (a system property), this address
        // when it is not set.
        this.rootUrl = System.getProperty("obmerex.rootUrl", "https://backend.example");
        // The customers server (the reg/... calls) likewise, from the setting obmerex.customersUrl.
        this.customersUrl = System.getProperty("obmerex.customersUrl", "https://accounts.example");
        // Added after the converters the new template already holds. RestTemplate uses the first
        // converter in list order that can handle a type, so the earlier ones keep priority. This
        // is the converter that can write the MultiValueMap bodies of the POST methods.
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        // Reads JSON responses into the response classes passed to exchange. Because it is
        // appended last, it is used for a type only where no earlier converter in the list accepts
        // that type.
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // Interceptors wrap each request in list order, so HeadersRequestInterceptor acts before
        // LoggingInterceptor on every call, including calls that go to customersUrl or to an
        // absolute URL.
        ArrayList<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
        interceptors.add(new HeadersRequestInterceptor());
        interceptors.add(new LoggingInterceptor());
        // setInterceptors replaces any interceptors the template held with this list, so nothing
        // is merged with earlier settings.
        restTemplate.setInterceptors(interceptors);
    }

    /**
     * Returns the live template, not a copy, so converters, interceptors or error handling a
     * caller changes on it apply to every later call from this client.
     */
    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Later calls use the given template exactly as it is. The form and Gson converters and both
     * interceptors added by the constructor stay on the old template, so a replacement needs its
     * own setup if it relies on them. A null argument makes the next call throw
     * NullPointerException, which the catch blocks do not handle.
     */
    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * Returns null both when nothing was stored under the exact name and when null itself was
     * stored.
     */
    @Override
    public String getHeader(String name) {
        return availableHeaders.get(name);
    }

    /**
     * Only records the pair. Within this class a stored value is put into a request solely by
     * uploadDocuments, for the name Content-Type; other names are kept only for getHeader.
     */
    @Override
    public void setHeader(String name, String value) {
        availableHeaders.put(name, value);
    }

    /**
     * GETs the contacts for a region and language from the admin.php api/contacts route under
     * rootUrl. Each {name} in the URL is replaced by the map entry with that name, URI-encoded, so
     * the order of the put calls does not matter, but every placeholder needs an entry. Example:
     * codeRegion "77" and language "en" expand to rootUrl followed by
     * /admin.php?r=api/contacts&region=77&lang=en.
     */
    @Override
    public ContactsResponse getContacts(String codeRegion, String language) {
        // A GET carries no body, so the entity holds only the Accept header.
        Object body_ = null;
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(body_, headers);
        // Keys must match the placeholder names in the URL string character for character. A
        // misspelled key leaves its placeholder without a value, and Spring rejects the expansion
        // with an IllegalArgumentException.
        Map<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("language", language);
        urlVariables_.put("codeRegion", codeRegion);
        ContactsResponse response_;
        try {
            // Blocks the calling thread until the response is read and decoded. Network failures
            // surface as RestClientException, and with Spring's default response error handler so
            // do 4xx and 5xx statuses; all of these land in the catch below.
            ResponseEntity<ContactsResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/contacts&region={codeRegion}&lang={language}",HttpMethod.GET, requestEntity, ContactsResponse.class, urlVariables_);
            // Only the body is kept; the status code and response headers are discarded.
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            // With a handler installed, the failure is reported and swallowed, so the method
            // returns null instead of throwing.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                // Without a handler, the caught exception is rethrown as is and keeps its Spring
                // subtype, such as HttpClientErrorException for a 4xx status.
                throw e;
            }
        }
        return response_;
    }

    /**
     * GETs api/partnerCards with the token in the query and decodes PartnerUserCardResponse.
     * getPartnerCards sends a token to api/partners and decodes PartnerCardResponse instead, so
     * the two calls are not interchangeable.
     */
    @Override
    public PartnerUserCardResponse getUserPartnerCards(String token) {
        Object body_ = null;
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(body_, headers);
        Map<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("token", token);
        PartnerUserCardResponse response_;
        try {
            // Example: token "t1" expands to rootUrl followed by
            // /admin.php?r=api/partnerCards&token=t1.
            ResponseEntity<PartnerUserCardResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/partnerCards&token={token}",HttpMethod.GET, requestEntity, PartnerUserCardResponse.class, urlVariables_);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * Asks the Google Directions web service for a route between the user position and the car
     * position and decodes the JSON into RouteResponse. The four coordinates become two lat,lon
     * pairs, with the commas taken from the template. The mode is passed through, and the reply
     * language is fixed to ru in the template.
     */
    @Override
    public RouteResponse getRoute(double userLat, double userLon, double carLat, double carLon,String mode) {
        Object body_ = null;
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(body_, headers);
        // The doubles are boxed into the map and expanded through their toString form. Example:
        // userLat 55.75, userLon 37.62, carLat 55.76, carLon 37.64 and mode "walking" give
        // origin=55.75,37.62&destination=55.76,37.64&mode=walking.
        Map<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("carLat", carLat);
        urlVariables_.put("mode", mode);
        urlVariables_.put("userLon", userLon);
        urlVariables_.put("carLon", carLon);
        urlVariables_.put("userLat", userLat);
        RouteResponse response_;
        try {
            // Failures from this external service take the same catch path as the backend calls,
            // so a handled failure returns null here too.
            ResponseEntity<RouteResponse> responseEntity_ = restTemplate.exchange("https://maps.googleapis.com/maps/api/directions/json?origin={userLat},{userLon}&destination={carLat},{carLon}&mode={mode}&language=ru&key=YOUR_GOOGLE_MAPS_API_KEY",HttpMethod.GET, requestEntity, RouteResponse.class, urlVariables_);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * GETs api/offers for the given token and decodes OffersResponse, with the same
     * single-variable URL shape as getPartnerCards.
     */
    @Override
    public OffersResponse getOffers(String token)
    {
        Object body_ = null;
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(body_, headers);
        Map<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("token", token);
        OffersResponse response_;
        try {
            ResponseEntity<OffersResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/offers&token={token}",HttpMethod.GET, requestEntity, OffersResponse.class, urlVariables_);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * GETs api/geofences, sending lastModify as the modified query value together with the token.
     * The reply is decoded into GeoFencesRequest, which serves as the response type here.
     */
    @Override
    public GeoFencesRequest getGeoFences(long lastModify,String token) {
        Object body_ = null;
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(body_, headers);
        Map<String, Object> urlVariables_ = new HashMap<String, Object>();
        // The long is boxed and written in decimal. Example: lastModify 1500 with token "t1" gives
        // modified=1500&token=t1, and a value of 0 gives modified=0.
        urlVariables_.put("lastModify", lastModify);
        urlVariables_.put("token", token);
        GeoFencesRequest response_;
        try {
            ResponseEntity<GeoFencesRequest> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/geofences&modified={lastModify}&token={token}",HttpMethod.GET, requestEntity, GeoFencesRequest.class, urlVariables_);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * GETs api/faq for a region and language. The parameters and URL shape match getContacts apart
     * from the route, and the reply decodes into FaqResponse.
     */
    @Override
    public FaqResponse getFAQ(String codeRegion, String language) {
        Object body_ = null;
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(body_, headers);
        Map<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("language", language);
        urlVariables_.put("codeRegion", codeRegion);
        FaqResponse response_;
        try {
            ResponseEntity<FaqResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/faq&region={codeRegion}&lang={language}",HttpMethod.GET, requestEntity, FaqResponse.class, urlVariables_);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * GETs api/regions and decodes RegionsResponse. Unlike the other lookups it sends only lang,
     * with no region or token. Example: language "en" gives lang=en.
     */
    @Override
    public RegionsResponse getRegions(String language) {
        Object body_ = null;
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(body_, headers);
        Map<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("language", language);
        RegionsResponse response_;
        try {
            ResponseEntity<RegionsResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/regions&lang={language}",HttpMethod.GET, requestEntity, RegionsResponse.class, urlVariables_);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * GETs one page of api/news. limit and page are ints written in decimal alongside the region
     * and language, in the order fixed by the template. Example: limit 10, page 2, codeRegion "77"
     * and language "en" give limit=10&page=2&region=77&lang=en.
     */
    @Override
    public NewsResponse getNews(int limit, int page, String codeRegion, String language) {
        Object body_ = null;
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(body_, headers);
        Map<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("limit", limit);
        urlVariables_.put("language", language);
        urlVariables_.put("page", page);
        urlVariables_.put("codeRegion", codeRegion);
        NewsResponse response_;
        try {
            ResponseEntity<NewsResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/news&limit={limit}&page={page}&region={codeRegion}&lang={language}",HttpMethod.GET, requestEntity, NewsResponse.class, urlVariables_);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * GETs api/partners with the token and decodes PartnerCardResponse; getUserPartnerCards is the
     * neighbouring api/partnerCards call with a different response class.
     */
    @Override
    public PartnerCardResponse getPartnerCards(String token) {
        Object body_ = null;
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(body_, headers);
        Map<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("token", token);
        PartnerCardResponse response_;
        try {
            ResponseEntity<PartnerCardResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/partners&token={token}",HttpMethod.GET, requestEntity, PartnerCardResponse.class, urlVariables_);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * GETs api/tariffs with the region and language in the query and decodes
     * UnAuthTariffsResponse. Example: codeRegion "77" and language "en" give
     * r=api/tariffs&region=77&lang=en. The POST calls on this route are described at
     * tariffsUnauthorized.
     */
    @Override
    public UnAuthTariffsResponse getTarrifs(String codeRegion, String language) {
        Object body_ = null;
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(body_, headers);
        Map<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("language", language);
        urlVariables_.put("codeRegion", codeRegion);
        UnAuthTariffsResponse response_;
        try {
            ResponseEntity<UnAuthTariffsResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/tariffs&region={codeRegion}&lang={language}",HttpMethod.GET, requestEntity, UnAuthTariffsResponse.class, urlVariables_);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * POSTs the caller's MultiValueMap to api/card_main. This class adds nothing to the map, so
     * every parameter the server needs must already be in body. No Content-Type is set, so the
     * form converter picks it from the values: a map holding only String values goes out as
     * application/x-www-form-urlencoded, while a non-String value such as a Resource switches the
     * request to multipart/form-data.
     */
    @Override
    public CardMainResponse cardMain(MultiValueMap<String, Object> body)
      {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        // Typing the entity as MultiValueMap is what lets the form converter claim the body. A
        // null body sends the POST with no content.
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        CardMainResponse response_;
        try {
          // No URL variables are passed, and the URL contains no placeholders, so the form fields
          // travel only in the request body.
          ResponseEntity<CardMainResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/card_main",HttpMethod.POST, requestEntity, CardMainResponse.class);
          response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
          if (restErrorHandler!= null) {
            restErrorHandler.onRestClientExceptionThrown(e);
            response_ = null;
          } else {
            throw e;
          }
        }
        return response_;
      }

  


    /**
     * POSTs body as a form to api/operationPay and decodes OperationPayResponse. Unlike
     * payMinitPackege, which also posts a form, it puts no values in the URL.
     */
    @Override
    public OperationPayResponse operationPay(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        OperationPayResponse response_;
        try {
            ResponseEntity<OperationPayResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/operationPay",HttpMethod.POST, requestEntity, OperationPayResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * POSTs body to api/partnerCardDelete and decodes DeletePartnerCardResponse. As with
     * postPartnerCard, any identifying values have to be inside the form, because the URL takes
     * none.
     */
    @Override
    public DeletePartnerCardResponse deletePartnerCard(MultiValueMap<String, Object> body)
      {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        DeletePartnerCardResponse response_;
        try {
          ResponseEntity<DeletePartnerCardResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/partnerCardDelete",HttpMethod.POST, requestEntity, DeletePartnerCardResponse.class);
          response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
          if (restErrorHandler!= null) {
            restErrorHandler.onRestClientExceptionThrown(e);
            response_ = null;
          } else {
            throw e;
          }
        }
        return response_;
      }

  

    /**
     * POSTs to api/android_version with no body at all and decodes VersionResponse. It is the only
     * POST here whose entity carries nothing but headers.
     */
    @Override
    public VersionResponse version()
            {
        // With a null body there is nothing to write, so no converter is consulted on the request
        // side; only the Accept header is sent.
        Object body = null;
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(body, headers);
        VersionResponse response_;
        try {
            ResponseEntity<VersionResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/android_version",HttpMethod.POST, requestEntity, VersionResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

 
    /**
     * POSTs body to api/partnerCardAdd and decodes PartnerCardAddResponse; the matching removal
     * call is deletePartnerCard on api/partnerCardDelete.
     */
    @Override
    public PartnerCardAddResponse postPartnerCard(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        PartnerCardAddResponse response_;
        try {
            ResponseEntity<PartnerCardAddResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/partnerCardAdd",HttpMethod.POST, requestEntity, PartnerCardAddResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

  

    /**
     * POSTs body to api/documents and decodes UploadDocumentsResponse. It is the only method here
     * that sets Content-Type itself, using the value stored by setHeader under the exact key
     * Content-Type. setHeader therefore has to run before this call for the header to carry a
     * caller-chosen value.
     */
    @Override
    public UploadDocumentsResponse uploadDocuments(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        // The shared map is read at call time, so a later setHeader changes the next upload
        // without touching any other call. If nothing is stored, the lookup yields null.
        headers.set("Content-Type", availableHeaders.get("Content-Type"));
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        UploadDocumentsResponse response_;
        try {
            ResponseEntity<UploadDocumentsResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/documents",HttpMethod.POST, requestEntity, UploadDocumentsResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }


    /**
     * POSTs body to api/auth and decodes AuthResponse. Nothing from the reply is kept in this
     * class, and no header or field is updated, so whatever later calls need from the reply must
     * be carried forward by the caller.
     */
    @Override
    public AuthResponse auth(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        AuthResponse response_;
        try {
            ResponseEntity<AuthResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/auth",HttpMethod.POST, requestEntity, AuthResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

  

    /**
     * POSTs body to /reg/status on the customers server and decodes ChangeRegistrationResponse.
     * The path is appended with no query string, unlike the admin.php routes.
     */
    @Override
    public ChangeRegistrationResponse changeRegistrationStatus(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        ChangeRegistrationResponse response_;
        try {
            ResponseEntity<ChangeRegistrationResponse> responseEntity_ = restTemplate.exchange(customersUrl + "/reg/status",HttpMethod.POST, requestEntity, ChangeRegistrationResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * POSTs body to api/taken and decodes TakenResponse. The indentation differs from its
     * neighbours, but the steps and error handling are identical.
     */
    @Override
    public TakenResponse taken(MultiValueMap<String, Object> body) {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        TakenResponse response_;
        try {
          ResponseEntity<TakenResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/taken",HttpMethod.POST, requestEntity, TakenResponse.class);
          response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
          if (restErrorHandler!= null) {
            restErrorHandler.onRestClientExceptionThrown(e);
            response_ = null;
          } else {
            throw e;
          }
        }
        return response_;
      }


    /**
     * Reads the car list with a POST to api/cars, so any selection values go in the form body
     * rather than the URL; the reply decodes into GetCarsResponse.
     */
    @Override
    public GetCarsResponse getCars(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        GetCarsResponse response_;
        try {
            ResponseEntity<GetCarsResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/cars",HttpMethod.POST, requestEntity, GetCarsResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * POSTs body to api/changePassword and decodes ChangePasswordResponse. The form is sent as
     * given, so field names and values are the caller's responsibility; this class neither checks
     * nor adds them.
     */
    @Override
    public ChangePasswordResponse changePassword(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        ChangePasswordResponse response_;
        try {
            ResponseEntity<ChangePasswordResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/changePassword",HttpMethod.POST, requestEntity, ChangePasswordResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * POSTs body to api/changePromocode. Its response class, ChangePromocodeResponse, is imported
     * from the content.model package, while every other response type here comes from
     * content.rest.
     */
    @Override
    public ChangePromocodeResponse changePromocode(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        ChangePromocodeResponse response_;
        try {
            ResponseEntity<ChangePromocodeResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/changePromocode",HttpMethod.POST, requestEntity, ChangePromocodeResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * POSTs body to api/operations and decodes OperationsResponse. It uses a different route from
     * operationPay, and the two decode different classes.
     */
    @Override
    public OperationsResponse operations(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        OperationsResponse response_;
        try {
            ResponseEntity<OperationsResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/operations",HttpMethod.POST, requestEntity, OperationsResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

  

    /**
     * POSTs body to api/tariffs and decodes UnAuthTariffsResponse. tariffs and getTariffs post to
     * this same URL with the same setup and decode TariffsResponse and TariffResponse, so the
     * method chosen decides only how the reply is parsed. getTarrifs reaches the same route by GET
     * instead.
     */
    @Override
    public UnAuthTariffsResponse tariffsUnauthorized(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        UnAuthTariffsResponse response_;
        try {
            ResponseEntity<UnAuthTariffsResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/tariffs",HttpMethod.POST, requestEntity, UnAuthTariffsResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * POSTs body to api/changeRegion and decodes ChangeRegionResponse. The region-scoped GETs take
     * their region from their codeRegion argument, not from anything this call stores, so callers
     * must pass the new code themselves afterwards.
     */
    @Override
    public ChangeRegionResponse postChangeRegion(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        ChangeRegionResponse response_;
        try {
            ResponseEntity<ChangeRegionResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/changeRegion",HttpMethod.POST, requestEntity, ChangeRegionResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * Fetches the profile with a POST to api/profile, sending the form body, and decodes
     * ProfileResponse.
     */
    @Override
    public ProfileResponse getProfile(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        ProfileResponse response_;
        try {
            ResponseEntity<ProfileResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/profile",HttpMethod.POST, requestEntity, ProfileResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * POSTs to rootUrl followed by /lk/offersBuy, the only backend call outside the admin.php
     * route. It is also the only method that combines URL variables with a form body: id and token
     * go in the query, and body goes in the request content.
     */
    @Override
    public PayResponse payMinitPackege(int id, String token, MultiValueMap<String, Object> body) {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        // id is an int boxed into the map and written in decimal. Example: id 5 and token "t1"
        // give /lk/offersBuy?id=5&token=t1, with body posted alongside.
        Map<String, Object> urlVariables_ = new HashMap<String, Object>();
        urlVariables_.put("id", id);
        urlVariables_.put("token", token);
        PayResponse response_;
        try {
            ResponseEntity<PayResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/lk/offersBuy?id={id}&token={token}",HttpMethod.POST, requestEntity, PayResponse.class, urlVariables_);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }



    /**
     * Second of the three POSTs to api/tariffs; the request is identical, and the reply is decoded
     * as TariffsResponse.
     */
    @Override
    public TariffsResponse tariffs(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        TariffsResponse response_;
        try {
            ResponseEntity<TariffsResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/tariffs",HttpMethod.POST, requestEntity, TariffsResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

  

    /**
     * POSTs body to api/changeMail, a route whose name differs from the method name, and decodes
     * ChangeEmailResponse.
     */
    @Override
    public ChangeEmailResponse changeEmail(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        ChangeEmailResponse response_;
        try {
            ResponseEntity<ChangeEmailResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/changeMail",HttpMethod.POST, requestEntity, ChangeEmailResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

  

    /**
     * POSTs body to api/cards and decodes CardResponse; cardMain uses the separate api/card_main
     * route.
     */
    @Override
    public CardResponse getCards(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        CardResponse response_;
        try {
            ResponseEntity<CardResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/cards",HttpMethod.POST, requestEntity, CardResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

   

    /**
     * POSTs body to api/logout and decodes LogoutResponse. The client itself keeps no session: the
     * headers map and the template stay as they were, so nothing local is cleared by this call.
     */
    @Override
    public LogoutResponse logout(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        LogoutResponse response_;
        try {
            ResponseEntity<LogoutResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/logout",HttpMethod.POST, requestEntity, LogoutResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * POSTs body to api/confirm and decodes ConfirmResponse, passing the form content through
     * unchanged.
     */
    @Override
    public ConfirmResponse confirm(MultiValueMap<String, Object> body)
      {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        ConfirmResponse response_;
        try {
          ResponseEntity<ConfirmResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/confirm",HttpMethod.POST, requestEntity, ConfirmResponse.class);
          response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
          if (restErrorHandler!= null) {
            restErrorHandler.onRestClientExceptionThrown(e);
            response_ = null;
          } else {
            throw e;
          }
        }
        return response_;
      }

  

   
    /**
     * POSTs body to api/register on rootUrl and decodes RegisterResponse. The /reg/... calls on
     * customersUrl are separate methods with their own response classes.
     */
    @Override
    public RegisterResponse register(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        RegisterResponse response_;
        try {
            ResponseEntity<RegisterResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/register",HttpMethod.POST, requestEntity, RegisterResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

   

    /**
     * POSTs body to /reg/gen on the customers server and decodes LicenseResponse. Like every other
     * reply here, it is read as JSON, since the Accept header allows only application/json.
     */
    @Override
    public LicenseResponse getLicenseFile(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        LicenseResponse response_;
        try {
            ResponseEntity<LicenseResponse> responseEntity_ = restTemplate.exchange(customersUrl + "/reg/gen",HttpMethod.POST, requestEntity, LicenseResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

  

    /**
     * POSTs body to api/rate and decodes RateResponse, with the same Accept header, converter
     * choice and error path as the other form posts.
     */
    @Override
    public RateResponse rate(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        RateResponse response_;
        try {
            ResponseEntity<RateResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/rate",HttpMethod.POST, requestEntity, RateResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * POSTs body to api/rememberPassword and decodes RememberPasswordResponse. Like auth and
     * register, it goes to rootUrl, not to the customers server.
     */
    @Override
    public RememberPasswordResponse rememberPassword(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        RememberPasswordResponse response_;
        try {
            ResponseEntity<RememberPasswordResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/rememberPassword",HttpMethod.POST, requestEntity, RememberPasswordResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

  
    /**
     * Third POST to api/tariffs, decoded as TariffResponse. Using tariffs or tariffsUnauthorized
     * instead sends the identical request and changes only which class Gson fills from the reply.
     */
    @Override
    public TariffResponse getTariffs(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        TariffResponse response_;
        try {
            ResponseEntity<TariffResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/tariffs",HttpMethod.POST, requestEntity, TariffResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * POSTs body to api/reserved_stop but decodes ReservedCancelResponse, the same class
     * reservedCancel uses for api/reserved_cancel, so callers handle both replies with one type.
     */
    @Override
    public ReservedCancelResponse reservedStop(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        ReservedCancelResponse response_;
        try {
            ResponseEntity<ReservedCancelResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/reserved_stop",HttpMethod.POST, requestEntity, ReservedCancelResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    

    /**
     * POSTs body to /reg/update on the customers server and decodes Reg3Response. It is
     * independent of register, which posts to api/register on rootUrl.
     */
    @Override
    public Reg3Response registration(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        Reg3Response response_;
        try {
            ResponseEntity<Reg3Response> responseEntity_ = restTemplate.exchange(customersUrl + "/reg/update",HttpMethod.POST, requestEntity, Reg3Response.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

      

    /**
     * POSTs body to api/park and decodes ParkResponse, with no URL variables.
     */
    @Override
    public ParkResponse park(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        ParkResponse response_;
        try {
            ResponseEntity<ParkResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/park",HttpMethod.POST, requestEntity, ParkResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

   

    /**
     * POSTs body to api/reserved_cancel. reservedStop is the other call that returns
     * ReservedCancelResponse, and reserved is the call that decodes ReservedResponse.
     */
    @Override
    public ReservedCancelResponse reservedCancel(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        ReservedCancelResponse response_;
        try {
            ResponseEntity<ReservedCancelResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/reserved_cancel",HttpMethod.POST, requestEntity, ReservedCancelResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }

    /**
     * POSTs body to api/reserved and decodes ReservedResponse. The result is returned as is, and
     * nothing about it is stored in this client.
     */
    @Override
    public ReservedResponse reserved(MultiValueMap<String, Object> body)
            {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        ReservedResponse response_;
        try {
            ResponseEntity<ReservedResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/reserved",HttpMethod.POST, requestEntity, ReservedResponse.class);
            response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                response_ = null;
            } else {
                throw e;
            }
        }
        return response_;
    }


    /**
     * POSTs body to api/light and decodes LightResponse. The indentation differs, but the steps
     * are the same as in the other form posts.
     */
    @Override
    public LightResponse light(MultiValueMap<String, Object> body)
      {
        HttpHeaders headers = new HttpHeaders();
        List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
        mediaTypes_.add(MediaType.parseMediaType("application/json"));
        headers.setAccept(mediaTypes_);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
        LightResponse response_;
        try {
          ResponseEntity<LightResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/light",HttpMethod.POST, requestEntity, LightResponse.class);
          response_ = responseEntity_.getBody();
        } catch (RestClientException e) {
          if (restErrorHandler!= null) {
            restErrorHandler.onRestClientExceptionThrown(e);
            response_ = null;
          } else {
            throw e;
          }
        }
        return response_;
      }

    /**
     * POSTs body to /reg/continue on the customers server and decodes MongeoIDResponse.
     */
    @Override
    public MongeoIDResponse getMongeoID(MultiValueMap<String, Object> body)
              {
              HttpHeaders headers = new HttpHeaders();
              List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
              mediaTypes_.add(MediaType.parseMediaType("application/json"));
              headers.setAccept(mediaTypes_);
              HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
              MongeoIDResponse response_;
              try {
                ResponseEntity<MongeoIDResponse> responseEntity_ = restTemplate.exchange(customersUrl + "/reg/continue",HttpMethod.POST, requestEntity, MongeoIDResponse.class);
                response_ = responseEntity_.getBody();
              } catch (RestClientException e) {
                if (restErrorHandler!= null) {
                  restErrorHandler.onRestClientExceptionThrown(e);
                  response_ = null;
                } else {
                  throw e;
                }
              }
              return response_;
              }   

    /**
     * POSTs body to api/insurance and decodes InsuranceResponse. Like every endpoint here, it
     * builds new headers and a new entity per call, so nothing from one request carries into the
     * next except availableHeaders and the shared template.
     */
    @Override
    public InsuranceResponse setInsurance(MultiValueMap<String, Object> body)
              {
              HttpHeaders headers = new HttpHeaders();
              List<MediaType> mediaTypes_ = new ArrayList<MediaType>();
              mediaTypes_.add(MediaType.parseMediaType("application/json"));
              headers.setAccept(mediaTypes_);
              HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(body, headers);
              InsuranceResponse response_;
              try {
                ResponseEntity<InsuranceResponse> responseEntity_ = restTemplate.exchange(rootUrl+"/admin.php?r=api/insurance",HttpMethod.POST, requestEntity, InsuranceResponse.class);
                response_ = responseEntity_.getBody();
              } catch (RestClientException e) {
                if (restErrorHandler!= null) {
                  restErrorHandler.onRestClientExceptionThrown(e);
                  response_ = null;
                } else {
                  throw e;
                }
              }
              return response_;
              } 

}
