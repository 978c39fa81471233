/*
 * Holds the backend host as one constant, so every request builds its URL from the same base.
 */
package cn.dorbevik.toshow.config;

public class ApiPaths {
    /** The backend's base URL; the API paths are appended to it. */
    public static final String API_HOST = "http://api.toshow.com/";
}
