/*
 * Holds shared server URLs: a reassignable JSON request base and a fixed category image prefix.
 */
package com.dalvanor.app.utils;

public class Constants {
    public static String baseUrl = "https://www.learning-portal.example/?json=";
    public static final String IMAGE_PREFIX = "https://s3-ap-southeast-1.amazonaws.com/sample-bucket/Category/";
}
