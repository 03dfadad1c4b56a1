/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. One request, as the handlers see it.
 */
package example.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** One call: its route key, and its parameters merged from the query string, a form, a JSON or a multipart body. */
public final class Request {
    public final String method, host, route;
    /** Query, form, multipart text fields and the top level of a JSON body, by name. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Multipart file fields: name to bytes. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** The JSON body, when the body is a JSON object (else null). */
    public final JSONObject json;
    /** Whether the call came over TLS (port 443) rather than plain HTTP. */
    public boolean secure;

    Request(String method, String host, String route, JSONObject json) {
        this.method = method;
        this.host = host;
        this.route = route;
        this.json = json;
    }

    /** The parameter's text, "" when it is missing (xUtils leaves out null values). */
    public String str(String name) {
        String v = params.get(name);
        return v == null || v.equals("null") ? "" : v;
    }

    public boolean has(String name) {
        return !str(name).isEmpty();
    }

    public int integer(String name, int otherwise) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public double number(String name, double otherwise) {
        try {
            return Double.parseDouble(str(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A JSON array parameter (from a JSON body or a text field holding one); empty when missing. */
    public JSONArray array(String name) {
        Object v = json == null ? null : json.opt(name);
        if (v instanceof JSONArray) return (JSONArray) v;
        try {
            return new JSONArray(str(name));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public String header(String name) {
        for (Map.Entry<String, String> h : headers.entrySet())
            if (h.getKey().equalsIgnoreCase(name)) return h.getValue();
        return "";
    }

    @Override
    public String toString() {
        return method + " " + host + " " + route + " " + params;
    }
}
