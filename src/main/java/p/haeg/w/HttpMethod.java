/*
 * HTTP verbs HttpRequest can use; the constant's name is sent as the method.
 */
package p.haeg.w;

public enum HttpMethod {
    GET
}
