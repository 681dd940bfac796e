/*
 * Holds two base URLs as shared, reassignable static strings.
 */
package com.obdabex.seller.configs;

public class Config {
    public static String BASE_URL = "https://seller-api.example/api/public/";
    public static String BASE_URL_CEP = "https://viacep.com.br/ws/";
}
