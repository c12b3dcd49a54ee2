/*
 * Names the request kinds; the RAW variants pair with RestService calls that send a prepared body
 * instead of form fields.
 */
package com.qualatec.twschool.api.retrofit;

public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_RAW,
    DELETE,
    UPLOAD
}
